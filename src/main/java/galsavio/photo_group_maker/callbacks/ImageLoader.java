package galsavio.photo_group_maker.callbacks;

/**
 * Told by a frame's touch listener when the frame is double-tapped, to offer a new photo for it.
 */
public interface ImageLoader {

    /** Asks whether to replace the photo of frame requestCode (1-based). */
    void showConfirmDialog(int requestCode);
}
