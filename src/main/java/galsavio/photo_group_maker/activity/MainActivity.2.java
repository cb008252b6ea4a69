package galsavio.photo_group_maker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.SeekBar;

import galsavio.photo_group_maker.ClassicView;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.adapter.OptionGridAdapter;

/**
 * Screen that hosts the photo editor. It registers itself as the callback for gestures, clicks,
 * animations, seek bars, ClassicView back keys and every OptionGridAdapter option category, so any
 * new category needs both a listener interface here and its own image array below.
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
	 * Static so other classes can read the font, screen size and text color without holding a
	 * reference to this activity. The values are shared across instances and outlive any one of
	 * them.
	 */
	public static Typeface font;
	public static int screenWidth, screenHeight;
	public static int textColor = Color.WHITE;

	ImageButton layoutButton, sizeButton, reflectionButton, textButton,
			sizeButton2, sizeSmallButton, rotationButton;

	/**
	 * Starts on the home page. It is public so code outside this class can check or switch which
	 * option panel is showing.
	 */
	public PageType currentPage = PageType.homePage;
	public String currentTag = null;

	/**
	 * One constant per option panel. The sticker pages (birthdayPage through tatooPage) line up
	 * one to one with the sticker image arrays below.
	 */
	enum PageType {
		homePage, sizePage, overlayPage, framesPage, stickersPage, colorPage, bgPage, textPage, colorEffectsPage, fontPage, borderPage, shadowPage, opacityPage, textColorPage, birthdayPage, businessPage, fearPage, flowersPage, friendPage, fruitPage, ghostPage, hairPage, lovePage, smileyPage, tatooPage
	}

	/**
	 * Sticker drawables for each category, listed in the order they appear in the grid. A picked
	 * position indexes straight into its array, so reordering entries changes which sticker a grid
	 * cell gives.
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
	/**
	 * Ghost is the largest sticker set, with 18 entries. Grid positions 0 to 17 are valid here,
	 * while friend allows only 0 to 4.
	 */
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
	 * Each collage layout array holds exactly 12 entries, index 0 to 11. Code that picks a layout
	 * by position across these arrays relies on them staying the same length, so keep all six in
	 * step when adding or removing one.
	 */
	int singleLayouts[] = { R.layout.single1_fragment_layout,
			R.layout.single2_fragment_layout, R.layout.single3_fragment_layout,
			R.layout.single4_fragment_layout, R.layout.single5_fragment_layout,
			R.layout.single6_fragment_layout, R.layout.single7_fragment_layout,
			R.layout.single8_fragment_layout, R.layout.single9_fragment_layout,
			R.layout.single10_fragment_layout,
			R.layout.single11_fragment_layout,
			R.layout.single12_fragment_layout, };


	int numberedLayouts[] = { R.layout.first_fragment_layout,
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
	/**
	 * The misspelled four6_fragament_layout and fouth_fragment_layout names must match the
	 * resource file names. Renaming one without the other breaks the build.
	 */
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
}
