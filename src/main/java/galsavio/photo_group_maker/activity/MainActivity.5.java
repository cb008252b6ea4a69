package galsavio.photo_group_maker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import galsavio.photo_group_maker.BitmapFlags;
import galsavio.photo_group_maker.ClassicView;
import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.LoadingDialog;
import galsavio.photo_group_maker.adapter.OptionGridAdapter;
import galsavio.photo_group_maker.filters.ImageEffects;
import galsavio.photo_group_maker.fragments.CollageFragment;
import galsavio.photo_group_maker.sticker.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MainActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, Animation.AnimationListener, SeekBar.OnSeekBarChangeListener, ClassicView.TextListener, OptionGridAdapter.BackgroundListener, OptionGridAdapter.BirthdayStickerListener, OptionGridAdapter.BusinessStickerListener, OptionGridAdapter.EffectListener, OptionGridAdapter.FearStickerListener, OptionGridAdapter.FlowerStickerListener, OptionGridAdapter.FrameListener, OptionGridAdapter.FriendshipStickerListener, OptionGridAdapter.FruitStickerListener, OptionGridAdapter.GhostStickerListener, OptionGridAdapter.HairStickerListener, OptionGridAdapter.LoveStickerListener, OptionGridAdapter.OverlayListener, OptionGridAdapter.SmileyStickerListener, OptionGridAdapter.TatooStickerListener {
    private static AppSettings currentSticker;
    public static Typeface textTypeface;
    public static int textColor = -1;
    public static int textBorderColor;
    public static int textShadowColor;
    public static int textBorderSize;
    public static int textShadowSize = 1;
    public static float textOpacity = 1.0f;
    public static int activeEffect;
    public ImageButton textEditButton;
    private RelativeLayout frameLayout;
    private Dialog textDialog;
    private ClassicView classicView;
    private int borderIndex;
    private LoadingDialog loadingDialog;
    private CollageFragment canvasController;
    private GroupSettings.LayoutStyle shapeType;
    ImageButton sizeButton;
    ImageButton overlayButton;
    ImageButton framesButton;
    ImageButton stickersButton;
    ImageButton colorButton;
    ImageButton backgroundButton;
    ImageButton effectsButton;
    int viewSize;
    LinearLayout optionsLayout;
    RelativeLayout mainLayout;
    public PageType currentPage = PageType.homePage;
    public String currentTag = null;
    int selectedFontIndex = -1;

    enum PageType {
        homePage,
        sizePage,
        overlayPage,
        framesPage,
        stickersPage,
        colorPage,
        bgPage,
        textPage,
        colorEffectsPage,
        fontPage,
        borderPage,
        shadowPage,
        opacityPage,
        textColorPage,
        birthdayPage,
        businessPage,
        fearPage,
        flowersPage,
        friendPage,
        fruitPage,
        ghostPage,
        hairPage,
        lovePage,
        smileyPage,
        tatooPage
    }

    public int min(int value1, int value2) {
        return Math.min(value1, value2);
    }

    protected String saveImage(Bitmap bitmap) {
        String path = null;
        try {
            // Saved images go into a "Photo Group Maker" folder under external storage; mkdirs has
            // no effect when the folder already exists.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/Photo Group Maker");
            file.mkdirs();
            // The file name is the current time in milliseconds followed by "saved_image.png", so
            // two saves in the same millisecond reach the same name and the later one replaces the
            // earlier.
            StringBuilder nameBuilder = new StringBuilder().append(System.currentTimeMillis());
            String suffix = "saved_image.png";
            String fileName = nameBuilder.append(suffix).toString();
            File imageFile = new File(file, fileName);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                // The bytes are JPEG at quality 90 even though the name ends in ".png".
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.flush();
                outputStream.close();
                // The path is set only after the stream closes without error; any failure leaves
                // it null, so callers must treat null as "not saved".
                path = imageFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    private void showFragmentDelayed() {
        // The pre and post steps run on the UI thread and show and dismiss the loading dialog
        // around a one second pause on a worker thread.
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
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This runs on the worker thread, not the UI thread, after the one second sleep.
                showFragment(true);
                return null;
            }
            protected void finishLoading(String result){
                loadingDialog.dismiss();
            }
        }.execute(new String[0]);
    }
    @Override
    public void onPause() {
        super.onPause();
        // A dialog still showing when the activity pauses is dismissed here so it does not outlive
        // the window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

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
                // activeEffect chooses which frame slot, from 1 to 6, gets the effect whose index
                // is held in borderIndex; 0 means no gallery image is chosen.
                switch (activeEffect) {
                    case 0:
                        // A toast has to be posted to the UI thread because this runs in the
                        // background.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "please select the gallery image to apply color effects", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // Returning early skips every assignment, but the post step still runs and
                        // still dismisses the dialog.
                        return null;
                    case 1:
                        GroupSettings.effectBitmap1 =
                                ImageEffects.applyEffect(borderIndex, GroupSettings.frameBitmap1);
                        break;
                    case 2:
                        GroupSettings.effectBitmap2 =
                                ImageEffects.applyEffect(borderIndex, GroupSettings.frameBitmap2);
                        break;
                    case 3:
                        GroupSettings.effectBitmap3 =
                                ImageEffects.applyEffect(borderIndex, GroupSettings.frameBitmap3);
                        break;
                    case 4:
                        GroupSettings.effectBitmap4 =
                                ImageEffects.applyEffect(borderIndex, GroupSettings.frameBitmap4);
                        break;
                    case 5:
                        GroupSettings.effectBitmap5 =
                                ImageEffects.applyEffect(borderIndex, GroupSettings.frameBitmap5);
                        break;
                    case 6:
                        GroupSettings.effectBitmap6 =
                                ImageEffects.applyEffect(borderIndex, GroupSettings.frameBitmap6);
                        break;
                }
                return null;

            }

            protected void applyFinished(String result) {
                // Each slot is marked ready before it is redrawn, so the mask call below sees a
                // true ready flag.
                switch (activeEffect) {
                    case 1:
                        BitmapFlags.frame1Ready = true;
                        // Only slots 1 to 4 can be masked for CROSS and SHAPE layouts; slots 5 and
                        // 6 always use setPlaceholder.
                        if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
                            if (canvasController != null)
                                canvasController.maskBitmap(canvasController.sourceBitmap1, canvasController.frameView1, canvasController.frameTouch1.getMatrix(), GroupSettings.frameBitmap1, GroupSettings.effectBitmap1, BitmapFlags.frame1Ready);
                            // For masked layouts this break also skips setPlaceholder, so a null
                            // controller leaves the slot not redrawn.
                            break;
                        }
                        // This call is not null-checked, unlike the mask call above.
                        canvasController.setPlaceholder(activeEffect);
                        break;
                    case 2:
                        BitmapFlags.frame2Ready = true;
                        if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
                            if (canvasController != null)
                                canvasController.maskBitmap(canvasController.sourceBitmap2, canvasController.frameView2, canvasController.frameTouch2.getMatrix(), GroupSettings.frameBitmap2, GroupSettings.effectBitmap2, BitmapFlags.frame2Ready);
                            break;
                        }
                        canvasController.setPlaceholder(activeEffect);
                        break;
                    case 3:
                        BitmapFlags.frame3Ready = true;
                        if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
                            if (canvasController != null)
                                canvasController.maskBitmap(canvasController.sourceBitmap3, canvasController.frameView3, canvasController.frameTouch3.getMatrix(), GroupSettings.frameBitmap3, GroupSettings.effectBitmap3, BitmapFlags.frame3Ready);
                            break;
                        }
                        canvasController.setPlaceholder(activeEffect);
                        break;
                    case 4:
                        BitmapFlags.frame4Ready = true;
                        if (shapeType == GroupSettings.LayoutStyle.CROSS || shapeType == GroupSettings.LayoutStyle.SHAPE) {
                            if (canvasController != null)
                                canvasController.maskBitmap(canvasController.sourceBitmap4, canvasController.frameView4, canvasController.frameTouch4.getMatrix(), GroupSettings.frameBitmap4, GroupSettings.effectBitmap4, BitmapFlags.frame4Ready);
                            break;
                        }
                        canvasController.setPlaceholder(activeEffect);
                        break;
                    case 5:
                        BitmapFlags.frame5Ready = true;
                        canvasController.setPlaceholder(activeEffect);
                        break;
                    case 6:
                        BitmapFlags.frame6Ready = true;
                        canvasController.setPlaceholder(activeEffect);
                        break;

                }
                // Removing the highlight from the chosen option is best effort; a missing drawable
                // is caught so the dialog is still dismissed below.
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

    private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

    // Builds a white-bordered preview of each of the 21 effects
    private void buildEffectBitmaps(Bitmap source) {
        for(int i =1; i<=21;i++){

            Bitmap bitmap = ImageEffects.applyEffect(i,source);
            Bitmap temp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas myCanvas = new Canvas(temp);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2.0f);
            paint.setColor(Color.WHITE);

// Paint the bitmap onto the canvas.
            myCanvas.drawBitmap(bitmap, 0, 0, null);
            // The outline uses the size of the source, not the size of the result, so it only
            // frames the preview exactly when the effect keeps the size unchanged.
            myCanvas.drawRect(0, 0, source.getWidth(), source.getHeight(), paint);

            bitmapList.add(temp);

        }
    }


    public void resetText() {
        // currentTag set to null makes applyText skip drawing until new text is entered.
        currentTag = null;
        selectedFontIndex = -1;
        textBorderColor = -1;
        // -7829368 is 0xFF888888, an opaque grey, as an ARGB int.
        textShadowColor = -7829368;
        textBorderSize = 0;
        textShadowSize = 1;
        textOpacity = 1.0f;
        textShadowSize = 1;
        classicView.text = "";
        applyText();
        textDialog.show();
        showTextDialog();
        // The text button's icon tint is reset to white; each way of closing the text dialog tints
        // it the same way.
        textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), galsavio.photo_group_maker.R.color.White), PorterDuff.Mode.SRC_ATOP);
    }

    private void applyText() {
        // Nothing is drawn until there is text, so style changes made before any text is entered
        // are kept in the static fields and used later.
        if (currentTag != null) {
            classicView.configure(currentTag, textTypeface, textColor, textShadowColor, textBorderColor, textShadowSize, textBorderSize, textOpacity);
            classicView.invalidate();
        }
    }

    private void showTextDialog() {
        Dialog dialog = new Dialog(this);
        // Feature 1 is Window.FEATURE_NO_TITLE.
        dialog.requestWindowFeature(1);
        dialog.setContentView(((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(galsavio.photo_group_maker.R.layout.edittext, null));
        // -2 is WRAP_CONTENT, so the dialog sizes to its layout.
        dialog.getWindow().getAttributes().width = -2;
        dialog.getWindow().getAttributes().height = -2;
        // 48 is Gravity.TOP; together with y = 150 the dialog sits 150 pixels below the top edge.
        dialog.getWindow().setGravity(48);
        // A colour of 0 is fully transparent, so only the inflated layout can be seen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.width = dialog.getWindow().getAttributes().width;
        attrs.height = dialog.getWindow().getAttributes().height;
        attrs.gravity = 48;
        attrs.y = 150;
        dialog.getWindow().setAttributes(attrs);
        final EditText editText = (EditText) dialog.findViewById(galsavio.photo_group_maker.R.id.edittext);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), galsavio.photo_group_maker.R.color.White), PorterDuff.Mode.SRC_ATOP);
                dialog.dismiss();
                // Cancelling by back press or by a touch outside still keeps whatever was typed,
                // even when empty; only the OK button rejects empty text.
                currentTag = editText.getText().toString();
                applyText();
            }
        });
        ImageButton imageButton = (ImageButton) dialog.findViewById(galsavio.photo_group_maker.R.id.ok);
        ImageButton imageButton2 = (ImageButton) dialog.findViewById(galsavio.photo_group_maker.R.id.close);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentTag = editText.getText().toString();
                if (currentTag.length() == 0) {
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(getApplicationContext(), "please enter text", 1).show();
                    return;
                }
                textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), galsavio.photo_group_maker.R.color.White), PorterDuff.Mode.SRC_ATOP);
                dialog.dismiss();
                applyText();
            }
        });
        imageButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                textEditButton.getDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), galsavio.photo_group_maker.R.color.White), PorterDuff.Mode.SRC_ATOP);
                // Close drops the typed text and leaves currentTag as it was.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void setFontStyle(int index) {
        // Font changes have no effect until some text exists; indexes outside 0 to 13 keep the
        // current typeface but still redraw.
        if (currentTag != null) {
            switch (index) {
                case 0:
                    // A fresh Typeface is loaded from assets on every choice; the names must match
                    // files in the assets fonts folder exactly, including spaces and case.
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Adler.ttf");
                    break;
                case 1:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/BLKCHCRY.TTF");
                    break;
                case 2:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/earwig factory rg.ttf");
                    break;
                case 3:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/good times rg.ttf");
                    break;
                case 4:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/HOMOARAK.TTF");
                    break;
                case 5:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/MetalMacabre.ttf");
                    break;
                case 6:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/njnaruto.ttf");
                    break;
                case 7:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Precious.ttf");
                    break;
                case 8:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/Quikhand.ttf");
                    break;
                case 9:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/SCRIPALT.ttf");
                    break;
                case 10:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/SCRIPTIN.ttf");
                    break;
                case 11:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/sofachrome rg it.ttf");
                    break;
                case 12:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/sofachrome rg.ttf");
                    break;
                case 13:
                    textTypeface = Typeface.createFromAsset(getAssets(), "fonts/still time.ttf");
                    break;
            }
            applyText();
        }
    }


    public void addSticker(int resId) {

        // Each sticker is a full-size child of frameLayout, and its listener removes it from there
        // when it is deleted.
        final AppSettings sticker = new AppSettings(this);
        sticker.setImageResource(resId);
        sticker.setOperationListener(new AppSettings.OperationListener() {
            @Override
            public void onDeleted() {
                frameLayout.removeView(sticker);
            }

            @Override
            public void onSelected(AppSettings selected) {
                // This assumes currentSticker is already set, since it is dereferenced before it
                // is replaced; selecting a sticker moves edit mode from the old one to the new
                // one.
                currentSticker.setInEdit(false);
                currentSticker = selected;
                currentSticker.setInEdit(true);
            }
        });
        // -1 is MATCH_PARENT in both directions, so the sticker view covers the whole frame area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        frameLayout.addView(sticker, layoutParams);
        frameLayout.invalidate();
        sticker.invalidate();
        editItem(sticker);
    }

}
