/*
 * Runs the collage editor screen. It reads the layout style, frame count and layout position from
 * the launching intent, and showFragment builds the matching collage fragment, which becomes
 * canvasController. Bottom-bar buttons each slide in one option panel and hide the panel named by
 * currentPage. The panels are horizontal lists fed by OptionGridAdapter, which calls back into the
 * listener methods here to change the background, overlay or colour effect, or to add a sticker to
 * frameLayout. Text is built in a full-screen dialog with a ClassicView preview, then drawn into a
 * bitmap and added as a sticker. Saving captures mainLayout, writes it on a background task and
 * opens the share screen after an interstitial. Back presses step currentPage up one level until
 * resetAndFinish clears the static state and closes the screen.
 */
package galsavio.photo_group_maker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import galsavio.photo_group_maker.BitmapFlags;
import galsavio.photo_group_maker.ClassicView;
import galsavio.photo_group_maker.CollageState;
import galsavio.photo_group_maker.ColorPickerSeekBar;
import galsavio.photo_group_maker.DiscreteSeekBar;
import galsavio.photo_group_maker.ColorPalette;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.LoadingDialog;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.ShareActivity;
import galsavio.photo_group_maker.StrokeTextView;
import galsavio.photo_group_maker.ZoomableRelativeLayout;
import galsavio.photo_group_maker.adapter.OptionGridAdapter;
import galsavio.photo_group_maker.filters.ImageEffects;
import galsavio.photo_group_maker.fragment.multi.DoubleFrameFragment;
import galsavio.photo_group_maker.fragment.multi.FourFrameFragment;
import galsavio.photo_group_maker.fragment.multi.TripleFrameFragment;
import galsavio.photo_group_maker.fragment.shape.ShapeFragment;
import galsavio.photo_group_maker.fragment.single.SingleFrameFragment;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.sticker.AppSettings;
import galsavio.photo_group_maker.util.InterstitialAds;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Most of the listener interfaces are answered by the OptionGridAdapter callbacks further down,
 * one per list category. The gesture, seek bar and animation callbacks required by the other
 * interfaces have empty bodies or return false. Every panel, dialog and picker is set up inside
 * onCreate, so the fields below are only usable after it has run.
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
     * Names the panel currently open. Back navigation relies on the grouping. The first group are
     * top-level panels, and back returns from them to homePage. fontPage through textColorPage
     * live inside the text dialog and return to textPage. The sticker categories return to
     * stickersPage.
     */
    enum PageType {
        homePage, sizePage, overlayPage, framesPage, stickersPage,
        colorPage, bgPage, textPage, colorEffectsPage,
        fontPage, borderPage, shadowPage, opacityPage, textColorPage,

        birthdayPage, businessPage, fearPage, flowersPage, friendPage,
        fruitPage, ghostPage, hairPage, lovePage, smileyPage, tatooPage
    }

    /**
     * Scale factor applied to R.id.zoomIn, only for CROSS and SHAPE layouts. The corner slider
     * maps its 0–100 range to 1.0 down to 0.5, and resetAndFinish puts it back to 1.
     */
    public static float displayScale = 1.0f;
    /**
     * The sticker that is currently in edit mode. It is static, so it outlives the activity.
     * editItem and the onSelected callbacks move edit mode to the newest or tapped sticker.
     * captureScreenshot and clearEdit take edit mode away so the captured image has no sticker in
     * edit mode.
     */
    private static AppSettings selectedSticker;
    /**
     * Typeface for new text stickers, set only by setFontStyle. It is null until a font is picked,
     * and the null is passed to ClassicView, StrokeTextView and Paint.setTypeface as it is.
     */
    public static Typeface font;
    /**
     * The text style fields are static. applyText reads them for the preview, and the done button
     * reads them again when it draws the final text bitmap. textColor is not touched by resetText,
     * so a new text starts with the fill colour of the previous one.
     */
    public static int textColor = Color.WHITE;
    /**
     * Outline colour. It is 0 before resetText first runs, after which it starts white for each
     * new text.
     */
    public static int borderColor;
    public static int shadowColor;
    /**
     * Shadow distance in pixels, used for both the x and y offset. The shadow slider maps its
     * 0–100 range to 0–20, the shadow button sets 10, and resetText sets 1.
     */
    public static int shadowOffset;
    /**
     * Outline stroke width in pixels. resetText sets 0, and the border slider and border button
     * keep it in the range 1–10 afterwards.
     */
    public static int borderWidth = 1;
    /**
     * Text opacity from 0 to 0.99 when it comes from the opacity slider. Only resetText sets the
     * full 1.0.
     */
    public static float textOpacity = 1.0f;
    /**
     * One-based frame slot that applyEffect reads and writes: slot n reads
     * GroupSettings.frameBitmapN and writes frameBitmap(N+7).
     */
    public static int selectedFrame;
    /**
     * Gate shared by the background colour bar and the text fill bar. It becomes true on the first
     * tracking touch of either bar, and until then their onColorChanged calls are ignored. Because
     * it is shared, touching one bar also enables the other. resetAndFinish clears it.
     */
    public static boolean colorPicked;

    /**
     * Row holding the spacing slider. It is hidden for CROSS and SHAPE layouts, whose corner
     * slider scales the collage instead.
     */
    LinearLayout sizeLayout;
    Bundle intentExtras;
    public ImageButton shadowButton, opacityButton, textColorButton;
    public ImageButton borderButton, fontButton, textEditButton;
    public ImageButton textDoneButton;
    TextView mainText, subtitleText;
    ImageButton saveButton;
    String[] menuItems;
    RelativeLayout.LayoutParams fullLayoutParams;

    private Animation fadeInAnimation, fadeOutAnimation;
    private ColorPickerSeekBar colorSeekBar;
    /**
     * framesList lists the layout thumbnails in frameThumbnails. The overlay picker is the
     * separate field frameList.
     */
    private RecyclerView overlayList, framesList;
    private RelativeLayout frameLayout;
    private RecyclerView backgroundList, colorEffectsList, birthdayList, businessList, fearList, flowersList;
    private RecyclerView friendList, fruitList, ghostList, hairList, loveList;
    /**
     * Index of the chosen layout within the current style and frame count. It starts from the
     * intent's key_image_pos, with a default of 0, and is replaced by onFrameSelected.
     * showFragment uses it directly as an array index and switch key.
     */
    private int imagePosition;
    private HorizontalScrollView stickersScroll;
    private ImageView flowersIcon, fearIcon, ghostIcon, fruitIcon, loveIcon, smileyIcon, tatooIcon;

    TextView fontOption0, fontOption1, fontOption2, fontOption3, fontOption4, fontOption5, fontOption6;
    TextView fontOption7, fontOption8, fontOption9, fontOption10, fontOption11, fontOption12, fontOption13;
    DiscreteSeekBar borderWidthSeekBar, shadowSeekBar, opacitySeekBar;

    /**
     * Full-screen, non-cancelable dialog holding the text tools and the ClassicView preview. It is
     * created once in onCreate and reused for every new text.
     */
    private Dialog textDialog;
    private ImageButton doneButton;
    /**
     * Main toolbar. It is swapped with stickersScroll when the stickers panel opens and closes.
     */
    private HorizontalScrollView bottomScroll;
    RelativeLayout mainLayout;
    private RecyclerView smileyList;
    private ImageView stickersImage, businessIcon, opacityImage, textColorImage;
    private RecyclerView tatooList;
    /**
     * Live preview of the text being composed. applyText reconfigures it whenever a style value
     * changes.
     */
    private ClassicView classicView;
    /**
     * Last tapped position in the frame list or in a sticker list.
     */
    private int selectedIndex;
    /**
     * bitmap is the decoded effect sample and previewBitmap its 60×60 copy. Both are assigned on
     * the effect-preview worker thread.
     */
    private Bitmap bitmap;
    private Bitmap previewBitmap;
    /**
     * Chosen font option: 0–13 after a tap, or -1 after resetText. The font itself lives in the
     * static font field.
     */
    private int fontIndex;
    private LoadingDialog loadingDialog;
    private LinearLayout bottomLayout, borderLayout, shadowLayout, opacityLayout, textColorLayout;
    /**
     * showAnim slides a panel in. hideAnim slides it out, and its end listener, set in onCreate,
     * makes mainLayout2 GONE. fadeAnim is the same slide-down with no listener, so panels hidden
     * while switching to another panel leave mainLayout2 visible.
     */
    private Animation showAnim;
    private Animation hideAnim;
    /**
     * Slides the main toolbar back in after a text sticker is placed.
     */
    private Animation leftInAnim;
    private Animation fadeAnim;
    /**
     * The collage fragment now on screen. showFragment replaces it on every successful call. The
     * background, spacing and effect callbacks all reach the collage through it.
     */
    private CollageFragment canvasController;
    /**
     * Path written by the last save, read when the share screen starts. It is null if saveImage
     * failed.
     */
    private String savedPath;
    /**
     * Both come from the intent as Serializable extras. showFragment switches on them, so the
     * intent must carry key_frame_type and no_of_frames of these enum types.
     */
    private GroupSettings.LayoutStyle shapeType;
    private GroupSettings.FrameCount frameCount;
    /**
     * One-based effect number from 1 to 21. It matches the loop index in buildEffectBitmaps, so
     * list position p previews the same effect that p + 1 applies.
     */
    private int effectIndex;

    ImageView effectImage;
    ImageButton bgColorButton;
    ImageButton sizeButton;
    ImageButton framesButton;
    ImageButton overlayButton;
    ImageButton stickersButton;
    ImageButton colorEffectsButton;
    ImageButton bgButton;
    /**
     * Last border slider value divided by 10. The border button restores borderWidth from it, with
     * 0 becoming 1.
     */
    int borderLevel;
    LinearLayout editLayout;
    RelativeLayout mainLayout2;
    RelativeLayout topLayout;
    /**
     * Image resource shown in effectImage when overlay position 0 is chosen.
     */
    int defaultFrameRes = 0;
    /**
     * The one record of which panel is open. Each toggle handler reads it to decide what to hide,
     * and closeCurrentPage reads it to decide where back goes.
     */
    public PageType currentPage = PageType.homePage;
    public String currentTag = null;
    int lastIndex = -1;

    // Background thumbnails, the first entry meaning "no background"
    private int[] backgroundIcons = {R.drawable.no_background, R.drawable.bg_icon1, R.drawable.bg_icon2, R.drawable.bg_icon3, R.drawable.bg_icon4, R.drawable.bg_icon5, R.drawable.bg_icon6, R.drawable.bg_icon7, R.drawable.bg_icon8, R.drawable.bg_icon9, R.drawable.bg_icon10, R.drawable.bg_icon11, R.drawable.bg_icon12, R.drawable.bg_icon13, R.drawable.bg_icon14, R.drawable.bg_icon15, R.drawable.bg_icon16, R.drawable.bg_icon17, R.drawable.bg_icon18, R.drawable.bg_icon19, R.drawable.bg_icon20, R.drawable.bg_icon21, R.drawable.bg_icon22, R.drawable.bg_icon23, R.drawable.bg_icon24, R.drawable.bg_icon25, R.drawable.bg_icon26, R.drawable.bg_icon27, R.drawable.bg_icon28, R.drawable.bg_icon29, R.drawable.bg_icon30};
    /**
     * Holds 30 entries against 31 in backgroundIcons. Background list position p decodes
     * backgroundImages[p - 1], so positions 1–30 line up.
     */
    private int[] backgroundImages = {R.drawable.bg_icon1, R.drawable.bg_icon2, R.drawable.bg_icon3, R.drawable.bg_icon4, R.drawable.bg_icon5, R.drawable.bg_icon6, R.drawable.bg_icon7, R.drawable.bg_icon8, R.drawable.bg_icon9, R.drawable.bg_icon10, R.drawable.bg_icon11, R.drawable.bg_icon12, R.drawable.bg_icon13, R.drawable.bg_icon14, R.drawable.bg_icon15, R.drawable.bg_icon16, R.drawable.bg_icon17, R.drawable.bg_icon18, R.drawable.bg_icon19, R.drawable.bg_icon20, R.drawable.bg_icon21, R.drawable.bg_icon22, R.drawable.bg_icon23, R.drawable.bg_icon24, R.drawable.bg_icon25, R.drawable.bg_icon26, R.drawable.bg_icon27, R.drawable.bg_icon28, R.drawable.bg_29, R.drawable.bg_30};
    // Overlay thumbnails, the first entry meaning "no overlay"
    private int[] overlayIcons = {R.drawable.no_background, R.drawable.overlay_icon1, R.drawable.overlay_icon2, R.drawable.overlay_icon3, R.drawable.overlay_icon4, R.drawable.overlay_icon5, R.drawable.overlay_icon6, R.drawable.overlay_icon7, R.drawable.overlay_icon8, R.drawable.overlay_icon9, R.drawable.overlay_icon10, R.drawable.overlay_icon11, R.drawable.overlay_icon12, R.drawable.overlay_icon13, R.drawable.overlay_icon14, R.drawable.overlay_icon15, R.drawable.overlay_icon16, R.drawable.overlay_icon17, R.drawable.overlay_icon18, R.drawable.overlay_icon19, R.drawable.overlay_icon20, R.drawable.overlay_icon21, R.drawable.overlay_icon22, R.drawable.overlay_icon23, R.drawable.overlay_icon24, R.drawable.overlay_icon25, R.drawable.overlay_icon26, R.drawable.overlay_icon27, R.drawable.overlay_icon28, R.drawable.overlay_icon29, R.drawable.overlay_icon30};
    private int[] colors = ColorPalette.colors;
    /**
     * Overlay images, one per overlayIcons entry after the first. Overlay position p shows
     * imageResources[p - 1], so the 30 entries cover positions 1–30.
     */
    private int[] imageResources = {R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4, R.drawable.image5, R.drawable.image6, R.drawable.image7, R.drawable.image8, R.drawable.image9, R.drawable.image10, R.drawable.image11, R.drawable.image12, R.drawable.image13, R.drawable.image14, R.drawable.image15, R.drawable.image16, R.drawable.image17, R.drawable.image18, R.drawable.image19, R.drawable.image20, R.drawable.image21, R.drawable.image22, R.drawable.image23, R.drawable.image24, R.drawable.image25, R.drawable.image26, R.drawable.image27, R.drawable.image28, R.drawable.image29, R.drawable.image30};
    /**
     * Filled with the 21 effect previews by buildEffectBitmaps on a worker thread, then passed to
     * the effects adapter.
     */
    private ArrayList<Bitmap> bitmapList = new ArrayList<>();

	ImageButton layoutButton, reflectionButton,
			sizeSmallButton, rotationButton;

	/**
	 * Sticker resource arrays. Each one feeds both its list's adapter and its onXSelected
	 * callback, which indexes the same array by list position, so positions match.
	 */
	int birthdayImages[] = { R.drawable.birthday_1, R.drawable.birthday_2,
			R.drawable.birthday_3, R.drawable.birthday_4, R.drawable.birthday_5,
			R.drawable.birthday_6, R.drawable.birthday_7 };

	int businessImages[] = { R.drawable.business_1, R.drawable.business_2,
			R.drawable.business_3, R.drawable.business_4, R.drawable.business_5,
			R.drawable.business_6, R.drawable.business_7, R.drawable.business_8,
			R.drawable.business_9 };

	int fearImages[] = { R.drawable.fear_1, R.drawable.fear_2,
			R.drawable.fear_3, R.drawable.fear_4, R.drawable.fear_5,
			R.drawable.fear_6 };

	int flowerImages[] = { R.drawable.flower_1, R.drawable.flower_2,
			R.drawable.flower_3, R.drawable.flower_4, R.drawable.flower_5,
			R.drawable.flower_6 };

	int friendImages[] = { R.drawable.friend_1, R.drawable.friend_2,
			R.drawable.friend_3, R.drawable.friend_4, R.drawable.friend_5 };

	int fruitImages[] = { R.drawable.fruit_1, R.drawable.fruit_2,
			R.drawable.fruit_3, R.drawable.fruit_4, R.drawable.fruit_5,
			R.drawable.fruit_6 };
	int ghostImages[] = { R.drawable.ghost_1, R.drawable.ghost_2,
			R.drawable.ghost_3, R.drawable.ghost_4, R.drawable.ghost_5,
			R.drawable.ghost_6, R.drawable.ghost_7, R.drawable.ghost_8,
			R.drawable.ghost_9, R.drawable.ghost_10, R.drawable.ghost_11,
			R.drawable.ghost_12, R.drawable.ghost_13, R.drawable.ghost_14,
			R.drawable.ghost_15, R.drawable.ghost_16, R.drawable.ghost_17,
			R.drawable.ghost_18 };

	int hairImages[] = { R.drawable.hair_1, R.drawable.hair_2,
			R.drawable.hair_3, R.drawable.hair_4, R.drawable.hair_5,
			R.drawable.hair_6, R.drawable.hair_7, R.drawable.hair_8,
			R.drawable.hair_9 };

	int loveImages[] = { R.drawable.love_1, R.drawable.love_2, R.drawable.love_3,
			R.drawable.love_4, R.drawable.love_5, R.drawable.love_6 };

	int smileyImages[] = { R.drawable.smiley_1, R.drawable.smiley_2,
			R.drawable.smiley_3, R.drawable.smiley_4, R.drawable.smiley_5,
			R.drawable.smiley_6 };

	int tattooImages[] = { R.drawable.tatoo_1, R.drawable.tatoo_2,
			R.drawable.tatoo_3, R.drawable.tatoo_4, R.drawable.tatoo_5,
			R.drawable.tatoo_6 };

	/**
	 * Each per-count layout array has 12 entries, so imagePosition must be 0–11 for a CLASSIC
	 * layout.
	 */
	int singleLayouts[] = { R.layout.single1_fragment_layout,
			R.layout.single2_fragment_layout, R.layout.single3_fragment_layout,
			R.layout.single4_fragment_layout, R.layout.single5_fragment_layout,
			R.layout.single6_fragment_layout, R.layout.single7_fragment_layout,
			R.layout.single8_fragment_layout, R.layout.single9_fragment_layout,
			R.layout.single10_fragment_layout,
			R.layout.single11_fragment_layout,
			R.layout.single12_fragment_layout, };


	int doubleLayouts[] = { R.layout.first_fragment_layout,
			R.layout.second_fragment_layout, R.layout.third_fragment_layout,
			R.layout.fouth_fragment_layout, R.layout.fifth_fragment_layout,
			R.layout.sixth_fragment_layout, R.layout.seventh_fragment_layout,
			R.layout.eight_fragment_layout, R.layout.ninth_fragment_layout,
			R.layout.tenth_fragment_layout, R.layout.eleventh_fragment_layout,
			R.layout.twelveth_fragment_layout, };

	int tripleLayouts[] = { R.layout.triple1_fragment_layout,
			R.layout.triple2_fragment_layout, R.layout.triple3_fragment_layout,
			R.layout.triple4_fragment_layout, R.layout.triple5_fragment_layout,
			R.layout.triple6_fragment_layout, R.layout.triple7_fragment_layout,
			R.layout.triple8_fragment_layout, R.layout.triple9_fragment_layout,
			R.layout.triple10_fragment_layout,
			R.layout.triple11_fragment_layout,
			R.layout.triple12_fragment_layout, };
	int[] fourLayouts = { R.layout.four1_fragment_layout,
			R.layout.four2_fragment_layout, R.layout.four3_fragment_layout,
			R.layout.four4_fragment_layout, R.layout.four5_fragment_layout,
			R.layout.four6_fragament_layout, R.layout.four7_fragment_layout,
			R.layout.four8_fragment_layout, R.layout.four9_fragment_layout,
			R.layout.four10_fragment_layout, R.layout.four11_fragment_layout,
			R.layout.four12_fragment_layout, };

	int[] fiveLayouts = { R.layout.five1_fragment_layout,
			R.layout.five2_fragment_layout, R.layout.five3_fragment_layout,
			R.layout.five4_fragment_layout, R.layout.five5_fragment_layout,
			R.layout.five6_fragment_layout, R.layout.five7_fragment_layout,
			R.layout.five8_fragment_layout, R.layout.five9_fragment_layout,
			R.layout.five10_fragment_layout, R.layout.five11_fragment_layout,
			R.layout.five12_fragment_layout, };

	int[] sixthLayouts = { R.layout.sixth1_fragment_layout,
			R.layout.sixth2_fragment_layout, R.layout.sixth3_fragment_layout,
			R.layout.sixth4_fragment_layout, R.layout.sixth5_fragment_layout,
			R.layout.sixth6_fragment_layout, R.layout.sixth7_fragment_layout,
			R.layout.sixth8_fragment_layout, R.layout.sixth9_fragment_layout,
			R.layout.sixth10_fragment_layout, R.layout.sixth11_fragment_layout,
			R.layout.sixth12_fragment_layout, };

	/**
	 * Overlay list, built from overlayIcons with the OVERLAYS category.
	 */
	private RecyclerView frameList;
	private RecyclerView friendshipList;
	/**
	 * Shows the love stickers and calls onLoveSelected.
	 */
	private RecyclerView effectList;
	/**
	 * Background list, built from backgroundIcons. Position 0 is the plain-colour entry.
	 */
	private RecyclerView backgroundRecycler;
	private ImageView birthdayIcon;
	private ImageButton textButton;
	/**
	 * Shows the tattoo stickers. flipList below shows the smiley stickers.
	 */
	private RecyclerView alignList;
	private RecyclerView flipList;
	private ImageView hairIcon;
	private ImageView friendIcon;
	/**
	 * Starts as the default palette and is replaced by showFragment for every style and count
	 * it recognises.
	 */
	private int[] frameThumbnails= ColorPalette.defaultFrames ;
    public PageType pageType = PageType.homePage;
    public String last_tag = null;
    ImageButton colorButton;
    ImageButton backgroundButton;
    ImageButton effectsButton;
    int viewSize;
    LinearLayout optionsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything below assumes this layout, and every later findViewById depends on it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage);

		// Starts every session with no effect active, so the colour effects button is blocked
		// until selectedFrame changes.
		selectedFrame = 0;

		// Both calls reset shared static collage state. They run before the intent is read and
		// before showFragment builds the fragment that uses that state.
		CollageState.init();
		GroupSettings.resetDefaults();

		intentExtras = getIntent().getExtras();
        // With no key_image_pos extra, the first layout, position 0, is used.
        imagePosition = intentExtras.getInt("key_image_pos",0);
		// The casts fail only when an extra has another type. A missing extra leaves the field
		// null with no exception.
		try {
			shapeType = (GroupSettings.LayoutStyle) intentExtras.getSerializable("key_frame_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			frameCount = (GroupSettings.FrameCount) intentExtras.getSerializable("no_of_frames");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The fragment is added before any views are looked up. Besides creating canvasController,
		// the call sets frameThumbnails, which the frames adapter built further down reads.
		showFragment(false);
		mainText = (TextView) findViewById(R.id.main_text);
		// The title text comes from a static field on LauncherActivity.
		mainText.setText(LauncherActivity.appTitle);
		subtitleText = (TextView) findViewById(R.id.clg_txt);
		topLayout = (RelativeLayout) findViewById(R.id.main_layout1);
		editLayout = (LinearLayout) findViewById(R.id.size_seekbar);
		android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;
		saveButton = (ImageButton) findViewById(R.id.done);
		sizeLayout = (LinearLayout) findViewById(R.id.size_layout);
		frameList = (RecyclerView) findViewById(R.id.overlay_view);
		frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// The OVERLAYS category makes taps on this list reach onOverlaySelected.
		frameList.setAdapter(new OptionGridAdapter(this, overlayIcons, GroupSettings.ItemCategory.OVERLAYS));

		backgroundRecycler = (RecyclerView) findViewById(R.id.bg_view1);
		backgroundRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		// The BACKGROUND category routes taps to onBackgroundSelected.
		backgroundRecycler.setAdapter(new OptionGridAdapter(this, backgroundIcons, GroupSettings.ItemCategory.BACKGROUND));
		stickersScroll = (HorizontalScrollView) findViewById(R.id.stickers_view);
		frameLayout = (RelativeLayout) findViewById(R.id.framelayout);
		bgColorButton = (ImageButton) findViewById(R.id.bg_color);
		sizeButton = (ImageButton) findViewById(R.id.bg_size);
		framesButton = (ImageButton) findViewById(R.id.frames);
		overlayButton = (ImageButton) findViewById(R.id.overlay);
		stickersButton = (ImageButton) findViewById(R.id.stickers);
		colorSeekBar = (ColorPickerSeekBar)findViewById(R.id.bg_color_seekbar);

		textButton = (ImageButton) findViewById(R.id.text);
		colorEffectsButton = (ImageButton) findViewById(R.id.color_effects);
		bgButton = (ImageButton) findViewById(R.id.backgrounds);
		final RelativeLayout backgroundScroll = (RelativeLayout) findViewById(R.id.background_scroll);
		mainLayout2 = (RelativeLayout) findViewById(R.id.more_2);
		bottomScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
		// showAnim and hideAnim load the same resources as fadeInAnimation and fadeOutAnimation
		// but are separate objects, so the end listener added later to hideAnim does not fire for
		// the others.
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		hideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		fadeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		leftInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
		fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// This list has no adapter until the effect-preview task posts one.
		colorEffectsList = (RecyclerView) findViewById(R.id.color_effects_view);
		colorEffectsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		overlayButton = (ImageButton) findViewById(R.id.overlay);


		// A SHAPE collage gets a different subtitle and a different icon on the frames button.
		if(shapeType ==  GroupSettings.LayoutStyle.SHAPE) {
			subtitleText.setText("SHAPES");
			framesButton.setImageResource(R.mipmap.stickers);
		}

		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		// The collage area can only be sized after the first layout pass, when backgroundScroll
		// has a measured height. The listener removes itself on its first call.
		topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
				int screenHeight = metrics.heightPixels;
				int screenWidth = metrics.widthPixels;
				int backgroundScrollHeight = backgroundScroll.getMeasuredHeight();

				// Square collage area that fits above the background bar
				int size = min(screenWidth, screenHeight - backgroundScrollHeight);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
				layoutParams.setMargins((screenWidth - size) / 3, (screenHeight - size) / 10, 0, 0);

				mainLayout.setLayoutParams(layoutParams);

			}
		});
		loadingDialog=new LoadingDialog(this);
		effectImage = (ImageView) findViewById(R.id.effect_image);
		// Save flow: capture the collage on the click, write the file on a worker thread, then
		// show an ad and open the share screen.
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout.invalidate();

				// The capture happens before the task starts, so the saved image is the collage as
				// it looked at the tap. captureScreenshot also takes the current sticker out of
				// edit mode first.
				GroupSettings.frameBitmap7 = captureScreenshot(mainLayout);

				// The task is raw-typed. The empty String array passed to execute is never read.
				new AsyncTask() {

					@Override
					protected void onPostExecute(Object o) {
						// The result passed in is always null. openShare reads savedPath instead.
						openShare((String) o);
					}

					@Override
					protected void onPreExecute() {
						loadingDialog.show();
					}

					@Override
					protected Object doInBackground(Object[] params) {

						return saveScreenshot((String[]) params);
					}

					protected String saveScreenshot(String... params) {
						// The saved path is kept in savedPath, and the share screen reads it
						// after the ad. The task's own result is always null.
						savedPath=saveImage(GroupSettings.frameBitmap7);
						return null;
					}

					protected void openShare(String screenshot) {

						// The loading dialog is closed before the ad is shown. The share screen
						// only starts from the ad callback.
						loadingDialog.dismiss();
						InterstitialAds.showAd(MainActivity.this, new InterstitialAds.AdCallback() {
							@Override
							public void onComplete() {
								Intent intent = new Intent(getApplicationContext(),ShareActivity.class);
								// savedPath is null here if saveImage failed.
								intent.putExtra("share_path", savedPath);
								startActivity(intent);


							}
						});

					}
				}.execute(new String[0]);
			}
		});
		bgColorButton.setOnClickListener(this);
		// Every bottom-bar toggle follows this pattern: tint its own icon with clickColor, make
		// mainLayout2 visible, hide whichever panel currentPage names using fadeAnim and clear
		// that panel's icon tint, then stop if its own panel is already open, otherwise record the
		// new page and slide its panel in.
		sizeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sizeButton.getDrawable().setColorFilter(
						ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				mainLayout2.setVisibility(View.VISIBLE);
				if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(fadeAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
                     // Hidden panels are left at half alpha, and the handler that shows a panel
                     // sets it back to 1.
                     backgroundRecycler.setAlpha(0.5f);


				}

				else if (currentPage == PageType.colorPage) {
					bgColorButton.getDrawable().clearColorFilter();

					colorSeekBar.startAnimation(fadeAnim);
					colorSeekBar.setVisibility(View.INVISIBLE);
					colorSeekBar.setAlpha(0.5f);
				}
				else if (currentPage == PageType.framesPage) {
					framesButton.getDrawable().clearColorFilter();

					framesList.startAnimation(fadeAnim);
					framesList.setVisibility(View.INVISIBLE);
				}
				 else if (currentPage == PageType.overlayPage) {

					overlayButton.getDrawable().clearColorFilter();

					frameList.startAnimation(fadeAnim);
					frameList.setVisibility(View.INVISIBLE);
				}
				else if (currentPage == PageType.colorEffectsPage) {
					colorEffectsButton.getDrawable().clearColorFilter();

					colorEffectsList.startAnimation(fadeAnim);
					colorEffectsList.setVisibility(View.INVISIBLE);

				}

				else if (currentPage == PageType.sizePage) {
					// A second tap on an open panel keeps it open. Only back, through
					// closeCurrentPage, or another button closes it.
					return;
				}
				currentPage = PageType.sizePage;

				// The spacing and corner sliders live in editLayout, so this is the size panel.
				editLayout.startAnimation(showAnim);
				editLayout.setVisibility(View.VISIBLE);
				editLayout.setAlpha(1.0f);
			}

		});

// This list shows layout thumbnails. Taps reach onFrameSelected, which rebuilds the collage.
framesList = (RecyclerView) findViewById(R.id.frames_view);
		framesList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));

		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams((int) (widthPixels / 6.5f),
				(int) (heightPixels / 6.5f));
		layoutparams.leftMargin = layoutparams.rightMargin = (widthPixels / 43);
		layoutparams.topMargin = 5;
		layoutparams.bottomMargin = 2;

		// frameThumbnails was set by the showFragment call near the top of onCreate, so the
		// thumbnails match the current style and frame count. This adapter is not rebuilt later,
		// so it keeps this array.
		OptionGridAdapter adapter = new OptionGridAdapter(this,frameThumbnails, GroupSettings.ItemCategory.FRAMES);
		// Marks the layout currently on screen as the adapter's selected position.
		adapter.setSelectedPosition(imagePosition);
		framesList.setAdapter(adapter);


		// Builds the colour effect previews off the UI thread
		new AsyncTask(){



			@Override
			protected Object doInBackground(Object[] params) {
				return prepareEffects((String[]) params);
			}

			protected String prepareEffects(String... params) {
				// previewBitmap is the only input to buildEffectBitmaps, and bitmap is not read
				// again in this class.
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_effect);
				// Each effect preview is 60×60, which also sets the size of the white border
				// rectangle drawn around it.
				previewBitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, 60, 60, true);
				buildEffectBitmaps(previewBitmap);
				final OptionGridAdapter adapter3 = new OptionGridAdapter(MainActivity.this, bitmapList, GroupSettings.ItemCategory.EFFECTS);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						colorEffectsList.setAdapter(adapter3);
					}
				});
            return null;
			}

		}.execute(new String[0]);

		birthdayList = (RecyclerView) findViewById(R.id.birthday_view);
		birthdayList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));

		// Each sticker list gets its own category, and the category decides which onXSelected
		// callback the adapter calls.
		OptionGridAdapter adapter3 = new OptionGridAdapter(this, birthdayImages, GroupSettings.ItemCategory.STICKER_BIRTHDAY);
		birthdayList.setAdapter(adapter3);


		businessList = (RecyclerView) findViewById(R.id.business_view);
		businessList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));

		OptionGridAdapter adapter4 = new OptionGridAdapter(this, businessImages, GroupSettings.ItemCategory.STICKER_BUSINESS);
		businessList.setAdapter(adapter4);

		fearList = (RecyclerView) findViewById(R.id.fear_view);
		fearList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter5 = new OptionGridAdapter(this, fearImages, GroupSettings.ItemCategory.STICKER_FEAR);
		fearList.setAdapter(adapter5);


		flowersList = (RecyclerView) findViewById(R.id.flowers_view);
		flowersList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter6 = new OptionGridAdapter(this, flowerImages, GroupSettings.ItemCategory.STICKER_FLOWERS);
		flowersList.setAdapter(adapter6);


		friendshipList = (RecyclerView) findViewById(R.id.friendship_view);
		friendshipList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter7 = new OptionGridAdapter(this, friendImages, GroupSettings.ItemCategory.STICKER_FRIENDSHIP);
		friendshipList.setAdapter(adapter7);


		fruitList = (RecyclerView) findViewById(R.id.fruits_view);
		fruitList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter8 = new OptionGridAdapter(this, fruitImages, GroupSettings.ItemCategory.STICKER_FRUITS);
		fruitList.setAdapter(adapter8);

		ghostList = (RecyclerView) findViewById(R.id.ghosts_view);
		ghostList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter9 = new OptionGridAdapter(this,ghostImages,GroupSettings.ItemCategory.STICKER_GHOSTS);
		ghostList.setAdapter(adapter9);


		hairList = (RecyclerView) findViewById(R.id.hair_view);
		hairList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter10 = new OptionGridAdapter(this, hairImages, GroupSettings.ItemCategory.STICKER_HAIR);
		hairList.setAdapter(adapter10);

         // The love stickers go into effectList. loveIcon shows it and onLoveSelected adds from
         // loveImages.
         effectList = (RecyclerView) findViewById(R.id.love_view);
		effectList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter2 = new OptionGridAdapter(this, loveImages, GroupSettings.ItemCategory.STICKER_LOVE);
		effectList.setAdapter(adapter2);
		flipList = (RecyclerView) findViewById(R.id.smileys_view);
		flipList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter11 = new OptionGridAdapter(this, smileyImages, GroupSettings.ItemCategory.STICKER_SMILEYS);
		flipList.setAdapter(adapter11);

		alignList = (RecyclerView) findViewById(R.id.tatoos_view);
		alignList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
		OptionGridAdapter adapter12 = new OptionGridAdapter(this, tattooImages, GroupSettings.ItemCategory.STICKER_TATOOS);
		alignList.setAdapter(adapter12);


		// The frames toggle follows the same pattern as the size toggle, then asks for garbage
		// collection after the thumbnails appear.
		framesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				framesButton.getDrawable().setColorFilter(
						ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				mainLayout2.setVisibility(View.VISIBLE);
				if (currentPage == PageType.sizePage) {
					sizeButton.getDrawable().clearColorFilter();

					editLayout.startAnimation(fadeAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				} else if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(fadeAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
					backgroundRecycler.setAlpha(0.5f);


				} else if (currentPage == PageType.colorPage) {
					bgColorButton.getDrawable().clearColorFilter();

					colorSeekBar.startAnimation(fadeAnim);
					colorSeekBar.setVisibility(View.INVISIBLE);
					colorSeekBar.setAlpha(0.5f);
				}
				 else if (currentPage == PageType.overlayPage) {
					overlayButton.getDrawable().clearColorFilter();

					frameList.startAnimation(fadeAnim);
					frameList.setVisibility(View.INVISIBLE);
				}

				else if (currentPage == PageType.colorEffectsPage) {
					colorEffectsButton.getDrawable().clearColorFilter();

					colorEffectsList.startAnimation(fadeAnim);
					colorEffectsList.setVisibility(View.INVISIBLE);

				}

				else if (currentPage == PageType.framesPage) {
					return;
				}
				currentPage = PageType.framesPage;
				framesList.startAnimation(showAnim);
				framesList.setVisibility(View.VISIBLE);
				System.gc();
			}

		});
		// The overlay toggle shows frameList, the list built from overlayIcons.
		overlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				overlayButton.getDrawable().setColorFilter(
						ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				mainLayout2.setVisibility(View.VISIBLE);
				if (currentPage == PageType.sizePage) {
					sizeButton.getDrawable().clearColorFilter();

					editLayout.startAnimation(fadeAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				} else if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(fadeAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
					backgroundRecycler.setAlpha(0.5f);


				} else if (currentPage == PageType.colorPage) {
					bgColorButton.getDrawable().clearColorFilter();

					colorSeekBar.startAnimation(fadeAnim);
					colorSeekBar.setVisibility(View.INVISIBLE);
					colorSeekBar.setAlpha(0.5f);
				}
				else if (currentPage == PageType.framesPage) {
					framesButton.getDrawable().clearColorFilter();

					framesList.startAnimation(fadeAnim);
					framesList.setVisibility(View.INVISIBLE);
				}

				else if (currentPage == PageType.colorEffectsPage) {
					colorEffectsButton.getDrawable().clearColorFilter();

					colorEffectsList.startAnimation(fadeAnim);
					colorEffectsList.setVisibility(View.INVISIBLE);
				}
				// This is a separate if rather than part of the else-if chain, but the chain has
				// no overlayPage branch, so the result is the same.
				if (currentPage == PageType.overlayPage) {
					return;
				}
				currentPage = PageType.overlayPage;

				frameList.startAnimation(showAnim);
				frameList.setVisibility(View.VISIBLE);
			}

		});
		// Opening stickers swaps the whole bottom bar for the category bar. It hides the open
		// panel with hideAnim, so mainLayout2 goes GONE when the slide ends.
		stickersButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				stickersButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				if (currentPage == PageType.sizePage) {
					sizeButton.getDrawable().clearColorFilter();

					editLayout.startAnimation(hideAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				} else if (currentPage == PageType.colorPage) {
					bgColorButton.getDrawable().clearColorFilter();

					colorSeekBar.startAnimation(hideAnim);
					colorSeekBar.setVisibility(View.INVISIBLE);
					colorSeekBar.setAlpha(0.5f);
				}

				else if (currentPage == PageType.framesPage) {
					framesButton.getDrawable().clearColorFilter();

					framesList.startAnimation(hideAnim);
					framesList.setVisibility(View.INVISIBLE);
				} else if (currentPage == PageType.overlayPage) {
					overlayButton.getDrawable().clearColorFilter();

					frameList.startAnimation(hideAnim);
					frameList.setVisibility(View.INVISIBLE);
				} else if (currentPage == PageType.colorEffectsPage) {
					colorEffectsButton.getDrawable().clearColorFilter();

					colorEffectsList.startAnimation(hideAnim);
					colorEffectsList.setVisibility(View.INVISIBLE);
				} else if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(hideAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
					backgroundRecycler.setAlpha(1.0f);
				}

				if (currentPage == PageType.stickersPage) {
					return;
				}
				// From here back (closeCurrentPage) swaps the toolbars again and returns to
				// homePage.
				currentPage = PageType.stickersPage;
				bottomScroll.startAnimation(fadeOutAnimation);
				bottomScroll.setVisibility(View.INVISIBLE);
				stickersScroll.startAnimation(fadeInAnimation);
				stickersScroll.setVisibility(View.VISIBLE);
			}

		});
		// Opening text closes any bottom panel the same way as the other toggles, then calls
		// resetText, which clears the text style and opens the text dialog and the entry dialog.
		textButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				textButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				if (currentPage == PageType.sizePage) {
					sizeButton.getDrawable().clearColorFilter();

					editLayout.startAnimation(fadeAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				} else if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(fadeAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
					backgroundRecycler.setAlpha(0.5f);


				} else if (currentPage == PageType.colorPage) {
					bgColorButton.getDrawable().clearColorFilter();

					colorSeekBar.startAnimation(fadeAnim);
					colorSeekBar.setVisibility(View.INVISIBLE);
					colorSeekBar.setAlpha(0.5f);
				}

				else if (currentPage == PageType.framesPage) {
					framesButton.getDrawable().clearColorFilter();

					framesList.startAnimation(fadeAnim);
					framesList.setVisibility(View.INVISIBLE);
				}
				 else if (currentPage ==PageType.overlayPage ) {
					overlayButton.getDrawable().clearColorFilter();

					frameList.startAnimation(fadeAnim);
					frameList.setVisibility(View.INVISIBLE);
					}
				else if (currentPage == PageType.colorEffectsPage) {
					colorEffectsButton.getDrawable().clearColorFilter();

					colorEffectsList.startAnimation(fadeAnim);
					colorEffectsList.setVisibility(View.INVISIBLE);

				}

				if ( currentPage == PageType.textPage) {

					return;
				}
				currentPage = PageType.textPage;
				// Twenty identical placeholder strings are put in menuItems each time the text
				// page opens.
				menuItems = new String[]{"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC",
										 "ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC",};

resetText();
}
		});
		birthdayIcon = (ImageView) findViewById(R.id.sticker_1);
		businessIcon = (ImageView) findViewById(R.id.sticker_2);
		fearIcon = (ImageView) findViewById(R.id.sticker_3);
		flowersIcon = (ImageView) findViewById(R.id.sticker_4);
		friendIcon = (ImageView) findViewById(R.id.sticker_5);
		fruitIcon = (ImageView) findViewById(R.id.sticker_6);
		ghostIcon = (ImageView) findViewById(R.id.sticker_7);
		hairIcon = (ImageView) findViewById(R.id.sticker_8);
		loveIcon = (ImageView) findViewById(R.id.sticker_9);
		smileyIcon = (ImageView) findViewById(R.id.sticker_10);
		tatooIcon = (ImageView) findViewById(R.id.sticker_11);
		// The sticker category handlers do not use currentPage to find the list to hide. They
		// check visibility in a fixed order and hide the first visible list. Only one category
		// list is shown at a time, so at most one needs hiding. After that, currentPage decides
		// whether to show this category's list.
		birthdayIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				// If this category is already open, its list stays visible and nothing more
				// happens.
				if (currentPage ==  PageType.birthdayPage) {

					return;
				}
				currentPage = PageType.birthdayPage;

				birthdayList.startAnimation(showAnim);
				birthdayList.setVisibility(View.VISIBLE);
			}


		});
		// Business stickers. This handler follows the same steps as the birthday handler, with
		// businessList as the target.
		businessIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);

				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.businessPage) {

					return;
				}
				currentPage = PageType.businessPage;

				businessList.startAnimation(showAnim);
				businessList.setVisibility(View.VISIBLE);
			}


		});
		// Fear stickers, shown in fearList.
		fearIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.fearPage) {

					return;
				}
				currentPage = PageType.fearPage;

				fearList.startAnimation(showAnim);
				fearList.setVisibility(View.VISIBLE);

			}

		});
		// Flower stickers, shown in flowersList.
		flowersIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.flowersPage) {

					return;
				}
				currentPage = PageType.flowersPage;

				flowersList.startAnimation(showAnim);
				flowersList.setVisibility(View.VISIBLE);
			}


		});
		// Friendship stickers, shown in friendshipList.
		friendIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.friendPage) {

					return;
				}
				currentPage = PageType.friendPage;

				friendshipList.startAnimation(showAnim);
				friendshipList.setVisibility(View.VISIBLE);
			}


		});
		// Fruit stickers, shown in fruitList.
		fruitIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.fruitPage) {

					return;
				}
				currentPage = PageType.fruitPage;

				fruitList.startAnimation(showAnim);
				fruitList.setVisibility(View.VISIBLE);
			}


		});
		// Ghost stickers, shown in ghostList. ghostImages has 18 entries, the most of any
		// category.
		ghostIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.ghostPage) {

					return;
				}
				currentPage = PageType.ghostPage;

				ghostList.startAnimation(showAnim);
				ghostList.setVisibility(View.VISIBLE);
			}
		});
		// Hair stickers, shown in hairList.
		hairIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.hairPage) {

					return;
				}
				currentPage = PageType.hairPage;

				hairList.startAnimation(showAnim);
				hairList.setVisibility(View.VISIBLE);
			}


		});
		// Love stickers, which live in effectList, so this handler checks every other list except
		// effectList before showing it.
		loveIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.lovePage) {

					return;
				}
				currentPage = PageType.lovePage;

			effectList.startAnimation(showAnim);
				effectList.setVisibility(View.VISIBLE);
			}


		});

		// Smiley stickers, which live in flipList.
		smileyIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (alignList.getVisibility() == View.VISIBLE) {
					alignList.startAnimation(fadeAnim);
					alignList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.smileyPage) {

					return;
				}
				currentPage = PageType.smileyPage;

				flipList.startAnimation(showAnim);
				flipList.setVisibility(View.VISIBLE);
			}


		});
		// Tattoo stickers, which live in alignList.
		tatooIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout2.setVisibility(View.VISIBLE);
				if (birthdayList.getVisibility() == View.VISIBLE) {
					birthdayList.startAnimation(fadeAnim);
					birthdayList.setVisibility(View.INVISIBLE);
				}
				else if (businessList.getVisibility() == View.VISIBLE) {
					businessList.startAnimation(fadeAnim);
					businessList.setVisibility(View.INVISIBLE);
				}
				else if (fearList.getVisibility() == View.VISIBLE) {
					fearList.startAnimation(fadeAnim);
					fearList.setVisibility(View.INVISIBLE);
				}
				else if (flowersList.getVisibility() == View.VISIBLE) {
					flowersList.startAnimation(fadeAnim);
					flowersList.setVisibility(View.INVISIBLE);
				}
				else if (friendshipList.getVisibility() == View.VISIBLE) {
					friendshipList.startAnimation(fadeAnim);
					friendshipList.setVisibility(View.INVISIBLE);
				}
				else if (fruitList.getVisibility() == View.VISIBLE) {
					fruitList.startAnimation(fadeAnim);
					fruitList.setVisibility(View.INVISIBLE);
				}
				else if (ghostList.getVisibility() == View.VISIBLE) {
					ghostList.startAnimation(fadeAnim);
					ghostList.setVisibility(View.INVISIBLE);
				}
				else if (hairList.getVisibility() == View.VISIBLE) {
					hairList.startAnimation(fadeAnim);
					hairList.setVisibility(View.INVISIBLE);
				}
				else if (effectList.getVisibility() == View.VISIBLE) {
					effectList.startAnimation(fadeAnim);
					effectList.setVisibility(View.INVISIBLE);
				}
				else if (flipList.getVisibility() == View.VISIBLE) {
					flipList.startAnimation(fadeAnim);
					flipList.setVisibility(View.INVISIBLE);
				}
				if (currentPage ==  PageType.tatooPage) {

					return;
				}
				currentPage = PageType.tatooPage;

				alignList.startAnimation(showAnim);
				alignList.setVisibility(View.VISIBLE);
			}


		});

		// The handlers above only run on taps, so this starting state holds until the first tap:
		// no panel open and no toolbar icon tinted.
		currentPage = PageType.homePage;

		bgButton.getDrawable().clearColorFilter();
		sizeButton.getDrawable().clearColorFilter();
		bgColorButton.getDrawable().clearColorFilter();
		framesButton.getDrawable().clearColorFilter();
		overlayButton.getDrawable().clearColorFilter();
		stickersButton.getDrawable().clearColorFilter();
		textButton.getDrawable().clearColorFilter();
		colorEffectsButton.getDrawable().clearColorFilter();


		// The background-image toggle follows the shared pattern, with backgroundRecycler as its
		// panel.
		bgButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				bgButton.getDrawable().setColorFilter(
						ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				mainLayout2.setVisibility(View.VISIBLE);

				if (currentPage == PageType.sizePage) {
					sizeButton.getDrawable().clearColorFilter();

					editLayout.startAnimation(fadeAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				}

				else if (currentPage == PageType.colorPage) {
					bgColorButton.getDrawable().clearColorFilter();

					colorSeekBar.startAnimation(fadeAnim);
					colorSeekBar.setVisibility(View.INVISIBLE);
					colorSeekBar.setAlpha(0.5f);
				}
				else if (currentPage == PageType.framesPage) {
					framesButton.getDrawable().clearColorFilter();

					framesList.startAnimation(fadeAnim);
					framesList.setVisibility(View.INVISIBLE);
				}
				 else if (currentPage == PageType.overlayPage) {
					overlayButton.getDrawable().clearColorFilter();

					frameList.startAnimation(fadeAnim);
					frameList.setVisibility(View.INVISIBLE);
				}

				else if (currentPage == PageType.colorEffectsPage) {
					colorEffectsButton.getDrawable().clearColorFilter();

					colorEffectsList.startAnimation(fadeAnim);
					colorEffectsList.setVisibility(View.INVISIBLE);

				}

				if (currentPage == PageType.bgPage) {
				return;
			}
				currentPage = PageType.bgPage;

				backgroundRecycler.startAnimation(showAnim);
				backgroundRecycler.setVisibility(View.VISIBLE);
              backgroundRecycler.setAlpha(1.0f);

			}
		});

		// The colour effects toggle is gated on selectedFrame, because applyEffect needs a frame
		// slot from 1 to 6 to work on.
		colorEffectsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Effects are blocked while selectedFrame is 0. This method only resets it to 0 and
				// never changes it, so a non-zero value has to come from elsewhere.
				if (selectedFrame==0) {
					Toast.makeText(getApplicationContext(),
							"please select the gallery image to apply coloreffects", Toast.LENGTH_SHORT).show();
				} else {
					colorEffectsButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
							PorterDuff.Mode.SRC_ATOP);

					mainLayout2.setVisibility(View.VISIBLE);
					if (currentPage == PageType.sizePage) {
						sizeButton.getDrawable().clearColorFilter();

						editLayout.startAnimation(fadeAnim);
						editLayout.setVisibility(View.INVISIBLE);
						editLayout.setAlpha(0.5f);
					}

					else if (currentPage == PageType.bgPage) {
						bgButton.getDrawable().clearColorFilter();

						backgroundRecycler.startAnimation(fadeAnim);
						backgroundRecycler.setVisibility(View.INVISIBLE);
						backgroundRecycler.setAlpha(0.5f);


					} else if (currentPage == PageType.colorPage) {
						bgColorButton.getDrawable().clearColorFilter();

						colorSeekBar.startAnimation(fadeAnim);
						colorSeekBar.setVisibility(View.INVISIBLE);
						colorSeekBar.setAlpha(0.5f);
					}
					else if (currentPage == PageType.framesPage) {
						framesButton.getDrawable().clearColorFilter();

						framesList.startAnimation(fadeAnim);
						framesList.setVisibility(View.INVISIBLE);
					}
					 else if (currentPage == PageType.overlayPage) {
						overlayButton.getDrawable().clearColorFilter();

						frameList.startAnimation(fadeAnim);
						frameList.setVisibility(View.INVISIBLE);
					}
					if (currentPage == PageType.colorEffectsPage) {
						return;
					}
					currentPage = PageType.colorEffectsPage;

					colorEffectsList.startAnimation(showAnim);
					colorEffectsList.setVisibility(View.VISIBLE);
				}
			}


		});


		// Dragging the background colour bar updates GroupSettings.backgroundColor live.
		// onBackgroundSelected also uses that value when the plain-colour entry is picked.
		colorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
				if(colorPicked) {
					GroupSettings.backgroundColor = color;

					// Writes the colour to GroupSettings first, so other code reading
					// backgroundColor sees the same background as the container.
					canvasController.containerLayout.setBackgroundColor(GroupSettings.backgroundColor);
					canvasController.containerLayout.invalidate();
				}
			}

			@Override
			public void onColorTrackingStarted(SeekBar seekBar) {
				// The first touch opens the gate, so colour events sent before any touch are
				// dropped.
				colorPicked=true;

			}

			@Override
			public void onColorTrackingStopped(SeekBar seekBar) {

			}
		});

		// Spacing slider. Its starting progress is replaced by GroupSettings.cellSpacing below,
		// after the corner slider is set up.
		DiscreteSeekBar seekbar = (DiscreteSeekBar) findViewById(R.id.seekBar_size);
		seekbar.setMax(100);
		seekbar.setProgress(10);

		// One slider with two jobs: it scales the collage for CROSS and SHAPE layouts and sets the
		// corner radius for the others.
		DiscreteSeekBar seekbar2 = (DiscreteSeekBar) findViewById(R.id.seekBar_corner);
		if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
			sizeLayout.setVisibility(View.GONE);
			seekbar2.setMin(0);
			seekbar2.setMax(100);
		} else {
			seekbar2.setMax(100);
			seekbar2.setProgress(GroupSettings.cornerProgress);
		}
		// Applied in both branches, so the slider always starts at the stored cornerProgress value.
		seekbar2.setProgress(GroupSettings.cornerProgress);
		// The listener is attached after the initial progress is set, so starting values do not
		// pass through it.
		seekbar2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

				// The raw slider value is stored before branching, so both layout kinds keep
				// cornerProgress in sync with the slider.
				GroupSettings.cornerProgress = value;
				if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
					// Worked example: value 40 gives 1 − 40/200 = 0.8, and value 100 gives 0.5.
					// The same factor goes to both axes, so the aspect ratio is kept.
					displayScale = 1 - (value / 200f);
					findViewById(R.id.zoomIn).setScaleX(displayScale);
					findViewById(R.id.zoomIn).setScaleY(displayScale);
				} else {
					// The radius is stored in a static field on ZoomableRelativeLayout, and
					// nothing here forces a redraw.
					ZoomableRelativeLayout.cornerRadius = value;
				}
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});

		// Set before the listener is attached, so restoring the stored spacing does not call
		// updateMargins.
		seekbar.setProgress(GroupSettings.cellSpacing);
		seekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// The value is read back from the slider rather than from the value argument.
				GroupSettings.cellSpacing = seekBar.getProgress();
				// defaultSize is half the spacing, with a floor of 1. For example, 10 gives 5, and
				// both 3 and 0 give 1.
				GroupSettings.defaultSize = GroupSettings.cellSpacing/2;
				if(GroupSettings.defaultSize <= 1){
					GroupSettings.defaultSize = 1;
				}
				// The fragment reads the new GroupSettings values and re-lays out its cells.
				canvasController.updateMargins();
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});

		// An overlay kept in GroupSettings from before is shown again. The value 0 means none, and
		// resetAndFinish sets it back to 0.
		if (GroupSettings.overlayResId != 0) {
			effectImage.setImageResource(GroupSettings.overlayResId);
		}

		 // Only panels closed with hideAnim collapse the mainLayout2 area when their slide ends.
		 // Switching panels uses fadeAnim, so the area stays visible.
		 hideAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation anim) {
				mainLayout2.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation anim) {

			}

			@Override
			public void onAnimationStart(Animation anim) {
			}
		});


		// The text dialog is built once here. resetText shows it for each new text, and the done
		// button or back dismisses it.
		textDialog = new Dialog(this);
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.text_dialog1, null);
		textDialog.setContentView(layout);
		textDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
		textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Back presses do not cancel it on their own. closeCurrentPage dismisses it from textPage.
		textDialog.setCancelable(false);

		textEditButton = (ImageButton) textDialog.findViewById(R.id.textedit);
		fontButton = (ImageButton) textDialog.findViewById(R.id.texttype);
		borderButton = (ImageButton) textDialog.findViewById(R.id.textboarder);
		textColorButton = (ImageButton) textDialog.findViewById(R.id.textcolor);
		textDoneButton = (ImageButton) textDialog.findViewById(R.id.textok);
		shadowButton = (ImageButton) textDialog.findViewById(R.id.textshadow);
		opacityButton = (ImageButton) textDialog.findViewById(R.id.textopacity);


		// Inside the dialog, white marks an idle tool and clickColor the active one, so every tool
		// starts white.
		fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		shadowButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		opacityButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		textDoneButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		final RelativeLayout textLayout = (RelativeLayout) textDialog.findViewById(R.id.text_lay);
		bottomLayout = (LinearLayout) textDialog.findViewById(R.id.font_lay);
		final ColorPickerSeekBar borderColorSeekBar= (ColorPickerSeekBar) textDialog.findViewById(R.id.textboardercolor);
		borderWidthSeekBar = (DiscreteSeekBar) textDialog.findViewById(R.id.seekbar);
		borderLayout = (LinearLayout) textDialog.findViewById(R.id.textboarderlay);
		final ColorPickerSeekBar colorFillSeekBar= (ColorPickerSeekBar) textDialog.findViewById(R.id.textcolorpicker);
		final ColorPickerSeekBar shadowColorSeekBar= (ColorPickerSeekBar) textDialog.findViewById(R.id.textshadowcolor);
		shadowSeekBar = (DiscreteSeekBar) textDialog.findViewById(R.id.seekbarshadow);
		shadowLayout = (LinearLayout) textDialog.findViewById(R.id.textshadowlay);
		opacitySeekBar = (DiscreteSeekBar) textDialog.findViewById(R.id.opacityseekbar);
		opacityLayout = (LinearLayout) textDialog.findViewById(R.id.textopacitylay);
		textColorLayout = (LinearLayout) textDialog.findViewById(R.id.textColorLinear);

		// The preview view is added in code rather than in the layout. applyText configures it.
		classicView=new ClassicView(this);
		textLayout.addView(classicView);

		fontOption0 = (TextView) textDialog.findViewById(R.id.font_0);
		fontOption1 = (TextView) textDialog.findViewById(R.id.font_1);
		fontOption2 = (TextView) textDialog.findViewById(R.id.font_2);
		fontOption3 = (TextView) textDialog.findViewById(R.id.font_3);
		fontOption4 = (TextView) textDialog.findViewById(R.id.font_4);
		fontOption5 = (TextView) textDialog.findViewById(R.id.font_5);
		fontOption6 = (TextView) textDialog.findViewById(R.id.font_6);
		fontOption7 = (TextView) textDialog.findViewById(R.id.font_7);
		fontOption8 = (TextView) textDialog.findViewById(R.id.font_8);
		fontOption9 = (TextView) textDialog.findViewById(R.id.font_9);
		fontOption10 = (TextView) textDialog.findViewById(R.id.font_10);
		fontOption11 = (TextView) textDialog.findViewById(R.id.font_11);
		fontOption12 = (TextView) textDialog.findViewById(R.id.font_12);
		fontOption13 = (TextView) textDialog.findViewById(R.id.font_13);

		// The loop runs cases 0–13 in order, so it does the same as fourteen direct calls. Each
		// font sample shows its own typeface.
		for (int i=0;i<=13;i++) {
		switch (i) {
			case 0:
				fontOption0.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Adler.ttf"));
				break;
			case 1:
				fontOption1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BLKCHCRY.TTF"));
				break;
			case 2:
				fontOption2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/earwig factory rg.ttf"));
				break;
			case 3:
				fontOption3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/good times rg.ttf"));
				break;
			case 4:
				fontOption4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/HOMOARAK.TTF"));
				break;
			case 5:
				fontOption5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MetalMacabre.ttf"));
				break;
			case 6:
				fontOption6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/njnaruto.ttf"));
				break;
			case 7:
				fontOption7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Precious.ttf"));
				break;
			case 8:
				fontOption8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Quikhand.ttf"));
				break;
			case 9:
				fontOption9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SCRIPALT.ttf"));
				break;
			case 10:
				fontOption10.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/SCRIPTIN.ttf"));
				break;
			case 11:
				fontOption11.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/sofachrome rg it.ttf"));
				break;
			case 12:
				fontOption12.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/sofachrome rg.ttf"));
				break;
			case 13:
				fontOption13.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/still time.ttf"));
				break;

		}
		}
		// Each font option records its index and calls setFontStyle. setFontStyle ignores the tap
		// until some text has been entered, so fontIndex can change while font does not.
		fontOption0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption0.invalidate();
				fontIndex =0;
				setFontStyle(fontIndex);

				fontOption0.invalidate();
			}
		});
		fontOption1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption1.invalidate();
				fontIndex =1;
				setFontStyle(fontIndex);

				fontOption1.invalidate();
			}
		});
		fontOption2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption2.invalidate();
				fontIndex =2;
				setFontStyle(fontIndex);

				fontOption2.invalidate();
			}
		});
		fontOption3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption3.invalidate();
				fontIndex =3;
				setFontStyle(fontIndex);

				fontOption3.invalidate();
			}
		});
		fontOption4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption4.invalidate();
				fontIndex =4;
				setFontStyle(fontIndex);

				fontOption4.invalidate();
			}
		});
		fontOption5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption5.invalidate();
				fontIndex =5;
				setFontStyle(fontIndex);

				fontOption5.invalidate();
			}
		});
		fontOption6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption6.invalidate();
				fontIndex =6;
				setFontStyle(fontIndex);

				fontOption6.invalidate();
			}
		});
		fontOption7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption7.invalidate();
				fontIndex =7;
				setFontStyle(fontIndex);

				fontOption7.invalidate();
			}
		});
		fontOption8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption8.invalidate();
				fontIndex =8;
				setFontStyle(fontIndex);

				fontOption8.invalidate();
			}
		});
		fontOption9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption9.invalidate();
				fontIndex =9;
				setFontStyle(fontIndex);

				fontOption9.invalidate();
			}
		});
		fontOption10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption10.invalidate();
				fontIndex =10;
				setFontStyle(fontIndex);

				fontOption10.invalidate();
			}
		});

		fontOption13.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption13.invalidate();
				fontIndex =13;
				setFontStyle(fontIndex);

				fontOption13.invalidate();
			}
		});
		fontOption11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption11.invalidate();
				fontIndex =11;
				setFontStyle(fontIndex);

				fontOption11.invalidate();
			}
		});
		fontOption12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fontOption12.invalidate();
				fontIndex =12;
				setFontStyle(fontIndex);

				fontOption12.invalidate();
			}
		});

		// Opening the entry dialog closes every open style panel. These are independent ifs, so
		// each visible panel is hidden. currentPage is not changed here.
		textEditButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					fontButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					bottomLayout.startAnimation(fadeAnim);
					bottomLayout.setVisibility(View.INVISIBLE);
				}
				if (borderLayout.getVisibility() == View.VISIBLE) {
					borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					borderLayout.startAnimation(fadeAnim);
					borderLayout.setVisibility(View.INVISIBLE);
				}
				if (shadowLayout.getVisibility() == View.VISIBLE) {
					shadowButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					shadowLayout.startAnimation(fadeAnim);
					shadowLayout.setVisibility(View.INVISIBLE);
				}
				if (opacityLayout.getVisibility() == View.VISIBLE) {
					opacityButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if (textColorLayout.getVisibility() == View.VISIBLE) {
					textColorButton.getDrawable().clearColorFilter();

					textColorLayout.startAnimation(fadeAnim);
					textColorLayout.setVisibility(View.INVISIBLE);
				}
				showTextDialog();
			}
		});

		// The style tools inside the dialog follow one pattern: hide the other style panels and
		// reset their icons to white, stop if this tool's page is already current, otherwise mark
		// it current, tint it clickColor and slide its panel in.
		fontButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
if(borderLayout.getVisibility() == View.VISIBLE){
	borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
			PorterDuff.Mode.SRC_ATOP);
	borderLayout.startAnimation(fadeAnim);
	borderLayout.setVisibility(View.INVISIBLE);
}
				if(shadowLayout.getVisibility() == View.VISIBLE){
					shadowButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					shadowLayout.startAnimation(fadeAnim);
					shadowLayout.setVisibility(View.INVISIBLE);
				}
				if(opacityLayout.getVisibility() == View.VISIBLE){
					opacityButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if (textColorLayout.getVisibility() == View.VISIBLE) {
					textColorButton.getDrawable().clearColorFilter();

					textColorLayout.startAnimation(fadeAnim);
					textColorLayout.setVisibility(View.INVISIBLE);
				}
				if (currentPage == PageType.fontPage ) {
					return;
				}
				currentPage = PageType.fontPage;
				fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				bottomLayout.startAnimation(showAnim);
				bottomLayout.setVisibility(View.VISIBLE);
			}

		});

		// The border tool also re-applies a stroke when text exists, taking the width from the
		// last slider position.
		borderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(bottomLayout.getVisibility() == View.VISIBLE){
					fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					bottomLayout.startAnimation(fadeAnim);
					bottomLayout.setVisibility(View.INVISIBLE);
				}

				if(shadowLayout.getVisibility() == View.VISIBLE){
					shadowButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					shadowLayout.startAnimation(fadeAnim);
					shadowLayout.setVisibility(View.INVISIBLE);
				}
				if(opacityLayout.getVisibility() == View.VISIBLE){
					opacityButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if (textColorLayout.getVisibility() == View.VISIBLE) {
					textColorButton.getDrawable().clearColorFilter();

					textColorLayout.startAnimation(fadeAnim);
					textColorLayout.setVisibility(View.INVISIBLE);
				}
				if (currentPage == PageType.borderPage) {
					return;
				}
				currentPage = PageType.borderPage;

				borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);
				// borderLevel 0 means the slider was never moved past 9 or never touched, so a
				// 1-pixel outline is used.
				if (currentTag != null) {
					if(borderLevel == 0 ) {
						borderWidth  = 1;
					}
					else{
							borderWidth = borderLevel;
					}
					applyText();

				}
				borderLayout.startAnimation(showAnim);
				borderLayout.setVisibility(View.VISIBLE);
			}
		});
		// The slider starts at 0, which the listener below maps to a width of 1.
		borderWidthSeekBar.setMax(100);
		borderWidthSeekBar.setProgress(0);
		borderWidthSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				if (currentTag != null) {
					// A slider value below 10 still gives a one-pixel stroke, so the outline paint
					// never gets a width of 0.
					if(value < 10) {
						borderWidth = 1;
					} else {
						// Integer division turns the 10–100 slider into a stroke width of 1–10. For
						// example, 35 gives 3 and 100 gives 10.
						borderWidth = value / 10;
					}

					// borderLevel keeps the raw tenth. Values 0–9 give 0, which the border button
					// turns into width 1.
					borderLevel=value/10;
					applyText();

				}
			}


			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});

		// The text fill colour tool follows the same panel pattern as the border tool.
		textColorButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(bottomLayout.getVisibility() == View.VISIBLE){
					fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					bottomLayout.startAnimation(fadeAnim);
					bottomLayout.setVisibility(View.INVISIBLE);
				}

				if(borderLayout.getVisibility() == View.VISIBLE){
					borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					borderLayout.startAnimation(fadeAnim);
					borderLayout.setVisibility(View.INVISIBLE);
				}

				if (shadowLayout.getVisibility() == View.VISIBLE) {
					shadowButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					shadowLayout.startAnimation(fadeAnim);
					shadowLayout.setVisibility(View.INVISIBLE);
				}
				if (opacityLayout.getVisibility() == View.VISIBLE) {
					opacityButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if (currentPage == PageType.textColorPage) {

					return;
				}
				currentPage = PageType.textColorPage;


				textColorButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);



				textColorLayout.startAnimation(showAnim);
				textColorLayout.setVisibility(View.VISIBLE);
			}
		});

        // Outline colour changes are ignored until text exists, so the preview and the stored
        // value change together.
        borderColorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                if (currentTag != null) {
                	// StrokeTextView.setText and paint2 below both read it as the outline colour.
                	borderColor = color;

					applyText();
				}
			}

			@Override
			public void onColorTrackingStarted(SeekBar seekBar) {

			}

			@Override
			public void onColorTrackingStopped(SeekBar seekBar) {

			}
		});
		// Shadow colour changes are also ignored until text exists.
		shadowColorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
				if (currentTag != null) {
					// The colour is passed to setShadowLayer and to StrokeTextView.setText in the
					// shadow-colour position.
					shadowColor=color;
					applyText();
				}
			}

			@Override
			public void onColorTrackingStarted(SeekBar seekBar) {

			}

			@Override
			public void onColorTrackingStopped(SeekBar seekBar) {

			}
		});
		// The fill bar is gated by colorPicked rather than by currentTag. Colour changes before
		// text exists are stored but not previewed, because applyText does nothing then.
		colorFillSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
				if (colorPicked) {
					textColor=color;
					applyText();
				}
			}

			@Override
			public void onColorTrackingStarted(SeekBar seekBar) {
               colorPicked=true;
			}

			@Override
			public void onColorTrackingStopped(SeekBar seekBar) {

			}
		});






		// Placing the text needs a non-empty currentTag. Otherwise the dialog stays open with a
		// toast.
		textDoneButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(currentTag == null || currentTag.length() == 0){
					Toast.makeText(getApplicationContext(), "Please Enter some Text..!", Toast.LENGTH_LONG).show();
				}else {

					// The style panels are hidden without animation because the whole dialog
					// closes right after.
					if (bottomLayout.getVisibility() == View.VISIBLE) {
						fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
								PorterDuff.Mode.SRC_ATOP);
						bottomLayout.setVisibility(View.INVISIBLE);
					}
					if (borderLayout.getVisibility() == View.VISIBLE) {
						borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
								PorterDuff.Mode.SRC_ATOP);
						borderLayout.setVisibility(View.INVISIBLE);
					}
					if (shadowLayout.getVisibility() == View.VISIBLE) {
						shadowButton.getDrawable().setColorFilter(
								ContextCompat.getColor(getApplicationContext(), R.color.White),
								PorterDuff.Mode.SRC_ATOP);
						shadowLayout.setVisibility(View.INVISIBLE);
					}
					if (opacityLayout.getVisibility() == View.VISIBLE) {
						opacityButton.getDrawable().setColorFilter(
								ContextCompat.getColor(getApplicationContext(), R.color.White),
								PorterDuff.Mode.SRC_ATOP);

						opacityLayout.setVisibility(View.INVISIBLE);
					}
					if (textColorLayout.getVisibility() == View.VISIBLE) {
						textColorButton.getDrawable().clearColorFilter();

						textColorLayout.setVisibility(View.INVISIBLE);
					}
					// The main toolbar slides back in from the left.
					bottomScroll.startAnimation(leftInAnim);
					bottomScroll.setVisibility(View.VISIBLE);
					// This StrokeTextView is only used to measure the text with the current style.
					// Its textWidth and textHeight size the bitmap below, and it is not added to a
					// layout here.
					final StrokeTextView textView = new StrokeTextView(getApplicationContext());
					textView.setText(currentTag, font, textColor, shadowColor, borderColor, borderWidth, shadowOffset, textOpacity);
					textView.setLayoutParams(new RelativeLayout.LayoutParams(textView.textWidth, textView.textHeight));
					frameLayout.invalidate();
					textDialog.dismiss();

					System.gc();

					// Render the text (fill plus stroke outline) into a bitmap for a sticker
					android.graphics.Bitmap myBitmap = android.graphics.Bitmap.createBitmap(textView.textWidth,
							textView.textHeight, android.graphics.Bitmap.Config.ARGB_8888);
					Canvas myCanvas = new Canvas(myBitmap);
					Paint paint = new Paint();
					Paint paint2 = new Paint();
					paint.setTypeface(font);
					paint2.setTypeface(font);
					// Both paints use size 100 with centre alignment, so fill and outline line up
					// exactly.
					paint.setTextSize(100);
					paint2.setTextSize(100);
					paint.setAntiAlias(true);
					paint2.setAntiAlias(true);
					paint.setTextAlign(Paint.Align.CENTER);
					paint2.setTextAlign(Paint.Align.CENTER);

					paint.setColor(textColor);
					paint.setTextSize(100);
					// The shadow colour comes from shadowColor, and both offsets use
					// shadowOffset, so the shadow falls diagonally down and right.
					paint.setShadowLayer(1.5f, shadowOffset, shadowOffset, shadowColor);

					// The second paint draws only the outline, using borderWidth and the colour
					// stored in borderColor.
					paint2.setStyle(Paint.Style.STROKE);
					paint2.setStrokeWidth(borderWidth);
					paint2.setColor(borderColor);
					// drawText takes the baseline as y. With a bitmap 150 pixels high the baseline
					// is at 75, so the glyphs sit mostly above the vertical centre.
					myCanvas.drawText(currentTag, myCanvas.getWidth() / 2, myCanvas.getHeight() / 2, paint);
					// The outline is drawn after the fill, so the stroke lies on top of the fill
					// edges.
					myCanvas.drawText(currentTag, myCanvas.getWidth() / 2, myCanvas.getHeight() / 2, paint2);

					final AppSettings sticker = new AppSettings(getApplicationContext());
					// The sticker shows the rendered bitmap, while image stickers from addSticker
					// use a resource.
					sticker.setBitmap(myBitmap);

					sticker.setOperationListener(new AppSettings.OperationListener() {
						@Override
						public void onDeleted() {
							frameLayout.removeView(sticker);
						}

						@Override
						public void onSelected(AppSettings sticker) {
							// Assumes a sticker was already selected. selectedSticker is static
							// and editItem sets it whenever a sticker is added.
							selectedSticker.setInEdit(false);
							selectedSticker = sticker;
							selectedSticker.setInEdit(true);
						}
					});

					// Like image stickers, the text sticker fills frameLayout.
					frameLayout.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					frameLayout.invalidate();
					sticker.invalidate();
					// The new sticker takes edit mode, and the previous one loses it.
					editItem(sticker);

					textDialog.dismiss();
					textButton.getDrawable().clearColorFilter();
					// The text page is left directly for the home page, so the next back press
					// finishes the screen.
					currentPage = PageType.homePage;
				}
			}
		});
		// Unlike the border and opacity sliders, this one gets no starting progress here.
		shadowSeekBar.setMax(100);
		shadowSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				if (currentTag != null) {
					// Integer arithmetic from left to right: value 35 gives 70 / 10 = 7 pixels,
					// and 100 gives 20.
					shadowOffset = 2 * value / 10;

					applyText();

				}
			}


			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});
		// The shadow tool follows the same panel pattern as the border tool.
		shadowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					bottomLayout.startAnimation(fadeAnim);
					bottomLayout.setVisibility(View.INVISIBLE);
				}
				if (borderLayout.getVisibility() == View.VISIBLE) {
					borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					borderLayout.startAnimation(fadeAnim);
					borderLayout.setVisibility(View.INVISIBLE);
				}
				if (opacityLayout.getVisibility() == View.VISIBLE) {
					opacityButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if (textColorLayout.getVisibility() == View.VISIBLE) {
					textColorButton.getDrawable().clearColorFilter();

					textColorLayout.startAnimation(fadeAnim);
					textColorLayout.setVisibility(View.INVISIBLE);
				}
				if (currentPage == PageType.shadowPage) {

					return;
				}
				currentPage = PageType.shadowPage;

				shadowButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);
				// Opening the shadow tool with text present always resets the shadow to a 10-pixel
				// gray one, whatever the slider shows.
				if (currentTag != null) {
					shadowOffset=10;
					shadowColor = ContextCompat.getColor(getApplicationContext(), R.color.Gray);
					applyText();
				}
				shadowLayout.startAnimation(showAnim);
				shadowLayout.setVisibility(View.VISIBLE);
			}
		});

		// Opacity tool. Unlike border and shadow, opening it does not change any value.
		opacityButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomLayout.getVisibility() == View.VISIBLE) {
					fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					bottomLayout.startAnimation(fadeAnim);
					bottomLayout.setVisibility(View.INVISIBLE);
				}
				if (borderLayout.getVisibility() == View.VISIBLE) {
					borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					borderLayout.startAnimation(fadeAnim);
					borderLayout.setVisibility(View.INVISIBLE);
				}
				if (shadowLayout.getVisibility() == View.VISIBLE) {
					shadowButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					shadowLayout.startAnimation(fadeAnim);
					shadowLayout.setVisibility(View.INVISIBLE);
				}
				if (textColorLayout.getVisibility() == View.VISIBLE) {
					textColorButton.getDrawable().clearColorFilter();

					textColorLayout.startAnimation(fadeAnim);
					textColorLayout.setVisibility(View.INVISIBLE);
				}
				if (currentPage == PageType.opacityPage) {
					return;
				}
				currentPage = PageType.opacityPage;


				opacityButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				opacityLayout.startAnimation(showAnim);
				opacityLayout.setVisibility(View.VISIBLE);
			}
		});

		opacitySeekBar.setMax(100);
		// The slider starts full, which the listener maps to 0.99.
		opacitySeekBar.setProgress(100);
		opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// 2.55 × value / 255 is value / 100, so 50 gives 0.5 and 0 gives 0.
				textOpacity = 2.55f * value / 255;

				// Values 99 and 100 both end up at 0.99, so the slider never produces 1.0.
				if (textOpacity >= 0.99f) {
					textOpacity = 0.99f;
				}
				applyText();

			}


			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});

	}



    /**
     * Builds the collage fragment for the current shapeType, frameCount and imagePosition, then
     * shows it in R.id.fragment_layout, either replacing what is there or adding on top. The
     * arguments are written into the bundle from the launching intent's extras and are used
     * without a null check, so the intent must carry extras. The fragment that was master before
     * this call is then removed, and the new one becomes canvasController.
     */
    void showFragment(boolean replace) {
        // The platform FragmentManager is used, matching the android.app.Fragment types used
        // throughout this method.
        FragmentManager fm = getFragmentManager();
        CollageFragment f = null;
        // This default tag stays whenever no branch sets one. SHAPE never sets a tag, so every
        // ShapeFragment is added as "2f1".
        String tag = "2f1";
        // Layout choices are added to the launching intent's extras bundle, so the fragment also
        // receives key_image_pos and the other extras.
        Bundle b = getIntent().getExtras();


        // Each style and count pair also picks the frame thumbnails. That choice is made even
        // when no fragment ends up created, so frameThumbnails can change without anything new being
        // shown.
        switch (shapeType) {
            // CLASSIC always creates a SingleFrameFragment, whatever the frame count.
            // imagePosition indexes the per-count layout array directly, so it must be within
            // that array's bounds or the lookup throws.
            case CLASSIC:
                f = new SingleFrameFragment();
                // Frame counts outside single to six keep the default thumbnails and tag, and
                // still get a SingleFrameFragment, but with no "layout" or "tab" entry.
                switch (frameCount) {
                    case SINGLEFRAMES:
                        frameThumbnails = ColorPalette.singleFrames;
                        b.putInt("layout", singleLayouts[imagePosition]);
                        // "tab" carries the frame count, from 1 to 6.
                        b.putInt("tab", 1);
                        // Tags follow the pattern frame count, "f", then the 1-based layout index.
                        // For example, three frames with imagePosition 1 gives "3f2".
                        tag = "1f" + (imagePosition + 1);
                        break;
                    case TWOFRAMES:
                        frameThumbnails = ColorPalette.twoFrames;
                        b.putInt("layout", doubleLayouts[imagePosition]);
                        tag = "2f" + (imagePosition + 1);
                        b.putInt("tab", 2);
                        break;
                    case THREEFRAMES:
                        frameThumbnails = ColorPalette.threeFrames;
                        b.putInt("layout", tripleLayouts[imagePosition]);
                        b.putInt("tab", 3);
                        tag = "3f" + (imagePosition + 1);
                        break;
                    case FOURFRAMES:
                        frameThumbnails = ColorPalette.fourFrames;
                        b.putInt("layout", fourLayouts[imagePosition]);
                        b.putInt("tab", 4);
                        tag = "4f" + (imagePosition + 1);
                        break;
                    case FIVEFRAMES:
                        frameThumbnails = ColorPalette.fiveFrames;
                        b.putInt("layout", fiveLayouts[imagePosition]);
                        b.putInt("tab", 5);
                        tag = "5f" + (imagePosition + 1);
                        break;
                    case SIXFRAMES:
                        frameThumbnails = ColorPalette.sixFrames;
                        b.putInt("layout", sixthLayouts[imagePosition]);
                        b.putInt("tab", 6);
                        tag = "6f" + (imagePosition + 1);
                        break;
                    default:
                        break;
                }
                break;
            // CROSS supports only two, three and four frames. Any other count, or an imagePosition
            // with no case, leaves f null, and the method returns after only frameThumbnails has
            // changed.
            case CROSS:
                switch (frameCount) {
                    case TWOFRAMES:
                        frameThumbnails = ColorPalette.crossTwoFrames;
                        // The twelve two-frame positions pair up: each even position uses a layout
                        // and two masks, and the next odd position reuses them with "flip" set.
                        // Position 11 also sets "flip_vert".
                        switch (imagePosition) {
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
                            default:
                                break;
                        }
                        // The tags show the CROSS kind, for example "22f3" for the third two-frame
                        // layout and "44f1" for the first four-frame one. The tag is set even when
                        // no fragment was built.
                        tag = "22f" + (imagePosition + 1);
                        break;
                    case THREEFRAMES:
                        frameThumbnails = ColorPalette.crossThreeFrames;
                        switch (imagePosition) {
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
                            // Position 5 uses the first triple layout with the mask33 set from
                            // position 4, mirrored on both axes.
                            case 5:
                                f = new TripleFrameFragment();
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
                        tag = "34f" + (imagePosition + 1);
                        break;
                    case FOURFRAMES:
                        frameThumbnails = ColorPalette.crossFourFrames;
                        switch (imagePosition) {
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
                        tag = "44f" + (imagePosition + 1);
                        break;
                    default:
                        break;
                }
                break;
            case SHAPE:
                frameThumbnails = ColorPalette.shapeFrames;
                // The shape fragment receives the raw imagePosition index under "hai" instead of
                // a layout resource.
                b.putInt("hai", imagePosition);
                f = new ShapeFragment();
                f.setArguments(b);
                break;
            default:
                break;
        }
        // Nothing is committed and canvasController keeps pointing at the current fragment when no
        // fragment was built.
        if (f == null) {
            return;
        }
        f.setArguments(b);
        // commit runs in finally, so a transaction is committed even if adding or replacing
        // throws, in which case it is empty.
        FragmentTransaction ft = fm.beginTransaction();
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
        if (canvasController != null) {
            String oldtag = canvasController.getTag();
            // Cleared before removal, so canvasController is null while the old fragment is being
            // removed.
            canvasController = null;

            ft = fm.beginTransaction();
            try {
                Fragment oldFragment = fm.findFragmentByTag(oldtag);
                if (oldFragment != null)
                    ft.remove(oldFragment);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ft.commit();
                fm.popBackStack();
            }
        }

        // The style and count are copied onto the fragment object after the transactions are
        // committed.
        f.layoutType = shapeType;
        f.frameMode = frameCount;
        // canvasController always refers to the fragment last committed by this method, and it is
        // the one removed on the next call.
        canvasController = f;
        System.gc();
    }

    /**
     * Wrapper used by the collage-size calculation in onCreate.
     */
    public int min(int value1, int value2) {
        return Math.min(value1, value2);
    }

    /**
     * Writes into a "Photo Group Maker" folder on external storage, under the name <current
     * millis>saved_image.png. Every failure is caught and logged, and the method then returns
     * null.
     */
    protected String saveImage(Bitmap bitmap) {
        String path = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/Photo Group Maker");
            // mkdirs returns false when the folder already exists. The result is not checked.
            file.mkdirs();
            String fileName = System.currentTimeMillis() + "saved_image.png";
            File imageFile = new File(file, fileName);
            // The name holds the current time in milliseconds, so a clash only happens when two
            // saves fall in the same millisecond.
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                // The stream is closed by try-with-resources. The path is set only after a
                // successful write and close.
                try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                    // The data is JPEG at quality 90, whatever the file name says. A null bitmap
                    // throws here, the exception is caught, and null is returned.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    outputStream.flush();
                }
                path = imageFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Called after a layout tap. It shows the loading dialog, waits one second, then calls
     * showFragment(true) from doInBackground so the new layout replaces the old one, and dismisses
     * the dialog in onPostExecute.
     */
    private void showFragmentDelayed() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {

                return loadFragment((String[])objects);

            }

            @Override
            protected void onPostExecute(Object o) {
               finishLoading((String)o);
            }

            @Override
            protected void onPreExecute() {
                loadingDialog.show();
            }

            protected String loadFragment(String... param){

                try {
                    // An interrupt only cuts the pause short. The rebuild still happens.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                showFragment(true);
                return null;
            }
            protected void finishLoading(String result){
                loadingDialog.dismiss();
            }
        }.execute(new String[0]);
    }
    /**
     * A loading dialog still showing when the activity pauses is closed here, so it is not left
     * behind.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The effect is computed on a worker thread and shown in onPostExecute. Both stages read
     * selectedFrame and effectIndex when they run, not when the task was started.
     */
    private void applyEffect(ImageView imageView) {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {

                return applyInBackground((String[]) objects);

            }

            @Override
            protected void onPostExecute(Object o) {
                applyFinished((String) o);

            }

            @Override
            protected void onPreExecute() {
                loadingDialog.show();
            }

            protected String applyInBackground(String... params) {
                // selectedFrame chooses which frame slot, from 1 to 6, gets the effect whose index
                // is held in effectIndex; 0 means no gallery image is chosen.
                switch (selectedFrame) {
                    case 0:
                        // doInBackground is off the UI thread, so the toast is posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "please select the gallery image to apply color effects", Toast.LENGTH_SHORT).show();
                            }
                        });

                        return null;
                    case 1:
                        // Example: slot 3 reads frameBitmap3 and stores the filtered copy in
                        // frameBitmap10. The source is kept, so an effect always starts from the
                        // unfiltered image.
                        GroupSettings.frameBitmap8 =
                                ImageEffects.applyEffect(effectIndex, GroupSettings.frameBitmap1);
                        break;
                    case 2:
                        GroupSettings.frameBitmap9 =
                                ImageEffects.applyEffect(effectIndex, GroupSettings.frameBitmap2);
                        break;
                    case 3:
                        GroupSettings.frameBitmap10 =
                                ImageEffects.applyEffect(effectIndex, GroupSettings.frameBitmap3);
                        break;
                    case 4:
                        GroupSettings.frameBitmap11 =
                                ImageEffects.applyEffect(effectIndex, GroupSettings.frameBitmap4);
                        break;
                    case 5:
                        GroupSettings.frameBitmap12 =
                                ImageEffects.applyEffect(effectIndex, GroupSettings.frameBitmap5);
                        break;
                    case 6:
                        GroupSettings.frameBitmap13 =
                                ImageEffects.applyEffect(effectIndex, GroupSettings.frameBitmap6);
                        break;
                }
                return null;

            }

            // Each slot flags its placeholder in BitmapFlags and then shows the filtered bitmap.
            // CROSS and SHAPE layouts re-mask slots 1–4 through maskBitmap with the frame's
            // current touch matrix. Slots 5 and 6, and all CLASSIC layouts, go through
            // setPlaceholder. Slot 0 skips this and only clears the tint.
            protected void applyFinished(String result) {
                switch (selectedFrame) {
                    case 1:
                        BitmapFlags.frame1Placeholder = true;
                        if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
                            // The null check covers only the CROSS and SHAPE branch. The
                            // setPlaceholder calls below dereference canvasController directly.
                            if (canvasController != null)
                                canvasController.maskBitmap(canvasController.sourceBitmap1, canvasController.frameView1, canvasController.frameTouch1.getCurrentMatrix(), GroupSettings.frameBitmap1, GroupSettings.frameBitmap8, BitmapFlags.frame1Placeholder);
                            break;
                        }
                        canvasController.setPlaceholder(selectedFrame);
                        break;
                    case 2:
                        BitmapFlags.frame2Placeholder = true;
                        if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
                            if (canvasController != null)
                                canvasController.maskBitmap(canvasController.sourceBitmap2, canvasController.frameView2, canvasController.frameTouch2.getCurrentMatrix(), GroupSettings.frameBitmap2, GroupSettings.frameBitmap9, BitmapFlags.frame2Placeholder);
                            break;
                        }
                        canvasController.setPlaceholder(selectedFrame);
                        break;
                    case 3:
                        BitmapFlags.frame3Placeholder = true;
                        if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
                            if (canvasController != null)
                                canvasController.maskBitmap(canvasController.sourceBitmap3, canvasController.frameView3, canvasController.frameTouch3.getCurrentMatrix(), GroupSettings.frameBitmap3, GroupSettings.frameBitmap10, BitmapFlags.frame3Placeholder);
                            break;
                        }
                        canvasController.setPlaceholder(selectedFrame);
                        break;
                    case 4:
                        BitmapFlags.frame4Placeholder = true;
                        if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
                            if (canvasController != null)
                                canvasController.maskBitmap(canvasController.sourceBitmap4, canvasController.frameView4, canvasController.frameTouch4.getCurrentMatrix(), GroupSettings.frameBitmap4, GroupSettings.frameBitmap11, BitmapFlags.frame4Placeholder);
                            break;
                        }
                        canvasController.setPlaceholder(selectedFrame);
                        break;
                    case 5:
                        BitmapFlags.frame5Placeholder = true;
                        canvasController.setPlaceholder(selectedFrame);
                        break;
                    case 6:
                        BitmapFlags.frame6Placeholder = true;
                        canvasController.setPlaceholder(selectedFrame);
                        break;

                }
                // Clears the clickColor tint on the tapped preview. The try covers an ImageView
                // with no drawable.
                try {
                    imageView.getDrawable().clearColorFilter();
                    imageView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
            }
        }.execute(new String[0]);
    }

    // Builds a white-bordered preview of each of the 21 effects
    private void buildEffectBitmaps(Bitmap source) {
        // Effect numbers 1–21 are the ones onEffectSelected can send, since it adds 1 to the list
        // position.
        for(int i =1; i<=21;i++){

            Bitmap bitmap = ImageEffects.applyEffect(i,source);
            // The effect output is copied into a fresh ARGB_8888 bitmap before the border is drawn
            // on the copy.
            Bitmap temp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas myCanvas = new Canvas(temp);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.WHITE);

// Paint the bitmap onto the canvas.
            myCanvas.drawBitmap(bitmap, 0, 0, null);
            // The rectangle uses the source size, 60×60 here. The 2-pixel stroke is centred on the
            // edges, so about one pixel of it falls inside the bitmap.
            myCanvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);

            bitmapList.add(temp);

        }
    }


    /**
     * Starts a new text: clears the tag and style values, empties the preview, then shows the main
     * text dialog with the entry dialog above it. applyText does nothing here because currentTag
     * was just cleared. textColor and font keep their previous values.
     */
    public void resetText() {
        currentTag = null;
        fontIndex = -1;
        borderColor = Color.WHITE;
        shadowColor = Color.GRAY;
        borderWidth = 0;
        shadowOffset = 1;
        textOpacity = 1.0f;
        shadowOffset = 1;
        classicView.text = "";
        applyText();
        textDialog.show();
        showTextDialog();
        textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), galsavio.photo_group_maker.R.color.White), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Every style change goes through here. With no text yet, the new values are stored but the
     * preview is not touched.
     */
    private void applyText() {
        if (currentTag != null) {
            classicView.configure(currentTag, font, textColor, shadowColor, borderColor, borderWidth, shadowOffset, textOpacity);
            classicView.invalidate();
        }
    }

    /**
     * A new entry dialog is built on each call. OK rejects empty input. Close discards the input.
     * A cancel by back or an outside tap still copies the typed text, even empty, into currentTag.
     */
    private void showTextDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must contain R.id.edittext, R.id.ok and R.id.close, which are looked up
        // below.
        dialog.setContentView(((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(galsavio.photo_group_maker.R.layout.edittext, null));
        // The dialog sizes to its layout.
        dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with y = 150 the dialog sits 150 pixels below the top edge.
        dialog.getWindow().setGravity(Gravity.TOP);
        // Only the inflated layout can be seen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.width = dialog.getWindow().getAttributes().width;
        attrs.height = dialog.getWindow().getAttributes().height;
        attrs.gravity = Gravity.TOP;
        // The dialog sits 150 pixels below the top so the preview stays visible under it.
        attrs.y = 150;
        dialog.getWindow().setAttributes(attrs);
        final EditText editText = (EditText) dialog.findViewById(galsavio.photo_group_maker.R.id.edittext);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), galsavio.photo_group_maker.R.color.White), PorterDuff.Mode.SRC_ATOP);
                dialog.dismiss();
                // An empty string here makes currentTag non-empty-checked later by the done
                // button, which rejects it with a toast.
                currentTag = editText.getText().toString();
                applyText();
            }
        });
        ImageButton okButton = (ImageButton) dialog.findViewById(galsavio.photo_group_maker.R.id.ok);
        ImageButton cancelButton = (ImageButton) dialog.findViewById(galsavio.photo_group_maker.R.id.close);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentTag = editText.getText().toString();
                // Empty input keeps the dialog open. currentTag is already the empty string at
                // this point.
                if (currentTag.length() == 0) {
                    Toast.makeText(getApplicationContext(), "please enter text", Toast.LENGTH_LONG).show();
                    return;
                }
                textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), galsavio.photo_group_maker.R.color.White), PorterDuff.Mode.SRC_ATOP);
                dialog.dismiss();
                applyText();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), galsavio.photo_group_maker.R.color.White), PorterDuff.Mode.SRC_ATOP);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Indices match the sample order set up in onCreate, so option n and case n load the same
     * asset. An index outside 0–13 keeps the current font and still redraws.
     */
    private void setFontStyle(int index) {
        if (currentTag != null) {
            switch (index) {
                case 0:
                    font = Typeface.createFromAsset(getAssets(), "fonts/Adler.ttf");
                    break;
                case 1:
                    font = Typeface.createFromAsset(getAssets(), "fonts/BLKCHCRY.TTF");
                    break;
                case 2:
                    font = Typeface.createFromAsset(getAssets(), "fonts/earwig factory rg.ttf");
                    break;
                case 3:
                    font = Typeface.createFromAsset(getAssets(), "fonts/good times rg.ttf");
                    break;
                case 4:
                    font = Typeface.createFromAsset(getAssets(), "fonts/HOMOARAK.TTF");
                    break;
                case 5:
                    font = Typeface.createFromAsset(getAssets(), "fonts/MetalMacabre.ttf");
                    break;
                case 6:
                    font = Typeface.createFromAsset(getAssets(), "fonts/njnaruto.ttf");
                    break;
                case 7:
                    font = Typeface.createFromAsset(getAssets(), "fonts/Precious.ttf");
                    break;
                case 8:
                    font = Typeface.createFromAsset(getAssets(), "fonts/Quikhand.ttf");
                    break;
                case 9:
                    font = Typeface.createFromAsset(getAssets(), "fonts/SCRIPALT.ttf");
                    break;
                case 10:
                    font = Typeface.createFromAsset(getAssets(), "fonts/SCRIPTIN.ttf");
                    break;
                case 11:
                    font = Typeface.createFromAsset(getAssets(), "fonts/sofachrome rg it.ttf");
                    break;
                case 12:
                    font = Typeface.createFromAsset(getAssets(), "fonts/sofachrome rg.ttf");
                    break;
                case 13:
                    font = Typeface.createFromAsset(getAssets(), "fonts/still time.ttf");
                    break;
            }
            applyText();
        }
    }


    /**
     * Each tap adds a new sticker view over the whole frame area. Its delete callback removes
     * exactly that view.
     */
    public void addSticker(int resId) {

        final AppSettings sticker = new AppSettings(this);
        sticker.setImageResource(resId);
        sticker.setOperationListener(new AppSettings.OperationListener() {
            @Override
            public void onDeleted() {
                frameLayout.removeView(sticker);
            }

            @Override
            public void onSelected(AppSettings selected) {
                // This assumes selectedSticker is already set, since it is dereferenced before it
                // is replaced; selecting a sticker moves edit mode from the old one to the new
                // one.
                selectedSticker.setInEdit(false);
                selectedSticker = selected;
                selectedSticker.setInEdit(true);
            }
        });
        // The sticker view covers the whole frame area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(sticker, layoutParams);
        frameLayout.invalidate();
        sticker.invalidate();
        editItem(sticker);
    }

    /**
     * Moves edit mode to the given item. It copes with no earlier selection, unlike the onSelected
     * callbacks.
     */
    private void editItem(final AppSettings item)
    {
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
        selectedSticker = item;
        selectedSticker.setInEdit(true);
    }
    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A view that is not laid out
     * yet has size 0, createBitmap then throws IllegalArgumentException, which is logged, and null
     * is returned.
     */
    public Bitmap captureScreenshot(View view)
    {
        Bitmap bitmap = null;
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
        if (view != null)
        {
            try
            {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
            catch (Exception e)
            {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return bitmap;
    }
    /**
     * One step of back navigation. Top-level panels close to homePage, dialog tools close to
     * textPage, sticker categories close to stickersPage, and back on homePage finishes the
     * screen.
     */
    private void closeCurrentPage()
    {
        switch (currentPage)
        {
            case textPage:
            {
                // Closing the text page drops the dialog and any unplaced text.
                textDialog.dismiss();
                textButton.getDrawable().clearColorFilter();
                currentPage = PageType.homePage;
                break;
            }
            case sizePage:
            {
                sizeButton.getDrawable().clearColorFilter();
                editLayout.startAnimation(hideAnim);
                editLayout.setVisibility(View.INVISIBLE);
                editLayout.setAlpha(0.5f);
                currentPage = PageType.homePage;
                break;
            }
            case overlayPage:
            {
                overlayButton.getDrawable().clearColorFilter();
                frameList.startAnimation(hideAnim);
                frameList.setVisibility(View.INVISIBLE);
                currentPage = PageType.homePage;
                break;
            }
            case framesPage:
            {
                framesButton.getDrawable().clearColorFilter();
                framesList.startAnimation(hideAnim);
                framesList.setVisibility(View.INVISIBLE);
                currentPage = PageType.homePage;
                break;
            }
            case colorEffectsPage:
            {
                colorEffectsButton.getDrawable().clearColorFilter();
                colorEffectsList.startAnimation(hideAnim);
                colorEffectsList.setVisibility(View.INVISIBLE);
                currentPage = PageType.homePage;
                break;
            }
            case bgPage:
            {
                bgButton.getDrawable().clearColorFilter();
                backgroundRecycler.startAnimation(hideAnim);
                backgroundRecycler.setVisibility(View.INVISIBLE);
                backgroundRecycler.setAlpha(0.5f);
                currentPage = PageType.homePage;
                break;
            }
            case colorPage:
            {
                bgColorButton.getDrawable().clearColorFilter();
                colorSeekBar.startAnimation(hideAnim);
                colorSeekBar.setVisibility(View.INVISIBLE);
                colorSeekBar.setAlpha(0.5f);
                currentPage = PageType.homePage;
                break;
            }
            case stickersPage:
            {
                stickersButton.getDrawable().clearColorFilter();
                // Reverses the toolbar swap made when stickers were opened.
                stickersScroll.startAnimation(fadeOutAnimation);
                stickersScroll.setVisibility(View.INVISIBLE);
                bottomScroll.startAnimation(fadeInAnimation);
                bottomScroll.setVisibility(View.VISIBLE);
                currentPage = PageType.homePage;
                break;
            }
            case homePage:
                // Back from the home page ends the editor after clearing static state.
                resetAndFinish();
                break;
            case fontPage:
            {
                fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.White), PorterDuff.Mode.SRC_ATOP);
                bottomLayout.startAnimation(hideAnim);
                bottomLayout.setVisibility(View.INVISIBLE);
                // Leaves the text dialog open and goes back to its top level.
                currentPage = PageType.textPage;
                break;
            }
            case birthdayPage:
            {
                // Each sticker category has its own icon and list pair.
                birthdayIcon.getDrawable().clearColorFilter();
                birthdayList.startAnimation(hideAnim);
                birthdayList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case borderPage:
            {
                borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.White), PorterDuff.Mode.SRC_ATOP);
                borderLayout.startAnimation(hideAnim);
                borderLayout.setVisibility(View.INVISIBLE);
                currentPage = PageType.textPage;
                break;
            }
            case businessPage:
            {
                businessIcon.getDrawable().clearColorFilter();
                businessList.startAnimation(hideAnim);
                businessList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case textColorPage:
            {
                textColorButton.getDrawable().clearColorFilter();
                textColorLayout.startAnimation(hideAnim);
                textColorLayout.setVisibility(View.INVISIBLE);
                currentPage = PageType.textPage;
                break;
            }
            case fearPage:
            {
                fearIcon.getDrawable().clearColorFilter();
                fearList.startAnimation(hideAnim);
                fearList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case flowersPage:
            {
                flowersIcon.getDrawable().clearColorFilter();
                flowersList.startAnimation(hideAnim);
                flowersList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;

                break;
            }
            case friendPage:
            {
                friendIcon.getDrawable().clearColorFilter();
                friendshipList.startAnimation(hideAnim);
                friendshipList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case fruitPage:
            {
                fruitIcon.getDrawable().clearColorFilter();
                fruitList.startAnimation(hideAnim);
                fruitList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case ghostPage:
            {
                ghostIcon.getDrawable().clearColorFilter();
                ghostList.startAnimation(hideAnim);
                ghostList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case hairPage:
            {
                hairIcon.getDrawable().clearColorFilter();
                hairList.startAnimation(hideAnim);
                hairList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case lovePage:
            {
                loveIcon.getDrawable().clearColorFilter();
                effectList.startAnimation(hideAnim);
                effectList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case smileyPage:
            {
                smileyIcon.getDrawable().clearColorFilter();
                flipList.startAnimation(hideAnim);
                flipList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case tatooPage:
            {
                tatooIcon.getDrawable().clearColorFilter();
                alignList.startAnimation(hideAnim);
                alignList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case opacityPage:
            {
                opacityButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.White), PorterDuff.Mode.SRC_ATOP);
                opacityLayout.startAnimation(hideAnim);
                opacityLayout.setVisibility(View.INVISIBLE);
                currentPage = PageType.textPage;
                break;
            }
            case shadowPage:
            {
                shadowButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.White), PorterDuff.Mode.SRC_ATOP);
                shadowLayout.startAnimation(hideAnim);
                shadowLayout.setVisibility(View.INVISIBLE);
                currentPage = PageType.textPage;
                break;
            }
            default:
                resetAndFinish();
                break;
        }
    }
    /**
     * The system back key and the ClassicView back callback both go through closeCurrentPage, so
     * the rules for back are the same in the text dialog and in the main screen.
     */
    @Override
    public void onBackPressed()
    {
        closeCurrentPage();
    }
    @Override
    public void onBackKeyPressed()
    {
        closeCurrentPage();
    }
    /**
     * These values are static, so they outlive this activity. They are put back to their starting
     * values before finishing so the next session starts clean. GroupSettings.backgroundColor is
     * an int colour and is also what onBackgroundSelected uses for position 0.
     */
    private void resetAndFinish()
    {
        GroupSettings.overlayResId = 0;
        GroupSettings.defaultSize = 10;
        // The zoom limit is reset along with the other statics so the next editor starts with the
        // same limits.
        ZoomableRelativeLayout.maxScale = 15f;
        GroupSettings.backgroundColor = Color.WHITE;
        MainActivity.colorPicked = false;
        GroupSettings.backgroundType = 0;
        displayScale = 1.0F;
        finish();
    }
    /**
     * Lets other code take the current sticker out of edit mode without a reference to this
     * activity.
     */
    public static void clearEdit()
    {
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The loading and text dialogs are not dismissed here. onPause already closes a showing
        // loading dialog.
        System.gc();
    }
    @Override
    public void onBackgroundSelected(int position, ImageView imageView)
    {
        // Position 0 is the plain-colour entry, and the colour comes from
        // GroupSettings.backgroundColor. Other positions are image backgrounds offset by one:
        // position 1 maps to backgroundImages[0]. GroupSettings.backgroundType records which kind is
        // active, 0 for colour and 1 for image.
        if (position == 0)
        {
            GroupSettings.backgroundType = 0;
            canvasController.containerLayout.setBackgroundColor(GroupSettings.backgroundColor);
        }
        else
        {
            GroupSettings.backgroundType = 1;
            final Bitmap bk_bitmap = BitmapFactory.decodeResource(getResources(), backgroundImages[position - 1]);
            // Tiling repeats a small background image across the whole container instead of
            // stretching it.
            final BitmapDrawable bk_drawable = new BitmapDrawable(bk_bitmap);
            bk_drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // The drawable is stored in GroupSettings as well as set on the container, so code
            // outside this class can reach the current background image.
            GroupSettings.backgroundDrawable = bk_drawable;
            canvasController.containerLayout.setBackgroundDrawable(bk_drawable);
        }
        canvasController.containerLayout.invalidate();
    }
    @Override
    public void onFrameSelected(int position, ImageView view)
    {
        // Both selectedIndex and imagePosition are set to the tapped position before
        // showFragmentDelayed runs.
        selectedIndex = position;
        // Tints the tapped thumbnail before the delayed rebuild starts.
        view.setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.clickColor), PorterDuff.Mode.SRC_ATOP);
        imagePosition = position;
        showFragmentDelayed();
    }
    @Override
    public void onOverlaySelected(int position, ImageView imageView)
    {
        // As with backgrounds, position 0 means the default frame, and the other positions are
        // shifted by one into imageResources. GroupSettings.overlayResId stores the resource id itself
        // rather than the list position, and 0 means the default.
        if (position == 0)
        {
            effectImage.setImageResource(defaultFrameRes);
            GroupSettings.overlayResId = 0;
        }
        else
        {
            effectImage.setImageResource(imageResources[position - 1]);
            GroupSettings.overlayResId = imageResources[position - 1];
        }
    }
    @Override
    public void onEffectSelected(int position, ImageView view)
    {
        // effectIndex is one-based. List position 0 gives effectIndex 1.
        effectIndex = position + 1;
        applyEffect(view);
    }
    /**
     * Each sticker callback indexes its own resource array by the list position, which matches
     * because the adapter was built from the same array.
     */
    @Override
    public void onSmileySelected(int position)
    {
        selectedIndex = position;
        addSticker(smileyImages[selectedIndex]);
    }
    @Override
    public void onFriendshipSelected(int position)
    {
        selectedIndex = position;
        addSticker(friendImages[selectedIndex]);
    }
    @Override
    public void onLoveSelected(int position)
    {
        selectedIndex = position;
        addSticker(loveImages[selectedIndex]);
    }
    @Override
    public void onBirthdaySelected(int position)
    {
        selectedIndex = position;
        addSticker(birthdayImages[selectedIndex]);
    }
    @Override
    public void onBusinessSelected(int position)
    {
        selectedIndex = position;
        addSticker(businessImages[selectedIndex]);
    }
    @Override
    public void onTatooSelected(int position)
    {
        selectedIndex = position;
        addSticker(tattooImages[selectedIndex]);
    }
    @Override
    public void onFearSelected(int position)
    {
        selectedIndex = position;
        addSticker(fearImages[selectedIndex]);
    }
    @Override
    public void onFlowerSelected(int position)
    {
        selectedIndex = position;
        addSticker(flowerImages[selectedIndex]);
    }
    @Override
    public void onFruitSelected(int position)
    {
        selectedIndex = position;
        addSticker(fruitImages[selectedIndex]);
    }
    @Override
    public void onGhostSelected(int position)
    {
        selectedIndex = position;
        addSticker(ghostImages[selectedIndex]);
    }
    @Override
    public void onHairSelected(int position)
    {
        selectedIndex = position;
        addSticker(hairImages[selectedIndex]);
    }
    /**
     * bg_color is the only view registered with this activity as its click listener. The branch
     * follows the same hide-then-show pattern as the other toolbar buttons, with colorSeekBar as
     * the panel.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bg_color:
                bgColorButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.clickColor), PorterDuff.Mode.SRC_ATOP);
                mainLayout2.setVisibility(View.VISIBLE);
                if (currentPage == PageType.sizePage)
                {
                    sizeButton.getDrawable().clearColorFilter();
                    editLayout.startAnimation(fadeAnim);
                    editLayout.setVisibility(View.INVISIBLE);
                    editLayout.setAlpha(0.5f);
                }
                else if (currentPage == PageType.bgPage)
                {
                    bgButton.getDrawable().clearColorFilter();
                    backgroundRecycler.startAnimation(fadeAnim);
                    backgroundRecycler.setVisibility(View.INVISIBLE);
                    backgroundRecycler.setAlpha(0.5f);
                }
                else if (currentPage == PageType.framesPage)
                {
                    framesButton.getDrawable().clearColorFilter();
                    framesList.startAnimation(fadeAnim);
                    framesList.setVisibility(View.INVISIBLE);
                }
                else if (currentPage == PageType.overlayPage)
                {
                    overlayButton.getDrawable().clearColorFilter();
                    frameList.startAnimation(fadeAnim);
                    frameList.setVisibility(View.INVISIBLE);
                }
                else if (currentPage == PageType.colorEffectsPage)
                {
                    colorEffectsButton.getDrawable().clearColorFilter();
                    colorEffectsList.startAnimation(fadeAnim);
                    colorEffectsList.setVisibility(View.INVISIBLE);
                }
                else if (currentPage == PageType.colorPage)
                {
                    return;
                }
                currentPage = PageType.colorPage;
                colorSeekBar.startAnimation(showAnim);
                colorSeekBar.setVisibility(View.VISIBLE);
                colorSeekBar.setAlpha(1.0f);
                break;
        }
    }
    @Override
    public void onAnimationStart(Animation animation)
    {

    }
    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
    @Override
    public void onAnimationEnd(Animation animation)
    {

    }
    /**
     * Returning false from every gesture callback means no gesture is consumed here.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e)
    {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e)
    {

    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return false;
    }
    /**
     * The framework seek bar callbacks are unused. Every slider in this screen is a
     * DiscreteSeekBar or ColorPickerSeekBar with its own listener.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
