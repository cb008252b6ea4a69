/*
 * Declares no methods, so DeletedImageActivity's registered instance carries no behaviour.
 */
package galsavio.photo_group_maker.multi_imagepicker;

public interface OnSelectionListener {
}
