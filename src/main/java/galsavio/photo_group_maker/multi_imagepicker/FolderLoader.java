package galsavio.photo_group_maker.multi_imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore off the main thread and groups them by their parent
 * directory. The first folder holds every photo. GIFs are left out unless args has "SHOW_GIF".
 */
public class FolderLoader extends AsyncTask<String, Void, List<ImageFolder>> {

    private Context context;
    private Bundle args;
    private FolderLoadListener listener;

    public FolderLoader(Context context, Bundle args, FolderLoadListener listener) {
        this.context = context;
        this.args = args;
        this.listener = listener;
    }

    @Override
    protected List<ImageFolder> doInBackground(String... params) {
        String selection = null;
        String[] selectionArgs = null;
        // args must not be null. The filter leaves out only the exact type image/gif.
        if (!args.getBoolean("SHOW_GIF", false)) {
            selection = MediaStore.Images.Media.MIME_TYPE + "!=?";
            selectionArgs = new String[]{"image/gif"};
        }
        List<ImageFolder> folders = new ArrayList<>();
        // This folder is always added first, even when no image is found, so index 0 is always all
        // photos.
        ImageFolder allPhotos = new ImageFolder("All Photos");
        folders.add(allPhotos);
        Map<String, ImageFolder> byDirectory = new HashMap<>();
        // DATA is the file path; folders are grouped by its parent directory.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves only the empty all-photos folder.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Photo photo = new Photo(cursor.getInt(0), cursor.getString(1));
                File directory = new File(photo.getPath()).getParentFile();
                // Keyed by full parent path, so two directories with the same name stay separate
                // folders.
                ImageFolder folder = byDirectory.get(directory.getPath());
                // Rows come newest first, so the photo that opens a folder is its cover.
                if (folder == null) {
                    folder = new ImageFolder(directory.getName());
                    folder.setCoverPath(photo.getPath());
                    byDirectory.put(directory.getPath(), folder);
                    folders.add(folder);
                }
                // The newest photo overall becomes the cover of the all-photos folder.
                if (allPhotos.getCoverPath() == null) {
                    allPhotos.setCoverPath(photo.getPath());
                }
                // The same Photo object sits in both lists, so its selection count is shared.
                folder.getPhotos().add(photo);
                allPhotos.getPhotos().add(photo);
            }
            cursor.close();
        }
        return folders;
    }

    @Override
    protected void onPostExecute(List<ImageFolder> folders) {
        // This runs on the main thread.
        listener.onFoldersLoaded(folders);
    }
}
