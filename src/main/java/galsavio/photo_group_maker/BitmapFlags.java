package galsavio.photo_group_maker;

/**
 * State flags of the six frames of the collage being edited.
 */
public class BitmapFlags {

    /**
     * Set while frame n shows its effect image (GroupSettings.frameBitmap(n+7)) instead of its
     * photo; cleared when a new photo is picked for the frame.
     */
    public static boolean frame1Placeholder, frame2Placeholder, frame3Placeholder,
            frame4Placeholder, frame5Placeholder, frame6Placeholder;

    /** Set while frame n has no photo (GroupSettings.frameBitmapN is null). */
    public static boolean frame1Empty = true, frame2Empty = true, frame3Empty = true,
            frame4Empty = true, frame5Empty = true, frame6Empty = true;

    /** Set for a new collage; cleared when the picker accepts a photo. */
    public static boolean flag = true;
}
