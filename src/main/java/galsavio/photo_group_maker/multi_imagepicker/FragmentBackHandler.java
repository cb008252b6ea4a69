package galsavio.photo_group_maker.multi_imagepicker;

/**
 * A panel over the picker that a back press closes first.
 */
public interface FragmentBackHandler {
    /**
     * Returns true while the panel is open.
     */
    boolean isOpen();

    /**
     * Closes the panel and runs onClosed once it is closed.
     */
    void close(Runnable onClosed);
}
