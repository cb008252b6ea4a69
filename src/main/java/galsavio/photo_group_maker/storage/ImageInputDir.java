/*
 * Returns the path of the .image_input folder under the app's folder on external storage, creating
 * it when it is missing.
 */
package galsavio.photo_group_maker.storage;

import android.os.Environment;

import galsavio.photo_group_maker.GroupSettings;

import java.io.File;

public class ImageInputDir {

    public static String getImageInputPath()
    {
        File f = new File(Environment.getExternalStorageDirectory().toString()
                + "/" + GroupSettings.folderName + "/.image_input");
        // The path is returned whether or not mkdirs succeeds.
        if (!f.exists())
            f.mkdirs();

        String path = Environment.getExternalStorageDirectory().toString()
                + "/" + GroupSettings.folderName + "/.image_input";

        return path;
    }

}
