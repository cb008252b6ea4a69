package galsavio.photo_group_maker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import galsavio.photo_group_maker.ClassicView;
import galsavio.photo_group_maker.ColorPickerSeekBar;
import galsavio.photo_group_maker.DiscreteSeekBar;
import galsavio.photo_group_maker.ColorPalette;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.LoadingDialog;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.adapter.OptionGridAdapter;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.settings.AppSettings;
import java.util.ArrayList;

/**
 * This single activity is the listener for gestures, clicks, animations, seek bars, the back key
 * of ClassicView and every OptionGridAdapter category. Adding a new picker category means
 * implementing one more adapter listener interface here.
 */
public class MainActivity extends Activity implements GestureDetector.OnGestureListener,
        View.OnClickListener, Animation.AnimationListener, SeekBar.OnSeekBarChangeListener,
        ClassicView.BackKeyListener, OptionGridAdapter.BackgroundListener, OptionGridAdapter.BirthdayStickerListener,
        OptionGridAdapter.BusinessStickerListener, OptionGridAdapter.EffectListener, OptionGridAdapter.FearStickerListener,
        OptionGridAdapter.FlowerStickerListener, OptionGridAdapter.FrameListener, OptionGridAdapter.FriendshipStickerListener,
        OptionGridAdapter.FruitStickerListener, OptionGridAdapter.GhostStickerListener, OptionGridAdapter.HairStickerListener,
        OptionGridAdapter.LoveStickerListener, OptionGridAdapter.OverlayListener, OptionGridAdapter.SmileyStickerListener,
        OptionGridAdapter.TatooStickerListener {
    /**
     * There is one constant for each panel the activity can show. The sticker categories after
     * textColorPage each correspond to one of the sticker listener interfaces this class
     * implements.
     */
    enum PageType {
        homePage, sizePage, overlayPage, framesPage, stickersPage,
        colorPage, bgPage, textPage, colorEffectsPage,
        fontPage, borderPage, shadowPage, opacityPage, textColorPage,

        birthdayPage, businessPage, fearPage, flowersPage, friendPage,
        fruitPage, ghostPage, hairPage, lovePage, smileyPage, tatooPage
    }

    /**
     * These static fields are shared by every instance of the activity and outlive it. A new
     * instance sees the values left by the last one unless it resets them.
     */
    public static float displayScale = 1.0f;
    private static AppSettings appSettings;
    public static Typeface font;
    /**
     * The default text colour is opaque white and the default textOpacity is 1.0, so new text
     * starts fully visible.
     */
    public static int textColor = Color.WHITE;
    public static int screenWidth;
    public static int screenHeight;
    public static int shadowOffset;
    /**
     * The border width starts at 1 instead of 0, so text has a visible border by default.
     */
    public static int borderWidth = 1;
    public static float textOpacity = 1.0f;
    public static int activeEffect;
    public static boolean colorPicked;

    LinearLayout sizeLayout;
    Bundle intentExtras;
    public ImageButton addTextButton, deleteButton, textColorButton;
    public ImageButton borderButton, fontButton, textEditButton;
    public ImageButton backButton;
    TextView mainText, subtitleText;
    ImageButton closeButton;
    String[] menuItems;
    RelativeLayout.LayoutParams fullLayoutParams;

    private Animation fadeInAnimation, fadeOutAnimation;
    private ColorPickerSeekBar colorSeekBar;
    private RecyclerView overlayList, framesList;
    private RelativeLayout frameLayout;
    private RecyclerView backgroundList, colorEffectsList, birthdayList, businessList, fearList, flowersList;
    private RecyclerView friendList, fruitList, ghostList, hairList, loveList;
    private int imagePosition;
    private HorizontalScrollView stickersScroll;
    private ImageView framesImage, overlayImage, bgImage, colorImage, fontImage, borderImage, shadowImage;

    TextView fontOption0, fontOption1, fontOption2, fontOption3, fontOption4, fontOption5, fontOption6;
    TextView fontOption7, fontOption8, fontOption9, fontOption10, fontOption11, fontOption12, fontOption13;
    DiscreteSeekBar sizeSeekBar, opacitySeekBar, opacitySeekBar2;

    private Dialog textDialog;
    private ImageButton doneButton;
    private HorizontalScrollView bottomScroll;
    RelativeLayout mainLayout;
    private RecyclerView smileyList;
    private ImageView stickersImage, sizeImage, opacityImage, textColorImage;
    private RecyclerView tatooList;
    private ClassicView classicView;
    private int selectedIndex;
    private Bitmap bitmap;
    private Bitmap previewBitmap;
    private int fontIndex;
    private LoadingDialog loadingDialog;
    private LinearLayout bottomLayout, borderLayout, opacityLayout, colorLayout, textColorLayout;
    private Animation showAnim;
    private Animation hideAnim;
    private Animation leftInAnim;
    private Animation fadeAnim;
    private CollageFragment canvasController;
    private String currentText;
    private GroupSettings.LayoutStyle shapeType;
    private GroupSettings.FrameCount frameCount;
    private int borderIndex;

    ImageView effectImage;
    ImageButton sizeButton;
    ImageButton sizeButton2;
    ImageButton framesButton;
    ImageButton overlayButton;
    ImageButton stickersButton;
    ImageButton colorEffectsButton;
    ImageButton bgButton;
    int borderLevel;
    LinearLayout editLayout;
    RelativeLayout mainLayout2;
    RelativeLayout topLayout;
    int defaultFrameRes = 0;
    /**
     * The screen starts on homePage. This field and currentTag are public so that code outside the
     * activity can read or switch the visible panel.
     */
    public PageType currentPage = PageType.homePage;
    public String currentTag = null;
    /**
     * The value -1 means nothing has been chosen yet. Any code that uses this as an array index
     * has to check for -1 first.
     */
    int lastIndex = -1;

    // Background thumbnails, the first entry meaning "no background"
    private int[] backgroundIcons = {R.drawable.no_background, R.drawable.bg_icon1, R.drawable.bg_icon2, R.drawable.bg_icon3, R.drawable.bg_icon4, R.drawable.bg_icon5, R.drawable.bg_icon6, R.drawable.bg_icon7, R.drawable.bg_icon8, R.drawable.bg_icon9, R.drawable.bg_icon10, R.drawable.bg_icon11, R.drawable.bg_icon12, R.drawable.bg_icon13, R.drawable.bg_icon14, R.drawable.bg_icon15, R.drawable.bg_icon16, R.drawable.bg_icon17, R.drawable.bg_icon18, R.drawable.bg_icon19, R.drawable.bg_icon20, R.drawable.bg_icon21, R.drawable.bg_icon22, R.drawable.bg_icon23, R.drawable.bg_icon24, R.drawable.bg_icon25, R.drawable.bg_icon26, R.drawable.bg_icon27, R.drawable.bg_icon28, R.drawable.bg_icon29, R.drawable.bg_icon30};
    /**
     * Unlike backgroundIcons, this array has no "no background" entry, so it holds one element
     * fewer. A thumbnail position p > 0 maps to backgroundImages[p - 1], for example thumbnail 1
     * maps to index 0. The last two entries use the bg_ resources rather than the bg_icon ones.
     */
    private int[] backgroundImages = {R.drawable.bg_icon1, R.drawable.bg_icon2, R.drawable.bg_icon3, R.drawable.bg_icon4, R.drawable.bg_icon5, R.drawable.bg_icon6, R.drawable.bg_icon7, R.drawable.bg_icon8, R.drawable.bg_icon9, R.drawable.bg_icon10, R.drawable.bg_icon11, R.drawable.bg_icon12, R.drawable.bg_icon13, R.drawable.bg_icon14, R.drawable.bg_icon15, R.drawable.bg_icon16, R.drawable.bg_icon17, R.drawable.bg_icon18, R.drawable.bg_icon19, R.drawable.bg_icon20, R.drawable.bg_icon21, R.drawable.bg_icon22, R.drawable.bg_icon23, R.drawable.bg_icon24, R.drawable.bg_icon25, R.drawable.bg_icon26, R.drawable.bg_icon27, R.drawable.bg_icon28, R.drawable.bg_29, R.drawable.bg_30};
    // Overlay thumbnails, the first entry meaning "no overlay"
    private int[] overlayIcons = {R.drawable.no_background, R.drawable.overlay_icon1, R.drawable.overlay_icon2, R.drawable.overlay_icon3, R.drawable.overlay_icon4, R.drawable.overlay_icon5, R.drawable.overlay_icon6, R.drawable.overlay_icon7, R.drawable.overlay_icon8, R.drawable.overlay_icon9, R.drawable.overlay_icon10, R.drawable.overlay_icon11, R.drawable.overlay_icon12, R.drawable.overlay_icon13, R.drawable.overlay_icon14, R.drawable.overlay_icon15, R.drawable.overlay_icon16, R.drawable.overlay_icon17, R.drawable.overlay_icon18, R.drawable.overlay_icon19, R.drawable.overlay_icon20, R.drawable.overlay_icon21, R.drawable.overlay_icon22, R.drawable.overlay_icon23, R.drawable.overlay_icon24, R.drawable.overlay_icon25, R.drawable.overlay_icon26, R.drawable.overlay_icon27, R.drawable.overlay_icon28, R.drawable.overlay_icon29, R.drawable.overlay_icon30};
    /**
     * This field holds the shared ColorPalette array itself, not a copy. Changing an element
     * through this field changes it for every other user of ColorPalette.colors.
     */
    private int[] colors = ColorPalette.colors;
    /**
     * These are thirty image resources kept in numbered order, image1 to image30.
     */
    private int[] imageResources = {R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4, R.drawable.image5, R.drawable.image6, R.drawable.image7, R.drawable.image8, R.drawable.image9, R.drawable.image10, R.drawable.image11, R.drawable.image12, R.drawable.image13, R.drawable.image14, R.drawable.image15, R.drawable.image16, R.drawable.image17, R.drawable.image18, R.drawable.image19, R.drawable.image20, R.drawable.image21, R.drawable.image22, R.drawable.image23, R.drawable.image24, R.drawable.image25, R.drawable.image26, R.drawable.image27, R.drawable.image28, R.drawable.image29, R.drawable.image30};
    /**
     * This list holds Bitmap references alongside the resource arrays above. Nothing in this class
     * shown here adds to it or recycles its entries.
     */
    private ArrayList<Bitmap> bitmapList = new ArrayList<>();
}
