package galsavio.photo_group_maker;

/**
 * The drawables of the frame pickers and of the editor's frames strip, and the colour choices.
 * Every layout list holds one thumbnail per layout, in the order of the layouts it stands for.
 */
public class ColorPalette {
    /** Thumbnails of the 12 one-frame layouts (MainActivity singleLayouts, in order). */
    public static int[] singleFrames = {
            R.drawable.thumb_1f_1, R.drawable.thumb_1f_2, R.drawable.thumb_1f_3,
            R.drawable.thumb_1f_4, R.drawable.thumb_1f_5, R.drawable.thumb_1f_6,
            R.drawable.thumb_1f_7, R.drawable.thumb_1f_8, R.drawable.thumb_1f_9,
            R.drawable.thumb_1f_10, R.drawable.thumb_1f_11, R.drawable.thumb_1f_12};

    /** Thumbnails of the 12 two-frame layouts (numberedLayouts). */
    public static int[] twoFrames = {
            R.drawable.thumb_2f_1, R.drawable.thumb_2f_2, R.drawable.thumb_2f_3,
            R.drawable.thumb_2f_4, R.drawable.thumb_2f_5, R.drawable.thumb_2f_6,
            R.drawable.thumb_2f_7, R.drawable.thumb_2f_8, R.drawable.thumb_2f_9,
            R.drawable.thumb_2f_10, R.drawable.thumb_2f_11, R.drawable.thumb_2f_12};

    /** Thumbnails of the 12 three-frame layouts (tripleLayouts). */
    public static int[] threeFrames = {
            R.drawable.thumb_3f_1, R.drawable.thumb_3f_2, R.drawable.thumb_3f_3,
            R.drawable.thumb_3f_4, R.drawable.thumb_3f_5, R.drawable.thumb_3f_6,
            R.drawable.thumb_3f_7, R.drawable.thumb_3f_8, R.drawable.thumb_3f_9,
            R.drawable.thumb_3f_10, R.drawable.thumb_3f_11, R.drawable.thumb_3f_12};

    /** Thumbnails of the 12 four-frame layouts (fourLayouts). */
    public static int[] fourFrames = {
            R.drawable.thumb_4f_1, R.drawable.thumb_4f_2, R.drawable.thumb_4f_3,
            R.drawable.thumb_4f_4, R.drawable.thumb_4f_5, R.drawable.thumb_4f_6,
            R.drawable.thumb_4f_7, R.drawable.thumb_4f_8, R.drawable.thumb_4f_9,
            R.drawable.thumb_4f_10, R.drawable.thumb_4f_11, R.drawable.thumb_4f_12};

    /** Thumbnails of the 12 five-frame layouts (fiveLayouts). */
    public static int[] fiveFrames = {
            R.drawable.thumb_5f_1, R.drawable.thumb_5f_2, R.drawable.thumb_5f_3,
            R.drawable.thumb_5f_4, R.drawable.thumb_5f_5, R.drawable.thumb_5f_6,
            R.drawable.thumb_5f_7, R.drawable.thumb_5f_8, R.drawable.thumb_5f_9,
            R.drawable.thumb_5f_10, R.drawable.thumb_5f_11, R.drawable.thumb_5f_12};

    /** Thumbnails of the 12 six-frame layouts (sixthLayouts). */
    public static int[] sixFrames = {
            R.drawable.thumb_6f_1, R.drawable.thumb_6f_2, R.drawable.thumb_6f_3,
            R.drawable.thumb_6f_4, R.drawable.thumb_6f_5, R.drawable.thumb_6f_6,
            R.drawable.thumb_6f_7, R.drawable.thumb_6f_8, R.drawable.thumb_6f_9,
            R.drawable.thumb_6f_10, R.drawable.thumb_6f_11, R.drawable.thumb_6f_12};

    /**
     * Thumbnails of the 12 two-frame CROSS layouts: the masks MainActivity.showFragment picks,
     * mirrored where it flips them.
     */
    public static int[] crossTwoFrames = {
            R.drawable.thumb_cross2_1, R.drawable.thumb_cross2_2, R.drawable.thumb_cross2_3,
            R.drawable.thumb_cross2_4, R.drawable.thumb_cross2_5, R.drawable.thumb_cross2_6,
            R.drawable.thumb_cross2_7, R.drawable.thumb_cross2_8, R.drawable.thumb_cross2_9,
            R.drawable.thumb_cross2_10, R.drawable.thumb_cross2_11, R.drawable.thumb_cross2_12};

    /** Thumbnails of the 6 three-frame CROSS layouts. */
    public static int[] crossThreeFrames = {
            R.drawable.thumb_cross3_1, R.drawable.thumb_cross3_2, R.drawable.thumb_cross3_3,
            R.drawable.thumb_cross3_4, R.drawable.thumb_cross3_5, R.drawable.thumb_cross3_6};

    /** Thumbnails of the 6 four-frame CROSS layouts. */
    public static int[] crossFourFrames = {
            R.drawable.thumb_cross4_1, R.drawable.thumb_cross4_2, R.drawable.thumb_cross4_3,
            R.drawable.thumb_cross4_4, R.drawable.thumb_cross4_5, R.drawable.thumb_cross4_6};

    /**
     * The SHAPE masks, indexed by the shape number ("hai"; shape i is shape_mask_(i+1)): each an
     * opaque shape on a transparent ground, which is also its thumbnail.
     */
    public static int[] shapeFrames = {
            R.drawable.shape_mask_1, R.drawable.shape_mask_2, R.drawable.shape_mask_3,
            R.drawable.shape_mask_4, R.drawable.shape_mask_5, R.drawable.shape_mask_6,
            R.drawable.shape_mask_7, R.drawable.shape_mask_8, R.drawable.shape_mask_9,
            R.drawable.shape_mask_10, R.drawable.shape_mask_11, R.drawable.shape_mask_12,
            R.drawable.shape_mask_13, R.drawable.shape_mask_14, R.drawable.shape_mask_15,
            R.drawable.shape_mask_16, R.drawable.shape_mask_17, R.drawable.shape_mask_18,
            R.drawable.shape_mask_19, R.drawable.shape_mask_20, R.drawable.shape_mask_21,
            R.drawable.shape_mask_22, R.drawable.shape_mask_23, R.drawable.shape_mask_24,
            R.drawable.shape_mask_25, R.drawable.shape_mask_26, R.drawable.shape_mask_27,
            R.drawable.shape_mask_28, R.drawable.shape_mask_29, R.drawable.shape_mask_30,
            R.drawable.shape_mask_31, R.drawable.shape_mask_32, R.drawable.shape_mask_33,
            R.drawable.shape_mask_34, R.drawable.shape_mask_35, R.drawable.shape_mask_36};

    /**
     * Home grid of CLASSIC: two-frame layouts 0-3, three-frame 0-3, four-frame 0-2, then
     * "more".
     */
    public static int[] classicItems = {
            R.drawable.thumb_2f_1, R.drawable.thumb_2f_2, R.drawable.thumb_2f_3,
            R.drawable.thumb_2f_4, R.drawable.thumb_3f_1, R.drawable.thumb_3f_2,
            R.drawable.thumb_3f_3, R.drawable.thumb_3f_4, R.drawable.thumb_4f_1,
            R.drawable.thumb_4f_2, R.drawable.thumb_4f_3, R.drawable.thumb_more};

    /** Home grid of CROSS: the same blocks of the cross layouts, then "more". */
    public static int[] shapeItems = {
            R.drawable.thumb_cross2_1, R.drawable.thumb_cross2_2, R.drawable.thumb_cross2_3,
            R.drawable.thumb_cross2_4, R.drawable.thumb_cross3_1, R.drawable.thumb_cross3_2,
            R.drawable.thumb_cross3_3, R.drawable.thumb_cross3_4, R.drawable.thumb_cross4_1,
            R.drawable.thumb_cross4_2, R.drawable.thumb_cross4_3, R.drawable.thumb_more};

    /**
     * Home grid of SHAPE: shapes 0-7, 23, 31 and 35 (the numbers FramePickerFragment sends), then
     * "more".
     */
    public static int[] maskItems = {
            R.drawable.shape_mask_1, R.drawable.shape_mask_2, R.drawable.shape_mask_3,
            R.drawable.shape_mask_4, R.drawable.shape_mask_5, R.drawable.shape_mask_6,
            R.drawable.shape_mask_7, R.drawable.shape_mask_8, R.drawable.shape_mask_24,
            R.drawable.shape_mask_32, R.drawable.shape_mask_36, R.drawable.thumb_more};

    /** The frames strip's thumbnails before a style is known: the one-frame layouts. */
    public static int[] defaultFrames = singleFrames;

    /** Colour values (ARGB) of the colour choices. */
    public static int[] colors = {
            0xFFFFFFFF, 0xFF000000, 0xFF808080, 0xFFE53935, 0xFFFB8C00, 0xFFFDD835,
            0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF3949AB, 0xFF8E24AA, 0xFFD81B60};
}
