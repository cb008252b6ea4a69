package galsavio.photo_group_maker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Settings and images shared by the screens of one collage. Everything is static, so it outlives
 * the activities; resetDefaults gives a new collage its start values.
 */
public class GroupSettings {

    /** The three collage families: plain rectangles, masked cross shapes and a single shape. */
    public enum LayoutStyle {
        CLASSIC, CROSS, SHAPE
    }

    /** How many photos a collage layout holds. */
    public enum FrameCount {
        /**
         * Declared in order of photo count: ordinal 0 holds one photo and ordinal 5 holds six.
         */
        SINGLEFRAMES, TWOFRAMES, THREEFRAMES, FOURFRAMES, FIVEFRAMES, SIXFRAMES
    }

    /** The kind of items an option strip shows. */
    public enum ItemCategory {
        BACKGROUND, EFFECTS, FRAMES, OVERLAYS, STICKER_COLOR,
        STICKER_BIRTHDAY, STICKER_BUSINESS, STICKER_FEAR, STICKER_FLOWERS, STICKER_FRIENDSHIP,
        STICKER_FRUITS, STICKER_GHOSTS, STICKER_HAIR, STICKER_LOVE, STICKER_SMILEYS, STICKER_TATOOS
    }

    /** Name of the folder the app keeps its images in. */
    public static final String folderName = "Photo Group Maker";

    /**
     * Photos of frames 1 to 6 (frameBitmap1..6), the captured collage (frameBitmap7), and the
     * effect versions of frames 1 to 6 (frameBitmap8..13: frame n pairs with frameBitmap(n+7)).
     */
    public static Bitmap frameBitmap1, frameBitmap2, frameBitmap3, frameBitmap4, frameBitmap5,
            frameBitmap6, frameBitmap7, frameBitmap8, frameBitmap9, frameBitmap10, frameBitmap11,
            frameBitmap12, frameBitmap13;

    /** Background colour of the collage. */
    public static int backgroundColor = Color.WHITE;
    /** Background image of the collage, shown when backgroundType is 1. */
    public static Drawable backgroundDrawable;
    /** Which background is shown: 0 for the colour, 1 for the image. */
    public static int backgroundType = 0;
    /** Margin around each frame, in pixels: half the spacing, at least 1. */
    public static int defaultSize = 10;
    /** Position of the spacing slider (0 to 100). */
    public static int cellSpacing = 20;
    /** Position of the corner slider (0 to 100): corner radius or shrink of the collage. */
    public static int cornerProgress = 0;
    /** Drawable id of the chosen overlay; 0 means the default one. */
    public static int overlayResId = 0;
    /** Set once the launcher screen has started. */
    public static boolean enabled = false;

    /**
     * Puts the values a collage starts with back in place: white background colour, no overlay,
     * spacing 20 (so a margin of 10) and the zoom limit of 15.
     */
    public static void resetDefaults() {
        // backgroundDrawable, cornerProgress and the frame bitmaps are not reset here.
        overlayResId = 0;
        backgroundColor = Color.WHITE;
        backgroundType = 0;
        cellSpacing = 20;
        // This must follow cellSpacing. The margin is half the spacing with integer division: 20
        // gives 10, and 15 would give 7.
        defaultSize = cellSpacing / 2;
        // The zoom limit lives in ZoomableRelativeLayout, not here, but it is part of a collage's
        // start values.
        ZoomableRelativeLayout.maxScale = 15f;
    }
}
