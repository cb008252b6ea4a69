package galsavio.photo_group_maker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import galsavio.photo_group_maker.ClassicView;
import galsavio.photo_group_maker.ColorPickerSeekBar;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.ZoomableRelativeLayout;
import galsavio.photo_group_maker.adapter.OptionGridAdapter;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.sticker.AppSettings;


public class MainActivity extends Activity implements
        ClassicView.BackKeyListener,
        SeekBar.OnSeekBarChangeListener,
        Animation.AnimationListener,
        GestureDetector.OnGestureListener,
        View.OnClickListener,
        OptionGridAdapter.FrameListener,
        OptionGridAdapter.OverlayListener,
        OptionGridAdapter.EffectListener,
        OptionGridAdapter.SmileyStickerListener,
        OptionGridAdapter.FriendshipStickerListener,
        OptionGridAdapter.LoveStickerListener,
        OptionGridAdapter.BirthdayStickerListener,
        OptionGridAdapter.BusinessStickerListener,
        OptionGridAdapter.TatooStickerListener,
        OptionGridAdapter.FearStickerListener,
        OptionGridAdapter.FlowerStickerListener,
        OptionGridAdapter.FruitStickerListener,
        OptionGridAdapter.GhostStickerListener,
        OptionGridAdapter.HairStickerListener,
        OptionGridAdapter.BackgroundListener
{
    public static Typeface font;
    public static boolean colorPicked;
    public static int textColor = Color.WHITE;
    public static float displayScale = 1.0f;
    public static int screenWidth;
    public static int screenHeight;
    RelativeLayout mainLayout2;
    ImageView effectImage;
    ImageButton bgButton;
    ImageButton stickersButton;
    ImageButton colorEffectsButton;
    ImageButton overlayButton;
    ImageButton sizeButton;
    ImageButton sizeButton2;
    ImageButton framesButton;
    int defaultFrameRes = 0;
    LinearLayout editLayout;
    public PageType currentPage = PageType.homePage;
    public String currentTag = null;
    private RecyclerView backgroundRecycler;
    private HorizontalScrollView stickersScroll;
    private Animation showAnim;
    private Animation hideAnim;
    private Animation fadeAnim;
    private Animation scrollInAnim;
    private Animation scrollOutAnim;
    private ImageView overlayImage, sizeImage, framesImage, bgImage, fontImage, colorImage, borderImage, sticker5View, sticker6View, sticker7View, sticker8View;
    private RecyclerView flowersList, fearList;
    private RecyclerView ghostList, backgroundList, backgroundList2, alignList;
    private LinearLayout colorLayout,opacityLayout,textColorLayout, bottomLayout, borderLayout;
    private ImageButton textButton;
    public ImageButton fontButton, borderButton, textColorButton, addTextButton, opacityButton;

    /**
     * Recycler views
     */
    private RecyclerView frameList, effectList, colorEffectsList, smileyList;
    private RecyclerView hairList, fruitList2, framesList, foodList;
    private int borderIndex, imagePosition, selectedIndex;
    private CollageFragment canvasController;
    /**
     * Seek bar
     */
    private ColorPickerSeekBar colorSeekBar;
    private Dialog textDialog;
    private HorizontalScrollView bottomScroll;
    private static AppSettings selectedSticker;
    /**
     * Makes the given sticker the one being edited. The item must not be null, because setInEdit
     * is called on it without a check.
     */
    private void editItem(final AppSettings item)
    {
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
        selectedSticker = item;
        // Only one sticker is in edit mode at a time: the previous one is taken out of edit before
        // the new one is marked. The field is static so that clearEdit can reach it without an
        // activity instance.
        selectedSticker.setInEdit(true);
    }
    public Bitmap captureScreenshot(View backSettings)
    {
        // Returns null if the view is null or if creating or drawing the bitmap throws. Callers
        // must handle a null result.
        Bitmap bitmap = null;
        // The selected sticker leaves edit mode first so its edit state is not drawn into the
        // capture.
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
        if (backSettings != null)
        {
            try
            {
                // ARGB_8888 uses 4 bytes per pixel. For example, a 1080x1920 view needs about 8.3
                // MB, which is why allocation failures are caught here. A view that has not been
                // laid out yet has a width or height of 0, so createBitmap throws and the method
                // returns null.
                bitmap = Bitmap.createBitmap(backSettings.getWidth(), backSettings.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                backSettings.draw(canvas);
            }
            catch (Exception e)
            {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return bitmap;
    }
    private void closeCurrentPage()
    {
        // Back navigation works one level at a time. Sticker category pages return to
        // stickersPage, text option pages return to textPage, and top-level pages return to
        // homePage. Back on homePage, or on a page with no case here, resets shared state and
        // finishes the activity.
        switch (currentPage)
        {
            case textPage:
            {
                textDialog.dismiss();
                textButton.getDrawable().clearColorFilter();
                currentPage = PageType.homePage;
                break;
            }
            case sizePage:
            {
                sizeButton.getDrawable().clearColorFilter();
                editLayout.startAnimation(hideAnim);
                // Visibility changes straight after startAnimation. The view animation still
                // plays, and then the view stays hidden.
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
                sizeButton2.getDrawable().clearColorFilter();
                colorSeekBar.startAnimation(hideAnim);
                colorSeekBar.setVisibility(View.INVISIBLE);
                colorSeekBar.setAlpha(0.5f);
                currentPage = PageType.homePage;
                break;
            }
            case stickersPage:
            {
                stickersButton.getDrawable().clearColorFilter();
                // The stickers strip and the main bottom strip share one place on screen. Closing
                // the stickers page slides the stickers strip out and the main strip back in, so
                // exactly one of them is visible.
                stickersScroll.startAnimation(scrollOutAnim);
                stickersScroll.setVisibility(View.INVISIBLE);
                bottomScroll.startAnimation(scrollInAnim);
                bottomScroll.setVisibility(View.VISIBLE);
                currentPage = PageType.homePage;
                break;
            }
            case homePage:
                resetAndFinish();
                break;
            case fontPage:
            {
                // The text option pages tint their button white rather than clearing the filter.
                // This keeps the look of the text toolbar, which is still on screen because the
                // state drops back to textPage.
                fontButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.White), PorterDuff.Mode.SRC_ATOP);
                bottomLayout.startAnimation(hideAnim);
                bottomLayout.setVisibility(View.INVISIBLE);
                currentPage = PageType.textPage;
                break;
            }
            case birthdayPage:
            {
                // Each sticker category has its own icon and list pair. The icon names do not
                // follow the category names, so check the pairing here before changing either one.
                fontImage.getDrawable().clearColorFilter();
                effectList.startAnimation(hideAnim);
                effectList.setVisibility(View.INVISIBLE);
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
                sizeImage.getDrawable().clearColorFilter();
                backgroundList.startAnimation(hideAnim);
                backgroundList.setVisibility(View.INVISIBLE);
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
                overlayImage.getDrawable().clearColorFilter();
                fearList.startAnimation(hideAnim);
                fearList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case flowersPage:
            {
                framesImage.getDrawable().clearColorFilter();
                flowersList.startAnimation(hideAnim);
                flowersList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;

                break;
            }
            case friendPage:
            {
                sticker5View.getDrawable().clearColorFilter();
                alignList.startAnimation(hideAnim);
                alignList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case fruitPage:
            {
                colorImage.getDrawable().clearColorFilter();
                foodList.startAnimation(hideAnim);
                foodList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case ghostPage:
            {
                bgImage.getDrawable().clearColorFilter();
                ghostList.startAnimation(hideAnim);
                ghostList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case hairPage:
            {
                sticker8View.getDrawable().clearColorFilter();
                hairList.startAnimation(hideAnim);
                hairList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case lovePage:
            {
                sticker6View.getDrawable().clearColorFilter();
                backgroundList2.startAnimation(hideAnim);
                backgroundList2.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case smileyPage:
            {
                borderImage.getDrawable().clearColorFilter();
                smileyList.startAnimation(hideAnim);
                smileyList.setVisibility(View.INVISIBLE);
                currentPage = PageType.stickersPage;
                break;
            }
            case tatooPage:
            {
                sticker7View.getDrawable().clearColorFilter();
                fruitList2.startAnimation(hideAnim);
                fruitList2.setVisibility(View.INVISIBLE);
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
                addTextButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.White), PorterDuff.Mode.SRC_ATOP);
                colorLayout.startAnimation(hideAnim);
                colorLayout.setVisibility(View.INVISIBLE);
                currentPage = PageType.textPage;
                break;
            }
            default:
                resetAndFinish();
                break;
        }
    }
    /**
     * Hardware back and the BackKeyListener callback both go through the same one-level close
     * logic.
     */
    @Override
    public void onBackPressed()
    {
        closeCurrentPage();
    }
    @Override
    public void onBackPressed2()
    {
        closeCurrentPage();
    }
    /**
     * These values are static, so they outlive this activity. They are put back to their starting
     * values before finishing so the next session starts clean. GroupSettings.selectedStyle -1 is
     * an int colour and is also what onBackgroundSelected uses for position 0.
     */
    private void resetAndFinish()
    {
        GroupSettings.selectedIndex = 0;
        GroupSettings.defaultSize = 10;
        ZoomableRelativeLayout.maxScale = 15f;
        GroupSettings.selectedStyle = -1;
        MainActivity.colorPicked = false;
        GroupSettings.counter = 0;
        displayScale = 1.0F;
        finish();
    }
    public static void clearEdit()
    {
        if (selectedSticker != null)
            selectedSticker.setInEdit(false);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }
    @Override
    public void onBackgroundSelected(int position, ImageView imageView)
    {
        // Position 0 is the plain-colour entry, and the colour comes from
        // GroupSettings.selectedStyle. Other positions are image backgrounds offset by one:
        // position 1 maps to backgroundIconIdsAlt[0]. GroupSettings.counter records which kind is
        // active, 0 for colour and 1 for image.
        if (position == 0)
        {
            GroupSettings.counter = 0;
            canvasController.containerLayout.setBackgroundColor(GroupSettings.selectedStyle);
        }
        else
        {
            GroupSettings.counter = 1;
            final Bitmap bk_bitmap = BitmapFactory.decodeResource(getResources(), backgroundIconIdsAlt[position - 1]);
            final BitmapDrawable bk_drawable = new BitmapDrawable(bk_bitmap);
            // Repeat tiling fills the container with the image, whatever the container size is.
            bk_drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            GroupSettings.backgroundDrawable = bk_drawable;
            canvasController.containerLayout.setBackgroundDrawable(bk_drawable);
        }
        canvasController.containerLayout.invalidate();
    }
    @Override
    public void onFrameSelected(int position, ImageView sicker)
    {
        // Both selectedIndex and imagePosition are set to the tapped position before
        // refreshEditState runs.
        selectedIndex = position;
        // The tapped thumbnail is tinted with clickColor to mark it as selected.
        sicker.setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.clickColor), PorterDuff.Mode.SRC_ATOP);
        imagePosition = position;
        refreshEditState();
    }
    @Override
    public void onOverlaySelected(int position, ImageView imageView)
    {
        // As with backgrounds, position 0 means the default frame, and the other positions are
        // shifted by one into imageIds. GroupSettings.selectedIndex stores the resource id itself
        // rather than the list position, and 0 means the default.
        if (position == 0)
        {
            effectImage.setImageResource(defaultFrameRes);
            GroupSettings.selectedIndex = 0;
        }
        else
        {
            effectImage.setImageResource(imageIds[position - 1]);
            GroupSettings.selectedIndex = imageIds[position - 1];
        }
    }
    @Override
    public void onEffectSelected(int position, ImageView effectImage)
    {
        // borderIndex is one-based. List position 0 gives borderIndex 1.
        borderIndex = position + 1;
        applyEffect(effectImage);
    }
    @Override
    public void onSmileySelected(int position)
    {
        // Sticker positions index the image arrays directly, with no offset. Unlike backgrounds
        // and overlays, these lists have no leading default entry.
        selectedIndex = position;
        addSticker(smileyImages[selectedIndex]);
    }
    @Override
    public void onFriendshipSelected(int position)
    {
        selectedIndex = position;
        addSticker(friendshipImages[selectedIndex]);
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
    @Override
    public void onClick(View v1)
    {
        switch (v1.getId())
        {
            case R.id.bg_color:
                sizeButton2.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext() ,R.color.clickColor), PorterDuff.Mode.SRC_ATOP);
                mainLayout2.setVisibility(View.VISIBLE);
                // Whatever panel is currently open is hidden with the fade animation before the
                // colour seek bar is shown, so two panels never overlap.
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
                    // The colour page is already open, so nothing is re-animated and the state
                    // stays as it is.
                    return;
                }
                currentPage = PageType.colorPage;
                colorSeekBar.startAnimation(showAnim);
                colorSeekBar.setVisibility(View.VISIBLE);
                // Hidden panels are left at alpha 0.5, so alpha is restored to 1.0 each time a
                // panel is shown.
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
    /**
     * The screens the editor can show. closeCurrentPage decides which page each one goes back to.
     */
    enum PageType
    {
        homePage, sizePage, overlayPage, framesPage, stickersPage, colorPage, bgPage, textPage,
        colorEffectsPage, fontPage, borderPage, shadowPage, opacityPage, textColorPage, birthdayPage,
        businessPage, fearPage, flowersPage, friendPage, fruitPage, ghostPage, hairPage, lovePage, smileyPage, tatooPage
    }
}
