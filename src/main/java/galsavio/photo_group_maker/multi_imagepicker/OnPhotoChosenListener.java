/*
 * Chosen-photo callback; DeletedImageActivity's handler uses only the photo's path.
 */
package galsavio.photo_group_maker.multi_imagepicker;

public interface OnPhotoChosenListener {
    void onPhotoChosen(int index, Photo photo, int totalSelected, int maxSelected);
}
