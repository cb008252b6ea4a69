package galsavio.photo_group_maker;

/**
 * Start state of a new collage.
 */
public class CollageState {

    /**
     * Drops the effect images of the last collage and resets the frame flags: no frame shows an
     * effect, and a frame is empty when it has no photo.
     */
    public static void init() {
        // Only the effect images frameBitmap8..13 are dropped here. The photos frameBitmap1..6 and
        // the captured collage frameBitmap7 keep their values.
        GroupSettings.frameBitmap8 = null;
        GroupSettings.frameBitmap9 = null;
        GroupSettings.frameBitmap10 = null;
        GroupSettings.frameBitmap11 = null;
        GroupSettings.frameBitmap12 = null;
        GroupSettings.frameBitmap13 = null;

        BitmapFlags.frame1Placeholder = false;
        BitmapFlags.frame2Placeholder = false;
        BitmapFlags.frame3Placeholder = false;
        BitmapFlags.frame4Placeholder = false;
        BitmapFlags.frame5Placeholder = false;
        BitmapFlags.frame6Placeholder = false;

        // The empty flags follow whatever photos are still held, so a frame that keeps its photo
        // starts out non-empty.
        BitmapFlags.frame1Empty = GroupSettings.frameBitmap1 == null;
        BitmapFlags.frame2Empty = GroupSettings.frameBitmap2 == null;
        BitmapFlags.frame3Empty = GroupSettings.frameBitmap3 == null;
        BitmapFlags.frame4Empty = GroupSettings.frameBitmap4 == null;
        BitmapFlags.frame5Empty = GroupSettings.frameBitmap5 == null;
        BitmapFlags.frame6Empty = GroupSettings.frameBitmap6 == null;

        // Set last, once every frame flag matches the new collage.
        BitmapFlags.flag = true;
    }
}
