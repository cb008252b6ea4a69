/*
 * Removal callback; DeletedImageActivity uses index to delete from the selection list.
 */
package galsavio.photo_group_maker.multi_imagepicker;

public interface OnItemRemoveListener {
    void onItemRemoved(int index, SelectedItem item);
}
