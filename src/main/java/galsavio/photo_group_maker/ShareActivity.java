/*
 * Shows a saved image named by the "share_path" extra, fills a native ad slot, and offers delete,
 * home and share actions. Each button click only records an action code in selectedAction and
 * starts the shared scale animation. The animation listener reads that code when the animation
 * ends and carries out the action, so every action waits for the animation to finish. A confirmed
 * delete removes the file and reports its path back through the result intent and the static
 * deleted flag. Sharing sends an ACTION_SEND intent with a URI from getShareUri, either to one
 * installed app package or through a chooser.
 */
package galsavio.photo_group_maker;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import galsavio.photo_group_maker.ads.NativeAdManager;
import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.storage.ImageInputDir;
import galsavio.photo_group_maker.util.NetworkUtil;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;

public class ShareActivity extends AppCompatActivity {
    /**
     * Static, so other classes can read it without the result intent. It is reset to false on
     * every onCreate and set to true only after a confirmed delete.
     */
    public static boolean deleted;
    /**
     * A single Animation instance shared by all seven buttons. Its one listener dispatches on
     * selectedAction, so the click that came last before the animation ends decides the action.
     */
    private Animation clickAnimation;
    private Dialog confirmDialog;
    private ImageView contentImage;
    private ImageView deleteButton;
    private ImageView facebookButton;
    private ImageView homeButton;
    private ImageView instagramButton;
    /**
     * Read from the "isCreation" extra, with false as the default. It decides whether the delete
     * button is visible and whether action code 2 opens the confirmation dialog.
     */
    private boolean isCreation;
    private UnifiedNativeAd nativeAd;
    private String sharePath;
    /**
     * Action codes: 2 delete, 3 home, 4 to 7 share to a fixed app package, 8 share through a
     * chooser. The starting value 0, like any other unlisted code, falls to the default branch and
     * does nothing.
     */
    private int selectedAction;
    private ImageView moreButton;
    private String mimeType;
    private ImageView twitterButton;
    private ImageView whatsappButton;

    private boolean initialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        deleted = false;
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.popup_adplaceholder);
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.ad_lay);
        TextView loading = (TextView) findViewById(R.id.loading);
        NativeAdManager nativeAdManager = NativeAdManager.getInstance();
        // Reuses the most recently added cached ad, if there is one. Otherwise a new ad is
        // requested only when the network is available, and with no network the ad container is
        // hidden.
        if (NativeAdManager.shareAds != null && NativeAdManager.shareAds.size() > 0) {
            this.nativeAd = NativeAdManager.shareAds.get(NativeAdManager.shareAds.size() - 1);
        }
        if(nativeAd != null) {
            if (adLayout.getVisibility() == View.GONE) {
                adLayout.setVisibility(View.VISIBLE);
            }
            nativeAdManager.showAd(getApplicationContext(), frameLayout, loading, nativeAd);
        } else {
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                if (adLayout.getVisibility() == View.GONE) {
                    adLayout.setVisibility(View.VISIBLE);
                }
                this.nativeAd = nativeAdManager.refreshAd(getApplicationContext(), frameLayout, loading);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
        // The launching intent must carry extras, because getExtras() is dereferenced directly. A
        // missing "share_path" leaves sharePath null, so no image is decoded and getShareUri
        // returns null.
        isCreation = this.getIntent().getExtras().getBoolean("isCreation", false);
        sharePath = this.getIntent().getExtras().getString("share_path");
        mimeType = "image/png";

        contentImage = (ImageView) findViewById(R.id.image_content);
        if (sharePath != null) {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves
            // the image view empty.
            contentImage.setImageBitmap(BitmapFactory.decodeFile(sharePath));
        }
        this.confirmDialog = null;
        // The confirmation dialog is built once per onCreate from alert_dialog and is only shown
        // by action code 2. The transparent window background lets the layout's own shape show
        // through.
        this.confirmDialog = new Dialog(this, R.style.DialogSlideAnimationTopDown);
        this.confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_dialog, null);
        TextView deleteText = (TextView) findViewById(R.id.tv_app_name3);
        this.confirmDialog.setContentView(view);
        this.confirmDialog.setCancelable(true);
        if (this.confirmDialog.getWindow() != null) {
            this.confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.confirmDialog.getWindow().setGravity(Gravity.CENTER);
        }
        Button noButton = (Button) view.findViewById(R.id.no);
        Button yesButton = (Button) view.findViewById(R.id.yes);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                confirmDialog.cancel();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // If the file is already gone, the click does nothing and the dialog stays open.
                // Otherwise the path goes into this activity's own launching intent, which is
                // handed back with RESULT_OK before finishing.
                if (!new File(sharePath).exists()) { return; }
                removeFile(sharePath);
                Intent intent = getIntent();
                intent.putExtra("deleted_path", sharePath);
                setResult(RESULT_OK, intent);
                deleted = true;
                finish();
                confirmDialog.cancel();
            }
        });
        this.clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        this.homeButton = (ImageView) findViewById(R.id.home);
        this.deleteButton = (ImageView) findViewById(R.id.delete);
        // INVISIBLE rather than GONE keeps the delete button's space in the layout, so the other
        // buttons do not shift.
        if (isCreation) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteText.setText("Delete");
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
        // This and each button listener below only set an action code and animate. The real work
        // happens in onAnimationEnd.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedAction = 2;
                deleteButton.startAnimation(clickAnimation);
            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedAction = 3;
                homeButton.startAnimation(clickAnimation);
            }
        });
        this.facebookButton = (ImageView) findViewById(R.id.facebook);
        this.whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        this.twitterButton = (ImageView) findViewById(R.id.twitter);
        this.instagramButton = (ImageView) findViewById(R.id.instagram);
        this.moreButton = (ImageView) findViewById(R.id.more);
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedAction = 4;
                facebookButton.startAnimation(clickAnimation);
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedAction = 5;
                whatsappButton.startAnimation(clickAnimation);
            }
        });
        this.twitterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedAction = 6;
                twitterButton.startAnimation(clickAnimation);
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedAction = 7;
                instagramButton.startAnimation(clickAnimation);
            }
        });
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                selectedAction = 8;
                moreButton.startAnimation(clickAnimation);
            }
        });

        // Clear leftover files from the image input directory
        File file = new File(ImageInputDir.getImageInputPath());

        // Deletes each direct entry of the input directory. File.delete fails quietly on a
        // directory that is not empty, so only files and empty subdirectories are removed.
        if (file.isDirectory()) {
            String[] children = file.list();
            for (String aChildren : children) {
                new File(file, aChildren).delete();
            }
        }
        // The selected action runs once the click animation has finished
        this.clickAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                Intent i;
                switch (selectedAction) {
                    case 2:
                        if (isCreation) {
                            confirmDialog.show();
                            return;
                        }
                        return;
                    case 3:
                        // With CLEAR_TOP and SINGLE_TOP, an existing launcher instance in the task
                        // has the activities above it cleared and receives the intent itself,
                        // instead of a new instance being created.
                        i = new Intent(getApplicationContext(), LauncherActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        return;
                    case 4:
                        // Sharing goes to a fixed package only if it is installed; otherwise a
                        // toast is shown. Exceptions thrown while starting the activity are
                        // printed and then ignored.
                        if (isPackageInstalled("com.facebook.katana")) {
                            try {
                                i = new Intent(Intent.ACTION_SEND);
                                i.putExtra(Intent.EXTRA_STREAM, getShareUri());
                                i.setType(mimeType);
                                i.setPackage("com.facebook.katana");
                                startActivity(i);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        return;
                    case 5:
                        if (isPackageInstalled("com.whatsapp")) {
                            try {
                                Uri uri = getShareUri();

                                i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                i.setPackage("com.whatsapp");
                                i.putExtra(Intent.EXTRA_STREAM, uri);
                                i.setType(mimeType);
                                // Grants the receiving app read access to the content URI that
                                // FileProvider returns on newer API levels.
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(i);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        return;
                    case 6:
                        if (isPackageInstalled("com.twitter.android")) {
                            i = new Intent(Intent.ACTION_SEND);
                            i.putExtra(Intent.EXTRA_STREAM, getShareUri());
                            i.setType(mimeType);
                            i.setPackage("com.twitter.android");
                            startActivity(i);
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        return;
                    case 7:
                        if (isPackageInstalled("com.instagram.android")) {
                            try {
                                Uri uri = getShareUri();
                                i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                i.setPackage("com.instagram.android");
                                i.putExtra(Intent.EXTRA_STREAM, uri);
                                i.setType(mimeType);
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(i);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        return;
                    case 8:
                        // The chooser lists every app that accepts an image/png send, so no
                        // package check is made here.
                        Uri uri = getShareUri();
                        i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        i.setType(mimeType);
                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(i, "Sending email..."));
                        return;
                    default:
                        return;
                }
            }
        });

        // Asks the media scanner to index the shared file so galleries can show it. The scanner
        // takes a file URI only; with no path the intent carries no data.
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        mediaScanIntent.setData(sharePath == null ? null : Uri.fromFile(new File(sharePath)));
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * File.delete returns false instead of throwing when it fails, and that result is ignored
     * here. The existence check only skips paths that are already gone.
     */
    private void removeFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Above API 22 this returns a FileProvider content URI, whose authority comes from
     * R.string.provider. Older versions get a plain file URI. Returns null when the file or its
     * path is missing.
     */
    private Uri getShareUri() {
        if (sharePath == null) {
            return null;
        }
        File file = new File(sharePath);

        if(file.exists()) {
            if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                return FileProvider.getUriForFile(this, getString(R.string.provider), file);
            } else {
                return Uri.fromFile(file);
            }
        }

        return null;
    }

    /**
     * Returns true whenever PackageManager can resolve the package name; NameNotFoundException
     * means it is not installed. The activity info requested by GET_ACTIVITIES is not used beyond
     * that lookup.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
