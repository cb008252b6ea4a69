package galsavio.photo_group_maker.multi_imagepicker;

import java.util.List;

/**
 * From FolderLoader the list always holds at least the all-photos folder.
 */
public interface FolderLoadListener {
    /**
     * Called on the main thread with every folder found; the first one holds all photos.
     */
    void onFoldersLoaded(List<ImageFolder> imageFolders);
}
