/*
 * Pairs a selected photo with a path; AbstractPhotoAdapter.addItem passes the photo's own path.
 */
package galsavio.photo_group_maker.multi_imagepicker;

public class SelectedItem {

    String path;
    Photo photo;

    public SelectedItem(String path, Photo photo) {
        this.photo = photo;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Photo getPhoto() {
        return photo;
    }

}
