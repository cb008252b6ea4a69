package galsavio.photo_group_maker.multi_imagepicker;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the picker: its name, its photos (newest first) and the path of its cover photo.
 */
public class ImageFolder {

    private String name;
    /**
     * Null until set; a folder with no photos has none.
     */
    private String coverPath;
    /**
     * Returned as is, not copied, so callers add to this list directly; FolderLoader fills it that
     * way.
     */
    private List<Photo> photos = new ArrayList<>();

    public ImageFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
