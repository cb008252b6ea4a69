// Stand-in for Google Mobile Ads' AdRequest (the ads SDK is not served): a request that the
// stand-in never fills.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Test devices only matter to a real ad server; the stand-in never serves an ad. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
