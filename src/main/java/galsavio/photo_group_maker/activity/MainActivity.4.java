package galsavio.photo_group_maker.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.SeekBar;

import galsavio.photo_group_maker.ClassicView;
import galsavio.photo_group_maker.ColorPalette;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.adapter.OptionGridAdapter;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.fragment.single.SingleFrameFragment;
import galsavio.photo_group_maker.fragment.multi.DoubleFrameFragment;
import galsavio.photo_group_maker.fragment.multi.FourFrameFragment;
import galsavio.photo_group_maker.fragment.multi.TripleFrameFragment;
import galsavio.photo_group_maker.fragment.shape.ShapeFragment;

/**
 * The activity is the single listener for gestures, clicks, animations, the seek bar, the back key
 * and every option-grid category, so one instance handles the whole editing screen and hands each
 * category's events to the fragment in the collage container.
 */
public class MainActivity extends Activity implements
        GestureDetector.OnGestureListener, View.OnClickListener,
        Animation.AnimationListener, SeekBar.OnSeekBarChangeListener,
        ClassicView.BackKeyListener,
        OptionGridAdapter.BackgroundListener,
        OptionGridAdapter.BirthdayStickerListener,
        OptionGridAdapter.BusinessStickerListener,
        OptionGridAdapter.EffectListener,
        OptionGridAdapter.FearStickerListener,
        OptionGridAdapter.FlowerStickerListener,
        OptionGridAdapter.FrameListener,
        OptionGridAdapter.FriendshipStickerListener,
        OptionGridAdapter.FruitStickerListener,
        OptionGridAdapter.GhostStickerListener,
        OptionGridAdapter.HairStickerListener,
        OptionGridAdapter.LoveStickerListener,
        OptionGridAdapter.OverlayListener,
        OptionGridAdapter.SmileyStickerListener,
        OptionGridAdapter.TatooStickerListener {

    /**
     * Shared across all instances of the activity, so the text settings survive the activity being
     * recreated within the same process.
     */
    public static Typeface font;
    public static int textColor = Color.WHITE;

    /**
     * Static so other classes can read the screen size without a reference to the activity.
     */
    public static int screenWidth, screenHeight;

    /**
     * One value per panel of the editor. pageType records which panel is open, so back-key
     * handling can tell where to return to.
     */
    enum PageType {
        homePage, sizePage, overlayPage, framesPage, stickersPage, colorPage, bgPage, textPage, colorEffectsPage, fontPage,
        borderPage, shadowPage, opacityPage, textColorPage,
        birthdayPage, businessPage, fearPage, flowersPage, friendPage, fruitPage, ghostPage, hairPage, lovePage, smileyPage, tatooPage
    }

    /**
     * Starts on the home panel.
     */
    public PageType pageType = PageType.homePage;
    private GroupSettings.LayoutStyle layoutStyle;
    private GroupSettings.FrameCount frameCount;
    ImageButton sizeButton, sizeButton2, framesButton, overlayButton, stickersButton, colorEffectsButton, bgButton;
    private CollageFragment masterFragment;
    private int selectedLayout;
    /**
     * Starts as the single-frame palette and is replaced by showFragment for every style and count
     * it recognises.
     */
    private int[] defaultColors = ColorPalette.singleFrames;
    public String last_tag = null;

    /**
     * Builds the collage fragment for the current layoutStyle, frameCount and selectedLayout, then
     * shows it in R.id.fragment_layout, either replacing what is there or adding on top. The
     * arguments are written into the bundle from the launching intent's extras and are used
     * without a null check, so the intent must carry extras. The fragment that was master before
     * this call is then removed, and the new one becomes masterFragment.
     */
    void showFragment(boolean replace) {
        FragmentManager fm = getFragmentManager();
        CollageFragment f = null;
        // Fallback tag. Every branch that creates a fragment sets its own tag, except SHAPE, which
        // keeps this value.
        String tag = "2f1";
        Bundle b = getIntent().getExtras();


        // Each style and count pair also picks the default colour set. That choice is made even
        // when no fragment ends up created, so defaultColors can change without anything new being
        // shown.
        switch (layoutStyle) {
            // CLASSIC always creates a SingleFrameFragment, whatever the frame count.
            // selectedLayout indexes the per-count layout array directly, so it must be within
            // that array's bounds or the lookup throws.
            case CLASSIC:
                f = new SingleFrameFragment();
                switch (frameCount) {
                    case SINGLEFRAMES:
                        defaultColors = ColorPalette.singleFrames;
                        b.putInt("layout", singleLayouts[selectedLayout]);
                        b.putInt("tab", 1);
                        // Tags follow the pattern frame count, "f", then the 1-based layout index.
                        // For example, three frames with selectedLayout 1 gives "3f2".
                        tag = "1f" + (selectedLayout + 1);
                        break;
                    case TWOFRAMES:
                        defaultColors = ColorPalette.twoFrames;
                        b.putInt("layout", numberedLayouts[selectedLayout]);
                        tag = "2f" + (selectedLayout + 1);
                        b.putInt("tab", 2);
                        break;
                    case THREEFRAMES:
                        defaultColors = ColorPalette.threeFrames;
                        b.putInt("layout", tripleLayouts[selectedLayout]);
                        b.putInt("tab", 3);
                        tag = "3f" + (selectedLayout + 1);
                        break;
                    case FOURFRAMES:
                        defaultColors = ColorPalette.fourFrames;
                        b.putInt("layout", fourLayouts[selectedLayout]);
                        b.putInt("tab", 4);
                        tag = "4f" + (selectedLayout + 1);
                        break;
                    case FIVEFRAMES:
                        defaultColors = ColorPalette.fiveFrames;
                        b.putInt("layout", fiveLayouts[selectedLayout]);
                        b.putInt("tab", 5);
                        tag = "5f" + (selectedLayout + 1);
                        break;
                    case SIXFRAMES:
                        defaultColors = ColorPalette.sixFrames;
                        b.putInt("layout", sixthLayouts[selectedLayout]);
                        b.putInt("tab", 6);
                        tag = "6f" + (selectedLayout + 1);
                        break;
                    // For an unlisted count the fragment is still shown, but with no "layout" or
                    // "tab" argument set here and with the fallback tag.
                    default:
                        break;
                }
                break;
            // CROSS layouts come in pairs. An odd index reuses the layout and masks of the even
            // index before it and adds "flip", and sometimes "flip_vert", so the fragment mirrors
            // the same shape instead of needing separate assets.
            case CROSS:
                switch (frameCount) {
                    case TWOFRAMES:
                        defaultColors = ColorPalette.crossTwoFrames;
                        switch (selectedLayout) {
                            case 0:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape1_fragment_layout);
                                b.putInt("frame1", R.drawable.mask2_1);
                                b.putInt("frame2", R.drawable.mask2_2);
                                break;
                            case 1:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape1_fragment_layout);
                                b.putInt("frame1", R.drawable.mask2_1);
                                b.putInt("frame2", R.drawable.mask2_2);
                                b.putBoolean("flip", true);
                                break;
                            case 2:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape3_fragment_layout);
                                b.putInt("frame1", R.drawable.mask21_1);
                                b.putInt("frame2", R.drawable.mask21_2);
                                break;
                            case 3:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape3_fragment_layout);
                                b.putInt("frame1", R.drawable.mask21_1);
                                b.putInt("frame2", R.drawable.mask21_2);
                                b.putBoolean("flip", true);
                                break;
                            case 4:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape5_fragment_layout);
                                b.putInt("frame1", R.drawable.mask_check1);
                                b.putInt("frame2", R.drawable.mask_check2);
                                break;
                            case 5:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape5_fragment_layout);
                                b.putInt("frame1", R.drawable.mask_check1);
                                b.putInt("frame2", R.drawable.mask_check2);
                                b.putBoolean("flip", true);
                                break;
                            case 6:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape7_fragment_layout);
                                b.putInt("frame1", R.drawable.mask23_1);
                                b.putInt("frame2", R.drawable.mask23_2);
                                break;
                            case 7:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape7_fragment_layout);
                                b.putInt("frame1", R.drawable.mask23_1);
                                b.putInt("frame2", R.drawable.mask23_2);
                                b.putBoolean("flip", true);
                                break;
                            case 8:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape9_fragment_layout);
                                b.putInt("frame1", R.drawable.mask24_1);
                                b.putInt("frame2", R.drawable.mask24_2);
                                break;
                            case 9:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape9_fragment_layout);
                                b.putInt("frame1", R.drawable.mask24_1);
                                b.putInt("frame2", R.drawable.mask24_2);
                                b.putBoolean("flip", true);
                                break;
                            case 10:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape11_fragment_layout);
                                b.putInt("frame1", R.drawable.mask25_1);
                                b.putInt("frame2", R.drawable.mask25_2);
                                break;
                            case 11:
                                f = new DoubleFrameFragment();
                                b.putInt("layout", R.layout.doubleshape11_fragment_layout);
                                b.putInt("frame1", R.drawable.mask25_1);
                                b.putInt("frame2", R.drawable.mask25_2);
                                b.putBoolean("flip", true);
                                b.putBoolean("flip_vert", true);
                                break;
                            // An index above 11 leaves f null, so the method returns without
                            // showing anything.
                            default:
                                break;
                        }
                        // Cross tags carry an extra leading digit ("22f", "34f", "44f"). This
                        // keeps them apart from classic tags such as "2f1", even for the same
                        // count and index.
                        tag = "22f" + (selectedLayout + 1);
                        break;
                    case THREEFRAMES:
                        defaultColors = ColorPalette.crossThreeFrames;
                        switch (selectedLayout) {
                            case 0:
                                f = new TripleFrameFragment();
                                b.putInt("layout", R.layout.tripleshape1_fragment_layout);
                                b.putInt("frame1", R.drawable.mask3_1);
                                b.putInt("frame2", R.drawable.mask3_2);
                                b.putInt("frame3", R.drawable.mask3_3);
                                break;
                            case 1:
                                f = new TripleFrameFragment();
                                b.putInt("layout", R.layout.tripleshape1_fragment_layout);
                                b.putInt("frame1", R.drawable.mask3_1);
                                b.putInt("frame2", R.drawable.mask3_2);
                                b.putInt("frame3", R.drawable.mask3_3);
                                b.putBoolean("flip", true);
                                break;
                            case 2:
                                f = new TripleFrameFragment();
                                b.putInt("layout", R.layout.tripleshape3_fragment_layout);
                                b.putInt("frame1", R.drawable.mask31_1);
                                b.putInt("frame2", R.drawable.mask31_2);
                                b.putInt("frame3", R.drawable.mask31_3);
                                break;
                            case 3:
                                f = new TripleFrameFragment();
                                b.putInt("layout", R.layout.tripleshape4_fragment_layout);
                                b.putInt("frame1", R.drawable.mask32_1);
                                b.putInt("frame2", R.drawable.mask32_2);
                                b.putInt("frame3", R.drawable.mask32_3);
                                break;
                            case 4:
                                f = new TripleFrameFragment();
                                b.putInt("layout", R.layout.tripleshape5_fragment_layout);
                                b.putInt("frame1", R.drawable.mask33_1);
                                b.putInt("frame2", R.drawable.mask33_2);
                                b.putInt("frame3", R.drawable.mask33_3);
                                break;
                            case 5:
                                f = new TripleFrameFragment();
                                // Case 5 reuses the tripleshape1 layout with the mask33 masks,
                                // flipped on both axes. It is not a mirror of case 4's layout.
                                b.putInt("layout", R.layout.tripleshape1_fragment_layout);
                                b.putInt("frame1", R.drawable.mask33_1);
                                b.putInt("frame2", R.drawable.mask33_2);
                                b.putInt("frame3", R.drawable.mask33_3);
                                b.putBoolean("flip", true);
                                b.putBoolean("flip_vert", true);
                                break;
                            default:
                                break;
                        }
                        tag = "34f" + (selectedLayout + 1);
                        break;
                    case FOURFRAMES:
                        defaultColors = ColorPalette.crossFourFrames;
                        switch (selectedLayout) {
                            case 0:
                                f = new FourFrameFragment();
                                b.putInt("layout", R.layout.fourshape1_fragment_layout);
                                b.putInt("frame1", R.drawable.mask4_1);
                                b.putInt("frame2", R.drawable.mask4_2);
                                b.putInt("frame3", R.drawable.mask4_3);
                                b.putInt("frame4", R.drawable.mask4_4);
                                break;
                            case 1:
                                f = new FourFrameFragment();
                                b.putInt("layout", R.layout.fourshape1_fragment_layout);
                                b.putInt("frame1", R.drawable.mask4_1);
                                b.putInt("frame2", R.drawable.mask4_2);
                                b.putInt("frame3", R.drawable.mask4_3);
                                b.putInt("frame4", R.drawable.mask4_4);
                                b.putBoolean("flip", true);
                                b.putBoolean("flip_vert", true);
                                break;
                            case 2:
                                f = new FourFrameFragment();
                                b.putInt("layout", R.layout.fourshape3_fragment_layout);
                                b.putInt("frame1", R.drawable.mask41_1);
                                b.putInt("frame2", R.drawable.mask41_2);
                                b.putInt("frame3", R.drawable.mask41_3);
                                b.putInt("frame4", R.drawable.mask41_4);
                                break;
                            case 3:
                                f = new FourFrameFragment();
                                b.putInt("layout", R.layout.fourshape4_fragment_layout);
                                b.putInt("frame1", R.drawable.mask42_1);
                                b.putInt("frame2", R.drawable.mask42_2);
                                b.putInt("frame3", R.drawable.mask42_3);
                                b.putInt("frame4", R.drawable.mask42_4);
                                break;
                            case 4:
                                f = new FourFrameFragment();
                                b.putInt("layout", R.layout.fourshape5_fragment_layout);
                                b.putInt("frame1", R.drawable.mask43_1);
                                b.putInt("frame2", R.drawable.mask43_2);
                                b.putInt("frame3", R.drawable.mask43_3);
                                b.putInt("frame4", R.drawable.mask43_4);
                                break;
                            case 5:
                                f = new FourFrameFragment();
                                b.putInt("layout", R.layout.fourshape5_fragment_layout);
                                b.putInt("frame1", R.drawable.mask43_1);
                                b.putInt("frame2", R.drawable.mask43_2);
                                b.putInt("frame3", R.drawable.mask43_3);
                                b.putInt("frame4", R.drawable.mask43_4);
                                b.putBoolean("flip", true);
                                b.putBoolean("flip_vert", true);
                                break;
                            default:
                                break;
                        }
                        tag = "44f" + (selectedLayout + 1);
                        break;
                    // A cross style with a count other than two, three or four frames creates
                    // nothing, so the method returns early.
                    default:
                        break;
                }
                break;
            case SHAPE:
                defaultColors = ColorPalette.shapeFrames;
                // The shape fragment receives the raw selectedLayout index under "hai" instead of
                // a layout resource.
                b.putInt("hai", selectedLayout);
                f = new ShapeFragment();
                f.setArguments(b);
                break;
            default:
                break;
        }
        // Nothing is committed and masterFragment keeps pointing at the current fragment when no
        // fragment was built.
        if (f == null) {
            return;
        }
        f.setArguments(b);
        FragmentTransaction ft = fm.beginTransaction();
        // The commit sits in finally, so the transaction is committed even if add or replace
        // threw; it then simply carries no operation.
        try {
            if (replace)
                ft.replace(R.id.fragment_layout, f, tag);
            else
                ft.add(R.id.fragment_layout, f, tag);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ft.commit();
        }

        // remove old fragment
        if (masterFragment != null) {
            String oldtag = masterFragment.getTag();
            masterFragment = null;

            ft = fm.beginTransaction();
            try {
                Fragment doodle = fm.findFragmentByTag(oldtag);
                if (doodle != null)
                    ft.remove(doodle);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ft.commit();
                // Pops the top back-stack entry after each switch. This runs whenever there was a
                // previous master, even when the remove transaction found nothing.
                fm.popBackStack();
            }
        }

        // These fields are set after commit. This still reaches the fragment before its lifecycle
        // runs, because commit only schedules the transaction on the main thread, and this method
        // is on that thread.
        f.layoutType = layoutStyle;
        f.frameMode = frameCount;
        // masterFragment always refers to the fragment last committed by this method, and it is
        // the one removed on the next call.
        masterFragment = f;
        // Only a hint to the runtime to reclaim the discarded fragment's bitmaps; correctness does
        // not depend on it.
        System.gc();
    }
}
