// Stand-in for Google Mobile Ads' VideoOptions: the video settings of a native ad request.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
