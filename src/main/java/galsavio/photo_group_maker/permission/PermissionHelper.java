/*
 * Requests the write-external-storage runtime permission and routes the result to callbacks and to
 * ExitPageHelper.show. init runs at start-up. Below Android M it shows the exit page at once.
 * Otherwise it requests the permission under code 34, on first launch or when a rationale applies,
 * and records in default SharedPreferences that first launch is over. checkPermission guards a
 * feature later: it either completes at once, or shows a custom dialog or the system prompt under
 * code 33. The host activity must forward its results to onRequestPermissionsResult, which relies
 * on the static pendingPermissions and dialogState.
 */
package galsavio.photo_group_maker.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.core.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import galsavio.photo_group_maker.exitpage.ExitPageHelper;

import java.util.ArrayList;

public class PermissionHelper {

    /**
     * Replaced by init and used as the title of the settings dialog and inside rationaleMessage.
     */
    private static String appName = "Photo Group Maker";
    /**
     * Rebuilt from appName by updateRationale, which init calls; checkPermission shows it as the
     * dialog text.
     */
    private static String rationaleMessage = "To Use this feature, please allow " + appName + " to Access Storage";
    private static boolean needsPermission;
    /**
     * Marks which flow produced a code-33 result; checkPermission sets it to 0, and the result
     * handler acts only when it is 0.
     */
    private static int dialogState;

    /**
     * Holds the types init requested, in the same order as the permission array sent under code
     * 34, so result index i maps back to entry i.
     */
    private static ArrayList<PermissionType> pendingPermissions;

    public enum PermissionType {
        WRITE;
    }

    /**
     * onGranted answers a code-33 request from checkPermission; onGrantedType answers each granted
     * entry of init's code-34 batch.
     */
    public interface PermissionCallback {
        void onGranted();

        void onGrantedType(PermissionType type);
    }

    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * Opens this app's system details screen, where the user can switch permissions by hand.
     * NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the recents
     * list. A null activity is ignored.
     */
    private static void openAppSettings(final Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent1 = new Intent();
        intent1.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent1.addCategory(Intent.CATEGORY_DEFAULT);
        intent1.setData(Uri.parse("package:" + activity.getPackageName()));
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent1.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent1);

        Toast.makeText(activity, "Click on Permissions", Toast.LENGTH_LONG).show();
    }

    /**
     * OK sends the user to app settings through openAppSettings; Cancel only closes the dialog.
     */
    private static void showRationale(final Activity activity, String msg) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(msg).setTitle(appName).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings(activity);
            }
        }).setNegativeButton("Cancel", null).create();
        dialog.show();
    }

    /**
     * context must be an Activity, or the cast throws. When the system says a rationale applies, a
     * plain dialog shows msg first and Continue then requests the permission. Otherwise the system
     * prompt is requested straight away. Both paths use request code 33, which
     * onRequestPermissionsResult handles.
     */
    private static void showPermissionDialog(Context context, int type, String msg) {
        final Activity activity = (Activity) context;

        String rmsg = "";
        // Type 0 is the only type with text; any other type leaves the Not Now toast empty.
        if (type == 0) {
            rmsg = "Sorry..please allow storage permission in app settings";
        }

        boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (rationale) {
            //show rationale manually
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            LinearLayout l1 = new LinearLayout(activity);
            l1.setOrientation(LinearLayout.VERTICAL);
            l1.setBackgroundColor(Color.WHITE);

            LinearLayout basic = new LinearLayout(activity);
            basic.setOrientation(LinearLayout.VERTICAL);
            basic.setBackgroundColor(Color.WHITE);
            basic.setPadding(20, 20, 20, 20);
            LinearLayout.LayoutParams basicParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            basicParams.setMargins(0, 20, 0, 10);

            TextView t = new TextView(activity);
            t.setLayoutParams(basicParams);
            t.setTextColor(Color.BLACK);
            t.setGravity(Gravity.CENTER);

            basic.addView(t);

            LinearLayout buttons = new LinearLayout(activity);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setBackgroundColor(Color.WHITE);
            // A weight sum of 2, with each button at weight 1 and width 0, splits the row into two
            // equal halves.
            buttons.setWeightSum(2f);
            LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bparams.setMargins(0, 30, 0, 30);
            buttons.setLayoutParams(bparams);

            //not now
            final TextView negative = new TextView(activity);
            negative.setText("Not Now");
            negative.setTextSize(20f);
            LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            noParams.weight = 1f;
            negative.setLayoutParams(noParams);
            negative.setTextColor(Color.parseColor("#009688"));
            negative.setGravity(Gravity.CENTER);
            negative.setTypeface(Typeface.DEFAULT_BOLD);
            buttons.addView(negative);

            //continue
            final TextView positive = new TextView(activity);
            positive.setText("Continue");
            positive.setTextSize(20f);
            positive.setTypeface(Typeface.DEFAULT_BOLD);
            positive.setGravity(Gravity.CENTER);
            positive.setTextColor(Color.parseColor("#009688"));
            LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            yesParams.weight = 1f;
            positive.setLayoutParams(yesParams);
            buttons.addView(positive);

            basic.addView(buttons);
            dialog.setContentView(basic);

            //set values
            t.setText(msg);

            // Copied into a final local so the anonymous listener can read it.
            final String message = rmsg;
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });

            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } finally {
                        // Defers the system prompt by 100 ms until after the dismissal; finally
                        // posts the request even if dismiss throws.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33);
                            }
                        }, 100);
                    }
                }
            });

            dialog.show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 33);
        }
    }

    /**
     * Builds one permission string per type, by index, and asks for all of them at once under
     * request code 34. An empty list sends nothing.
     */
    private static void requestPermissions(Activity activity, ArrayList<PermissionType> types) {
        if (types.size() > 0) {
            String[] permissions = new String[types.size()];
            for (int i = 0; i < permissions.length; i++) {
                PermissionType type = types.get(i);
                if (type == PermissionType.WRITE) {
                    permissions[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                }
            }

            //request the permissions
            ActivityCompat.requestPermissions(activity, permissions, 34);
        }
    }

    /**
     * Must run before onRequestPermissionsResult receives code 34, because it creates the
     * pendingPermissions list that method indexes into.
     */
    public static void init(Activity activity, String appName) {
        PermissionHelper.appName = appName;
        updateRationale();

        // Runtime permissions exist only from Android M (API 23). On older versions the exit page
        // is shown and nothing is requested.
        needsPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        pendingPermissions = new ArrayList<>();
        if (!needsPermission) {
            ExitPageHelper.show(activity);
            return;
        }

        //check whether first time or not
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean first_time = prefs.getBoolean("first_time", true);

        //check if write external storage permission is granted or not.
        int write = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (write != PackageManager.PERMISSION_GRANTED) {
            // On first launch the permission is always requested; later it is requested only when
            // a rationale applies. Example: denied once, then second launch, rationale is true, so
            // WRITE is added. Denied with "don't ask again", rationale is false, so nothing is
            // requested.
            boolean showRationale = !first_time && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (first_time || showRationale) {
                pendingPermissions.add(PermissionType.WRITE);
            }
        } else {
            ExitPageHelper.show(activity);
        }

        if (pendingPermissions.size() > 0) {
            requestPermissions(activity, pendingPermissions);
        }

        // Cleared after the check, so only the first launch skips the rationale test.
        if (first_time) { //set the first_time to false
            prefs.edit().putBoolean("first_time", false).apply();
        }
    }

    private static void updateRationale() {
        rationaleMessage = "To use this feature, please allow " + appName + " to Access storage";
    }

    /**
     * Runs callback at once when the permission is not needed or already granted. Otherwise it
     * shows the dialog and leaves callback uncalled, so the feature must resume through
     * PermissionCallback from onRequestPermissionsResult. Any exception also completes callback,
     * so the feature proceeds instead of stalling.
     */
    public static void checkPermission(Activity activity, final CompletionCallback callback) {
        try {
            needsPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
            if (!needsPermission) {
                callback.onComplete();
                return;
            }

            int write = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (write != PackageManager.PERMISSION_GRANTED) {
                //Permission not granted
                dialogState = 0;
                showPermissionDialog(activity, 0, rationaleMessage);
            } else {
                callback.onComplete();
            }
        } catch (Exception e) {
            callback.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * Returns true for this class's request codes 33 and 34. Returns false for any other code, or
     * when grantResults is empty, which happens when a request is interrupted; the caller can then
     * handle the request itself.
     */
    public static boolean onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        if (grantResults.length == 0) {
            return false;
        }

        if (requestCode == 34) {
            try {
                // Each granted entry reports its type, and the exit page is shown only if
                // ExitPageHelper.shown is still false.
                for (int i = 0; i < permissions.length; i++) {
                    PermissionType type = pendingPermissions.get(i);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        callback.onGrantedType(type);
                        if (!ExitPageHelper.shown) {
                            ExitPageHelper.show(activity);
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // Reached when pendingPermissions has fewer entries than permissions. A single
                // granted result is then treated as WRITE, the enum's only value.
                e.printStackTrace();
                if (grantResults.length == 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    callback.onGrantedType(PermissionType.WRITE);
                    if (!ExitPageHelper.shown) {
                        ExitPageHelper.show(activity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        else if (requestCode == 33) {//storage permission
            // Only the first result is read, because both code-33 requests ask for the single
            // storage permission.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (dialogState == 0) {
                    callback.onGranted();

                    if (!ExitPageHelper.shown) {
                        ExitPageHelper.show(activity);
                    }
                }
            }
            else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a true rationale means the user can still be asked again, so
                // only a toast appears. False means further prompts are blocked, so the dialog
                // leading to app settings is offered instead.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
                if (showRationale) {
                    String msg = null;
                    if (dialogState == 0) {
                        msg = "Sorry..please allow storage permission in app settings";
                    }

                    if (msg != null) {
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    //means denied
                    if (dialogState == 0) {
                        showRationale(activity, "You need to allow Access to Storage to use this feature");
                    }
                }
            }
            return true;
        }
        return false;
    }
}
