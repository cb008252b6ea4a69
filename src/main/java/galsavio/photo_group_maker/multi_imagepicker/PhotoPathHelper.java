/*
 * Keeps one photo file path, asks the media scanner to index that file, and carries the path
 * across activity recreation in the saved-instance Bundle under a single key. Within this class
 * the path is set only by restoreState.
 */
package galsavio.photo_group_maker.multi_imagepicker;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;

public class PhotoPathHelper {
    private String currentPhotoPath;

    public PhotoPathHelper(Context context) {

        this.context = context;

    }

    public void scanFile(MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, new String[]{currentPhotoPath}, null, listener);
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
    private Context context;
    public void saveState(Bundle outState) {
        // A null path writes nothing, so restoreState later leaves the field unchanged.
        if (outState != null && currentPhotoPath != null) {
            outState.putString("mCurrentPhotoPath", currentPhotoPath);
        }
    }
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("mCurrentPhotoPath")) {
            currentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
    }
}
