package galsavio.photo_group_maker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import galsavio.photo_group_maker.ClassicView;
import galsavio.photo_group_maker.CollageState;
import galsavio.photo_group_maker.ColorPalette;
import galsavio.photo_group_maker.ColorPickerSeekBar;
import galsavio.photo_group_maker.DiscreteSeekBar;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.LoadingDialog;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.ShareActivity;
import galsavio.photo_group_maker.StrokeTextView;
import galsavio.photo_group_maker.ZoomableRelativeLayout;
import galsavio.photo_group_maker.adapter.OptionGridAdapter;
import galsavio.photo_group_maker.util.InterstitialAds;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.sticker.AppSettings;
import java.util.ArrayList;

public class MainActivity extends Activity implements
		OnGestureListener, OnClickListener, AnimationListener,SeekBar.OnSeekBarChangeListener,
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

	// Which tool panel is currently open
	enum PageType {
		homePage, sizePage, overlayPage, framesPage, stickersPage, colorPage, bgPage, textPage, colorEffectsPage, fontPage, borderPage, shadowPage, opacityPage, textColorPage, birthdayPage, businessPage, fearPage, flowersPage, friendPage, fruitPage, ghostPage, hairPage, lovePage, smileyPage, tatooPage
	}

	public static float displayScale = 1.0f;
	public static Typeface font;
	public static int textColor = Color.WHITE;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int shadowOffset = 0;
	public static int borderWidth = 1;
	public static float textOpacity = 1.0f;
	public static int activeEffect;
	public static boolean colorPicked;
	private static AppSettings selectedSticker;
	LinearLayout sizeLayout;
	Bundle intentExtras;
	public ImageButton textEditButton;
	public ImageButton fontButton;
	public ImageButton borderButton;
	public ImageButton textColorButton;
	public ImageButton backButton;
	public ImageButton addTextButton;
	public ImageButton deleteButton;
	TextView mainText;
	TextView subtitleText;
	ImageButton closeButton;
	String[] menuItems;
	RelativeLayout.LayoutParams fullLayoutParams;
	public PageType currentPage = PageType.homePage;
	public String currentTag = null;
	ImageButton sizeButton;
	ImageButton sizeButton2;
	ImageButton framesButton, overlayButton;
	ImageButton stickersButton;
	ImageButton colorEffectsButton;
	ImageButton bgButton;
	private ColorPickerSeekBar colorSeekBar;
	private RecyclerView framesList,frameList;
	private RecyclerView birthdayList;
	private RecyclerView businessList;
	private RecyclerView fearList;
	private RecyclerView flowersList;
	private RecyclerView friendshipList;
	private RecyclerView fruitList;
	private RecyclerView ghostList;
	private RecyclerView hairList;
	private RecyclerView effectList;
	private RecyclerView backgroundRecycler;
	private HorizontalScrollView stickersScroll;
	private RelativeLayout frameLayout;
	RelativeLayout mainLayout;
	private LinearLayout bottomLayout, borderLayout, opacityLayout, colorLayout, textColorLayout;
	private HorizontalScrollView bottomScroll;
	private Dialog textDialog;
	private ImageView homeImage, sizeImage, overlayImage, framesImage, colorImage, bgImage,shadowImage,borderImage,fontImage;
	private ClassicView classicView;
	TextView fontOption0, fontOption1, fontOption2, fontOption3, fontOption4, fontOption5, fontOption6, fontOption7,
			fontOption8, fontOption9, fontOption10, fontOption11, fontOption12, fontOption13;
	private int fontIndex;
	DiscreteSeekBar sizeSeekBar;
	DiscreteSeekBar opacitySeekBar;
	DiscreteSeekBar opacitySeekBar2;
	LinearLayout editLayout;
	private android.graphics.Bitmap bitmap;
	ImageView effectImage;
	private android.graphics.Bitmap previewBitmap;
	private LoadingDialog loadingDialog;
	private Animation fadeInAnimation;
	private Animation fadeOutAnimation;
	private Animation showAnim;
	private Animation hideAnim;
	private Animation leftInAnim;
	private Animation fadeAnim;
	private ImageButton textButton;
	RelativeLayout mainLayout2;
	RelativeLayout topLayout;
	private CollageFragment canvasController;
	private String currentText;
	private RecyclerView colorEffectsList;
	private RecyclerView alignList;
	private RecyclerView flipList;
	private GroupSettings.LayoutStyle shapeType;
	private GroupSettings.FrameCount frameCount;
	private ImageView sticker8View;
	private ImageView sticker5View;
	int borderLevel;
	private int imagePosition;
	private int[] defaultColors= ColorPalette.defaultColors ;
	private ArrayList<android.graphics.Bitmap> bitmapList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collage);

		// Starts every session with no effect active, so the colour effects button is blocked
		// until activeEffect changes.
		activeEffect = 0;

		// State is reset before any view reads it. The sliders later read GroupSettings values as
		// their starting positions.
		CollageState.init();
		GroupSettings.resetDefaults();

		intentExtras = getIntent().getExtras();
        // getExtras is used without a null check, so this screen expects to be started with
        // extras.
        imagePosition = intentExtras.getInt("key_image_pos",0);
		// A missing or wrongly typed extra is only logged. shapeType then stays null and every
		// layout-specific branch falls through to the default.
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

		showFragment(false);
		mainText = (TextView) findViewById(R.id.main_text);
		mainText.setText(LauncherActivity.appTitle);
		subtitleText = (TextView) findViewById(R.id.clg_txt);
		topLayout = (RelativeLayout) findViewById(R.id.main_layout1);
		editLayout = (LinearLayout) findViewById(R.id.size_seekbar);
		android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;
		closeButton = (ImageButton) findViewById(R.id.done);
		sizeLayout = (LinearLayout) findViewById(R.id.size_layout);
		frameList = (RecyclerView) findViewById(R.id.overlay_view);
		frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		frameList.setAdapter(new OptionGridAdapter(this, overlayIconIds, GroupSettings.ItemCategory.OVERLAYS));

		backgroundRecycler = (RecyclerView) findViewById(R.id.bg_view1);
		backgroundRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		backgroundRecycler.setAdapter(new OptionGridAdapter(this, backgroundIconIds, GroupSettings.ItemCategory.BACKGROUND));
		stickersScroll = (HorizontalScrollView) findViewById(R.id.stickers_view);
		frameLayout = (RelativeLayout) findViewById(R.id.framelayout);
		sizeButton = (ImageButton) findViewById(R.id.bg_color);
		sizeButton2 = (ImageButton) findViewById(R.id.bg_size);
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
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
		hideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		fadeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		leftInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_in);
		fullLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		colorEffectsList = (RecyclerView) findViewById(R.id.color_effects_view);
		colorEffectsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		overlayButton = (ImageButton) findViewById(R.id.overlay);


		// The SHAPE layout relabels the top bar and uses the stickers icon for the frames button.
		if(shapeType ==  GroupSettings.LayoutStyle.SHAPE) {
			subtitleText.setText("SHAPES");
			framesButton.setImageResource(R.mipmap.stickers);
		}

		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs only once. The listener removes itself before resizing, so setting the
				// layout params does not trigger another layout pass and call it again.
				mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
				int screenHeight = metrics.heightPixels;
				int screenWidth = metrics.widthPixels;
				// Measured inside the layout callback because the bar's height is only known after
				// the first layout pass.
				int backgroundScrollHeight = backgroundScroll.getMeasuredHeight();

				// Square collage area that fits above the background bar
				int size = min(screenWidth, screenHeight - backgroundScrollHeight);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
				// The left margin is a third of the spare width and the top margin a tenth of the
				// spare height. In the example above this gives 0 and (1920 − 1080) / 10 = 84.
				layoutParams.setMargins((screenWidth - size) / 3, (screenHeight - size) / 10, 0, 0);

				mainLayout.setLayoutParams(layoutParams);

			}
		});
		loadingDialog=new LoadingDialog(this);
		effectImage = (ImageView) findViewById(R.id.effect_image);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainLayout.invalidate();

				// The screenshot is captured on the UI thread before the task starts. Only writing
				// the file happens in the background.
				GroupSettings.frameBitmap7 = captureScreenshot(mainLayout);

				new AsyncTask() {

					@Override
					protected void onPostExecute(Object o) {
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
						// The saved path is kept in currentText, and the share screen reads it
						// after the ad. The task's own result is always null.
						currentText=saveImage(GroupSettings.frameBitmap7);
						return null;
					}

					protected void openShare(String screenshot) {

						// The loading dialog closes before the ad is shown, so the two never
						// overlap.
						loadingDialog.dismiss();
						// The share screen opens only from the ad's completion callback. If that
						// callback never fires, sharing does not start.
						InterstitialAds.showAd(MainActivity.this, new InterstitialAds.AdCallback() {
							@Override
							public void onComplete() {
								Intent intent = new Intent(getApplicationContext(),ShareActivity.class);
								intent.putExtra("share_path", currentText);
								startActivity(intent);


							}
						});

					}
				}.execute(new String[0]);
			}
		});
		sizeButton.setOnClickListener(this);
		// Each main tool button follows the same pattern: highlight itself, hide whichever panel
		// the current page shows and clear that panel's button tint, then show its own panel. A
		// repeat tap returns early after the hide step.
		sizeButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				sizeButton2.getDrawable().setColorFilter(
						ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				mainLayout2.setVisibility(View.VISIBLE);
				// The hiding branches fade panels to 0.5 alpha. The panel's own show path restores
				// it to 1.0 where it does so.
				if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(fadeAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
                     backgroundRecycler.setAlpha(0.5f);


				}

				else if (currentPage == PageType.colorPage) {
					sizeButton.getDrawable().clearColorFilter();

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
					// The size page is already open. Returning here keeps the show animation from
					// replaying.
					return;
				}
				currentPage = PageType.sizePage;

				editLayout.startAnimation(showAnim);
				editLayout.setVisibility(View.VISIBLE);
				editLayout.setAlpha(1.0f);
			}

		});

framesList = (RecyclerView) findViewById(R.id.frames_view);
		framesList.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));

		// Each frame item is 1/6.5 of the screen in each dimension. For example, a 1080-pixel
		// width gives 166-pixel items with 25-pixel side margins (1080 / 43).
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams((int) (widthPixels / 6.5f),
				(int) (heightPixels / 6.5f));
		layoutparams.leftMargin = layoutparams.rightMargin = (widthPixels / 43);
		layoutparams.topMargin = 5;
		layoutparams.bottomMargin = 2;

		OptionGridAdapter adapter = new OptionGridAdapter(this,defaultColors, GroupSettings.ItemCategory.FRAMES);
		// Highlights the frame chosen on the previous screen, using the key_image_pos extra
		// (default 0).
		adapter.setSelectedPosition(imagePosition);
		framesList.setAdapter(adapter);


		// Builds the colour effect previews off the UI thread
		new AsyncTask(){



			@Override
			protected Object doInBackground(Object[] params) {
				return prepareEffects((String[]) params);
			}

			protected String prepareEffects(String... params) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.color_effect);
				// The source image is scaled to 60×60 so that every generated effect thumbnail
				// stays small.
				previewBitmap = android.graphics.Bitmap.createScaledBitmap(bitmap, 60, 60, true);
				// Fills bitmapList, which the adapter below receives, so this must finish before
				// the adapter is created.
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
		OptionGridAdapter adapter7 = new OptionGridAdapter(this, friendshipImages, GroupSettings.ItemCategory.STICKER_FRIENDSHIP);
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


		framesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				framesButton.getDrawable().setColorFilter(
						ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				mainLayout2.setVisibility(View.VISIBLE);
				if (currentPage == PageType.sizePage) {
					sizeButton2.getDrawable().clearColorFilter();

					editLayout.startAnimation(fadeAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				} else if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(fadeAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
					backgroundRecycler.setAlpha(0.5f);


				} else if (currentPage == PageType.colorPage) {
					sizeButton.getDrawable().clearColorFilter();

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
				// Requests a collection after switching to the image-heavy frames list. The call
				// is only a hint to the VM.
				System.gc();
			}

		});
		overlayButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				overlayButton.getDrawable().setColorFilter(
						ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				mainLayout2.setVisibility(View.VISIBLE);
				if (currentPage == PageType.sizePage) {
					sizeButton2.getDrawable().clearColorFilter();

					editLayout.startAnimation(fadeAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				} else if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(fadeAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
					backgroundRecycler.setAlpha(0.5f);


				} else if (currentPage == PageType.colorPage) {
					sizeButton.getDrawable().clearColorFilter();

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
				if (currentPage == PageType.overlayPage) {
					return;
				}
				currentPage = PageType.overlayPage;

				frameList.startAnimation(showAnim);
				frameList.setVisibility(View.VISIBLE);
			}

		});
		stickersButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				stickersButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				// The stickers button uses hideAnim, whose listener removes the secondary panel
				// area once the fade ends.
				if (currentPage == PageType.sizePage) {
					sizeButton2.getDrawable().clearColorFilter();

					editLayout.startAnimation(hideAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				} else if (currentPage == PageType.colorPage) {
					sizeButton.getDrawable().clearColorFilter();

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
				currentPage = PageType.stickersPage;
				// The main tool bar is swapped for the sticker category bar instead of opening a
				// panel above it.
				bottomScroll.startAnimation(fadeOutAnimation);
				bottomScroll.setVisibility(View.INVISIBLE);
				stickersScroll.startAnimation(fadeInAnimation);
				stickersScroll.setVisibility(View.VISIBLE);
			}

		});
		textButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				textButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				if (currentPage == PageType.sizePage) {
					sizeButton2.getDrawable().clearColorFilter();

					editLayout.startAnimation(fadeAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				} else if (currentPage == PageType.bgPage) {
					bgButton.getDrawable().clearColorFilter();

					backgroundRecycler.startAnimation(fadeAnim);
					backgroundRecycler.setVisibility(View.INVISIBLE);
					backgroundRecycler.setAlpha(0.5f);


				} else if (currentPage == PageType.colorPage) {
					sizeButton.getDrawable().clearColorFilter();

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
				// Placeholder labels for the text options. Their count is not tied to the 14
				// fonts.
				menuItems = new String[]{"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC",
										 "ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC",};

// Opening the text page clears the previous text state before the dialog is used.
resetText();
}
		});
		homeImage = (ImageView) findViewById(R.id.sticker_1);
		sizeImage = (ImageView) findViewById(R.id.sticker_2);
		overlayImage = (ImageView) findViewById(R.id.sticker_3);
		framesImage = (ImageView) findViewById(R.id.sticker_4);
		sticker5View = (ImageView) findViewById(R.id.sticker_5);
		colorImage = (ImageView) findViewById(R.id.sticker_6);
		bgImage = (ImageView) findViewById(R.id.sticker_7);
		sticker8View = (ImageView) findViewById(R.id.sticker_8);
		fontImage = (ImageView) findViewById(R.id.sticker_9);
		borderImage = (ImageView) findViewById(R.id.sticker_10);
		shadowImage = (ImageView) findViewById(R.id.sticker_11);
		// The sticker category buttons hide only the first visible category list found in this
		// fixed order. This relies on at most one list being visible at a time.
		homeImage.setOnClickListener(new OnClickListener() {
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
				// The page check runs after hiding, so a repeat tap on the open category hides
				// nothing, because its own list is not in the checks.
				if (currentPage ==  PageType.birthdayPage) {

					return;
				}
				currentPage = PageType.birthdayPage;

				birthdayList.startAnimation(showAnim);
				birthdayList.setVisibility(View.VISIBLE);
			}


		});
		sizeImage.setOnClickListener(new OnClickListener() {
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
		overlayImage.setOnClickListener(new OnClickListener() {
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
		framesImage.setOnClickListener(new OnClickListener() {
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
		sticker5View.setOnClickListener(new OnClickListener() {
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
		colorImage.setOnClickListener(new OnClickListener() {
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
		bgImage.setOnClickListener(new OnClickListener() {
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
		sticker8View.setOnClickListener(new OnClickListener() {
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
		fontImage.setOnClickListener(new OnClickListener() {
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

		borderImage.setOnClickListener(new OnClickListener() {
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
		shadowImage.setOnClickListener(new OnClickListener() {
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

		// The page is set to home after all listeners are attached, and every tool icon starts
		// untinted.
		currentPage = PageType.homePage;

		bgButton.getDrawable().clearColorFilter();
		sizeButton2.getDrawable().clearColorFilter();
		sizeButton.getDrawable().clearColorFilter();
		framesButton.getDrawable().clearColorFilter();
		overlayButton.getDrawable().clearColorFilter();
		stickersButton.getDrawable().clearColorFilter();
		textButton.getDrawable().clearColorFilter();
		colorEffectsButton.getDrawable().clearColorFilter();


		bgButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				bgButton.getDrawable().setColorFilter(
						ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				mainLayout2.setVisibility(View.VISIBLE);

				if (currentPage == PageType.sizePage) {
					sizeButton2.getDrawable().clearColorFilter();

					editLayout.startAnimation(fadeAnim);
					editLayout.setVisibility(View.INVISIBLE);
					editLayout.setAlpha(0.5f);
				}

				else if (currentPage == PageType.colorPage) {
					sizeButton.getDrawable().clearColorFilter();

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

		colorEffectsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Effects are blocked while activeEffect is 0. This method only resets it to 0 and
				// never changes it, so a non-zero value has to come from elsewhere.
				if (activeEffect==0) {
					Toast.makeText(getApplicationContext(),
							"please select the gallery image to apply coloreffects", Toast.LENGTH_SHORT).show();
				} else {
					colorEffectsButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
							PorterDuff.Mode.SRC_ATOP);

					mainLayout2.setVisibility(View.VISIBLE);
					if (currentPage == PageType.sizePage) {
						sizeButton2.getDrawable().clearColorFilter();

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
						sizeButton.getDrawable().clearColorFilter();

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


		colorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
				// Only applies the colour after a touch on a colour picker has set colorPicked.
				// The flag is shared with the text fill picker, so touching either one enables
				// both.
				if(colorPicked) {
					GroupSettings.selectedStyle = color;

					// Writes the colour to GroupSettings first, so other code reading
					// selectedStyle sees the same background as the container.
					canvasController.containerLayout.setBackgroundColor(GroupSettings.selectedStyle);
					canvasController.containerLayout.invalidate();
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

		// The spacing bar covers 0–100. Its starting value of 10 is replaced by the stored spacing
		// further down.
		DiscreteSeekBar seekbar = (DiscreteSeekBar) findViewById(R.id.seekBar_size);
		seekbar.setMax(100);
		seekbar.setProgress(10);

		DiscreteSeekBar seekbar2 = (DiscreteSeekBar) findViewById(R.id.seekBar_corner);
		// CROSS and SHAPE layouts hide the spacing controls, and the second slider acts as a scale
		// instead of a corner radius.
		if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
			sizeLayout.setVisibility(View.GONE);
			seekbar2.setMin(0);
			seekbar2.setMax(100);
		} else {
			seekbar2.setMax(100);
			seekbar2.setProgress(GroupSettings.maxFrames);
		}
		// Applied in both branches, so the slider always starts at the stored maxFrames value.
		seekbar2.setProgress(GroupSettings.maxFrames);
		seekbar2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

				// The raw slider value is stored before branching, so both layout kinds keep
				// maxFrames in sync with the slider.
				GroupSettings.maxFrames = value;
				if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
					// In CROSS and SHAPE layouts the slider scales the zoom view instead of
					// rounding corners. 0 gives scale 1.0, 100 gives 0.5 and 50 gives 0.75.
					displayScale = 1 - (value / 200f);
					findViewById(R.id.zoomIn).setScaleX(displayScale);
					findViewById(R.id.zoomIn).setScaleY(displayScale);
				} else {
					// In other layouts the same slider value is used directly as a corner radius.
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

		// Overrides the earlier starting value of 10 with the stored spacing, so the bar reflects
		// the current settings.
		seekbar.setProgress(GroupSettings.cellSpacing);
		seekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// Reads the progress from the bar itself rather than from value. Both describe the
				// same 0–100 position.
				GroupSettings.cellSpacing = seekBar.getProgress();
				// The default size is half the spacing, with a floor of 1. For example, spacing 10
				// gives 5 and spacing 3 gives 1.
				GroupSettings.defaultSize = GroupSettings.cellSpacing/2;
				if(GroupSettings.defaultSize <= 1){
					GroupSettings.defaultSize = 1;
				}
				// Margins are recomputed on every change, so the collage follows the slider live.
				canvasController.updateMargins();
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

			}
		});

		// A stored non-zero resource id restores the previously chosen effect image. Zero means
		// none.
		if (GroupSettings.selectedIndex != 0) {
			effectImage.setImageResource(GroupSettings.selectedIndex);
		}

		 // When the hide animation ends, the secondary panel area is removed from layout. Only the
		 // stickers path uses hideAnim.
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


		textDialog = new Dialog(this);
		// The title bar must be removed before setContentView, or requestWindowFeature fails.
		textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		textDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.text_dialog1, null);
		textDialog.setContentView(layout);
		// The dialog spans the full width, is centred vertically and has a transparent background,
		// so only its inflated layout shows.
		textDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
		textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
		textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The dialog cannot be dismissed with back or an outside tap. The OK button is the only
		// shown exit.
		textDialog.setCancelable(false);

		textEditButton = (ImageButton) textDialog.findViewById(R.id.textedit);
		fontButton = (ImageButton) textDialog.findViewById(R.id.texttype);
		borderButton = (ImageButton) textDialog.findViewById(R.id.textboarder);
		textColorButton = (ImageButton) textDialog.findViewById(R.id.textcolor);
		backButton = (ImageButton) textDialog.findViewById(R.id.textok);
		addTextButton = (ImageButton) textDialog.findViewById(R.id.textshadow);
		deleteButton = (ImageButton) textDialog.findViewById(R.id.textopacity);


		// Unselected dialog tool icons are tinted white. The selected one is tinted clickColor.
		fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		addTextButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		deleteButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		backButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
				PorterDuff.Mode.SRC_ATOP);
		final RelativeLayout textLayout = (RelativeLayout) textDialog.findViewById(R.id.text_lay);
		bottomLayout = (LinearLayout) textDialog.findViewById(R.id.font_lay);
		final ColorPickerSeekBar colorShadowSeekBar= (ColorPickerSeekBar) textDialog.findViewById(R.id.textboardercolor);
		sizeSeekBar = (DiscreteSeekBar) textDialog.findViewById(R.id.seekbar);
		borderLayout = (LinearLayout) textDialog.findViewById(R.id.textboarderlay);
		final ColorPickerSeekBar colorFillSeekBar= (ColorPickerSeekBar) textDialog.findViewById(R.id.textcolorpicker);
		final ColorPickerSeekBar colorSeekBar= (ColorPickerSeekBar) textDialog.findViewById(R.id.textshadowcolor);
		opacitySeekBar = (DiscreteSeekBar) textDialog.findViewById(R.id.seekbarshadow);
		opacityLayout = (LinearLayout) textDialog.findViewById(R.id.textshadowlay);
		opacitySeekBar2 = (DiscreteSeekBar) textDialog.findViewById(R.id.opacityseekbar);
		colorLayout = (LinearLayout) textDialog.findViewById(R.id.textopacitylay);
		textColorLayout = (LinearLayout) textDialog.findViewById(R.id.textColorLinear);

		// The text preview view is added into the dialog's text area so edits can be seen before
		// confirming.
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

		// Each font option shows a sample in its own typeface. Index i matches the fontIndex set
		// by the click handlers below.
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
		// Each font option sets fontIndex to its own number and applies it through setFontStyle.
		// The indexes 0–13 must match the typeface order above.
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

		textEditButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);
				// Opening the text editor first closes every style panel and resets each panel's
				// icon tint.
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
				if (opacityLayout.getVisibility() == View.VISIBLE) {
					addTextButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if (colorLayout.getVisibility() == View.VISIBLE) {
					deleteButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					colorLayout.startAnimation(fadeAnim);
					colorLayout.setVisibility(View.INVISIBLE);
				}
				if (textColorLayout.getVisibility() == View.VISIBLE) {
					textColorButton.getDrawable().clearColorFilter();

					textColorLayout.startAnimation(fadeAnim);
					textColorLayout.setVisibility(View.INVISIBLE);
				}
				showTextDialog();
			}
		});

		fontButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
if(borderLayout.getVisibility() == View.VISIBLE){
	borderButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
			PorterDuff.Mode.SRC_ATOP);
	borderLayout.startAnimation(fadeAnim);
	borderLayout.setVisibility(View.INVISIBLE);
}
				if(opacityLayout.getVisibility() == View.VISIBLE){
					addTextButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if(colorLayout.getVisibility() == View.VISIBLE){
					deleteButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					colorLayout.startAnimation(fadeAnim);
					colorLayout.setVisibility(View.INVISIBLE);
				}
				if (textColorLayout.getVisibility() == View.VISIBLE) {
					textColorButton.getDrawable().clearColorFilter();

					textColorLayout.startAnimation(fadeAnim);
					textColorLayout.setVisibility(View.INVISIBLE);
				}
				// Tapping the already open panel does nothing, which avoids replaying its show
				// animation.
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

		borderButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(bottomLayout.getVisibility() == View.VISIBLE){
					fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					bottomLayout.startAnimation(fadeAnim);
					bottomLayout.setVisibility(View.INVISIBLE);
				}

				if(opacityLayout.getVisibility() == View.VISIBLE){
					addTextButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if(colorLayout.getVisibility() == View.VISIBLE){
					deleteButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					colorLayout.startAnimation(fadeAnim);
					colorLayout.setVisibility(View.INVISIBLE);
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
				// Style changes only apply once some text has been entered. With no text there is
				// nothing to re-render.
				if (currentTag != null) {
					// With no saved level the stroke falls back to one pixel. Otherwise the width
					// chosen earlier on the slider is reapplied.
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
		// The stroke slider starts at 0, which maps to the one-pixel default width.
		sizeSeekBar.setMax(100);
		sizeSeekBar.setProgress(0);
		sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				if (currentTag != null) {
					// A zero slider value still gives a one-pixel stroke, so the outline paint
					// never gets a width of 0.
					if(value == 0) {
						borderWidth = 1;
					} else {
						// Integer division turns the 0–100 slider into a stroke width of 0–10. For
						// example, 35 gives 3 and 100 gives 10.
						borderWidth = value / 10;
					}

					// Remembers the slider level so that reopening the border panel restores the
					// same stroke width.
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

				if (opacityLayout.getVisibility() == View.VISIBLE) {
					addTextButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
				}
				if (colorLayout.getVisibility() == View.VISIBLE) {
					deleteButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					colorLayout.startAnimation(fadeAnim);
					colorLayout.setVisibility(View.INVISIBLE);
				}
				// The textColorLayout check comes after the other panels close. A repeat tap still
				// closes those panels before returning.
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

        // The stroke and shadow colour pickers only act once text exists, like the sliders.
        colorShadowSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                if (currentTag != null) {
                	// This static field holds the text stroke colour, not a width.
                	// StrokeTextView.setText and paint2 below both read it as the outline colour.
                	screenWidth = color;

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
		colorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
				if (currentTag != null) {
					// This static field holds the text shadow colour, not a height. It is passed
					// to setShadowLayer and to StrokeTextView.setText in the shadow-colour
					// position.
					screenHeight=color;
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
		colorFillSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.ColorSeekBarListener() {
			@Override
			public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
				// Colour changes are ignored until the user has first touched this picker. This
				// stops the picker's initial callback from overwriting the default white text
				// colour.
				if (colorPicked) {
					textColor=color;
					applyText();
				}
			}

			@Override
			public void onColorTrackingStarted(SeekBar seekBar) {
               // Set on the first touch and never cleared here. After that, every colour callback
               // from either picker that checks it is applied.
               colorPicked=true;
			}

			@Override
			public void onColorTrackingStopped(SeekBar seekBar) {

			}
		});






		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rejects both null and empty text. Only non-empty text is turned into a sticker.
				if(currentTag == null || currentTag.length() == 0){
					Toast.makeText(getApplicationContext(), "Please Enter some Text..!", Toast.LENGTH_LONG).show();
				}else {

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
					if (opacityLayout.getVisibility() == View.VISIBLE) {
						addTextButton.getDrawable().setColorFilter(
								ContextCompat.getColor(getApplicationContext(), R.color.White),
								PorterDuff.Mode.SRC_ATOP);
						opacityLayout.setVisibility(View.INVISIBLE);
					}
					if (colorLayout.getVisibility() == View.VISIBLE) {
						deleteButton.getDrawable().setColorFilter(
								ContextCompat.getColor(getApplicationContext(), R.color.White),
								PorterDuff.Mode.SRC_ATOP);

						colorLayout.setVisibility(View.INVISIBLE);
					}
					if (textColorLayout.getVisibility() == View.VISIBLE) {
						textColorButton.getDrawable().clearColorFilter();

						textColorLayout.setVisibility(View.INVISIBLE);
					}
					// The main tool bar slides back in from the left when the text dialog closes.
					bottomScroll.startAnimation(leftInAnim);
					bottomScroll.setVisibility(View.VISIBLE);
					// This view is used only to measure the text. Its textWidth and textHeight
					// size the bitmap below.
					final StrokeTextView textView = new StrokeTextView(getApplicationContext());
					textView.setText(currentTag, font, textColor, screenHeight, screenWidth, borderWidth, shadowOffset, textOpacity);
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
					paint.setTextSize(100);
					paint2.setTextSize(100);
					paint.setAntiAlias(true);
					paint2.setAntiAlias(true);
					paint.setTextAlign(Paint.Align.CENTER);
					paint2.setTextAlign(Paint.Align.CENTER);

					paint.setColor(textColor);
					paint.setTextSize(100);
					// The shadow colour comes from screenHeight, and both offsets use
					// shadowOffset, so the shadow falls diagonally down and right.
					paint.setShadowLayer(1.5f, shadowOffset, shadowOffset, screenHeight);

					// The second paint draws only the outline, using borderWidth and the colour
					// stored in screenWidth.
					paint2.setStyle(Paint.Style.STROKE);
					paint2.setStrokeWidth(borderWidth);
					paint2.setColor(screenWidth);
					// The fill is drawn before the stroke, so the outline sits on top of the
					// filled glyphs.
					myCanvas.drawText(currentTag, myCanvas.getWidth() / 2, myCanvas.getHeight() / 2, paint);
					myCanvas.drawText(currentTag, myCanvas.getWidth() / 2, myCanvas.getHeight() / 2, paint2);

					final AppSettings sticker = new AppSettings(getApplicationContext());
					sticker.setBitmap(myBitmap);

					// Deleting removes the sticker view from the frame layout. Selecting moves
					// edit mode from the previous selection to this sticker.
					sticker.setOperationListener(new AppSettings.OperationListener() {
						@Override
						public void onDeleted() {
							frameLayout.removeView(sticker);
						}

						@Override
						public void onSelected(AppSettings sticker) {
							// Assumes a sticker was already selected. selectedSticker is static
							// and is only assigned here.
							selectedSticker.setInEdit(false);
							selectedSticker = sticker;
							selectedSticker.setInEdit(true);
						}
					});

					// The sticker fills the whole frame layout and positions its bitmap inside
					// that area.
					frameLayout.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					frameLayout.invalidate();
					sticker.invalidate();
					// The new sticker goes straight into edit mode.
					editItem(sticker);

					textDialog.dismiss();
					textButton.getDrawable().clearColorFilter();
					// After text is placed, the tool state returns to home and the text button
					// loses its highlight.
					currentPage = PageType.homePage;
				}
			}
		});
		opacitySeekBar.setMax(100);
		opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				if (currentTag != null) {
					// Integer arithmetic maps the 0–100 slider to a shadow offset of 0–20 pixels.
					// For example, 55 gives 110 / 10 = 11, and 100 gives 20.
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
		addTextButton.setOnClickListener(new OnClickListener() {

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
				if (colorLayout.getVisibility() == View.VISIBLE) {
					deleteButton.getDrawable().setColorFilter(
							ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);

					colorLayout.startAnimation(fadeAnim);
					colorLayout.setVisibility(View.INVISIBLE);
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

				addTextButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);
				if (currentTag != null) {
					// This overrides any earlier shadow slider value each time the panel is
					// entered from another panel.
					shadowOffset=10;
					// Opening the shadow panel resets the shadow to a 10-pixel gray offset, so the
					// shadow is visible at once before the user adjusts it.
					screenHeight = ContextCompat.getColor(getApplicationContext(), R.color.Gray);
					applyText();
				}
				opacityLayout.startAnimation(showAnim);
				opacityLayout.setVisibility(View.VISIBLE);
			}
		});

		deleteButton.setOnClickListener(new OnClickListener() {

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
					addTextButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.White),
							PorterDuff.Mode.SRC_ATOP);
					opacityLayout.startAnimation(fadeAnim);
					opacityLayout.setVisibility(View.INVISIBLE);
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


				deleteButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.clickColor),
						PorterDuff.Mode.SRC_ATOP);

				colorLayout.startAnimation(showAnim);
				colorLayout.setVisibility(View.VISIBLE);
			}
		});

		// The opacity slider starts at full, which maps to the 0.99 cap.
		opacitySeekBar2.setMax(100);
		opacitySeekBar2.setProgress(100);
		opacitySeekBar2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// Maps the 0–100 slider to an opacity fraction, since 2.55 * value / 255 equals
				// value / 100. For example, 50 gives 0.5 and 100 gives 1.0, which the cap below
				// lowers to 0.99.
				textOpacity = 2.55f * value / 255;

				// Opacity stays just under full. The largest stored value is 0.99, never 1.0.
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


}
