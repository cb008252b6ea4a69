/*
 * Shows an exit page of up to six promoted apps read from a local JSON cache file, or closes at
 * once with RESULT_OK when none of their images is on disk. onCreate reads the cache through
 * readCachedAds, fills adItems through parseAds, and binds each slot whose local image file exists
 * via bindAd, which loads the picture and opens the app link on tap. saveAds is the write side of
 * the same cache: it serializes a list on a background thread and sets ExitPageHelper.cacheReady
 * once the bytes are written. The Exit button returns RESULT_OK while the rate-us button finishes
 * with the default result, so the caller can tell the two apart.
 */
package galsavio.photo_group_maker.exitpage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import galsavio.photo_group_maker.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity {
    public static String adsUrl = "https://cdn.example/promo/apps.json";
    /**
     * When true, bindAd shows a progress drawable instead of loading any URL containing "http";
     * other paths are loaded either way.
     */
    public static boolean imagesOffline = false;
    /**
     * Filled by parseAds in JSON order with at most six entries; slot i of the page shows
     * adItems.get(i).
     */
    ArrayList<AdItem> adItems = new ArrayList<>();
    /**
     * Loaded once and shared by every bound image, so all slots run the same 1.7 second animation.
     */
    private Animation enterAnimation;

    protected void onCreate(Bundle savedInstanceState) {
        // Counter for the slot-binding loop below.
        int i = 0;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit_net);
        this.enterAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_anim);
        // Overrides whatever duration the animation resource declares.
        this.enterAnimation.setDuration(1700);
        // An empty string means no cache file or a failed read; the ad list then stays empty and
        // the page finishes below.
        String cached = readCachedAds();
        if (cached.length() > 0) {
            parseAds(cached);
        }
        Button rateus = (Button) findViewById(R.id.rateus);
        Button exit = (Button) findViewById(R.id.exit);
        // Rate-us only closes the page, leaving the activity result at its default
        // RESULT_CANCELED.
        rateus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ExitActivity.this.finish();
            }
        });
        // Exit reports RESULT_OK, the same result as the no-ads path at the end of onCreate.
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ExitActivity.this.setResult(RESULT_OK);
                ExitActivity.this.finish();
            }
        });
        // Slot views pair up by index: image i and title i show adItems.get(i).
        int[] idView = new int[]{R.id.app_image_1, R.id.app_image_2, R.id.app_image_3, R.id.app_image_4, R.id.app_image_5, R.id.app_image_6};
        int[] idTxt = new int[]{R.id.app_title_1, R.id.app_title_2, R.id.app_title_3, R.id.app_title_4, R.id.app_title_5, R.id.app_title_6};
        // The page is only shown when at least one ad image is cached locally
        boolean adExists = false;
        for (AdItem adItem : this.adItems) {
            if (new File(adItem.localUrl).exists()) {
                adExists = true;
            }
        }
        if (adExists) {
            // Walks all six slots even if fewer ads were parsed; get then throws
            // IndexOutOfBoundsException, the catch logs it, and that slot keeps its layout
            // defaults.
            while (i < 6) {
                try {
                    AdViewHolder holderAd = new AdViewHolder();
                    holderAd.image = (ImageView) findViewById(idView[i]);
                    holderAd.title = (TextView) findViewById(idTxt[i]);
                    AdItem data = this.adItems.get(i);
                    // Slots whose image file is missing are left unbound, so the page can show
                    // gaps between filled slots.
                    if (new File(data.localUrl).exists()) {
                        bindAd(holderAd, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i++;
            }
            return;
        }
        // No cached image at all: close immediately, reporting the same RESULT_OK as the Exit
        // button.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Expects an object with a "data" array; each kept entry must carry app_link, app_name,
     * local_url, app_icon and version, or getString/getInt throws and parsing stops there, keeping
     * the entries already added.
     */
    private void parseAds(String adsContent) {
        try {
            JSONObject obj = new JSONObject(adsContent);
            if (obj != JSONObject.NULL) {
                JSONArray adArray = obj.getJSONArray("data");
                if (adArray != null && adArray.length() > 0) {
                    for (int i = 0; i < adArray.length(); i++) {
                        JSONObject adObj = adArray.getJSONObject(i);
                        // Entries past index 5 are fetched but dropped, matching the six slots.
                        if (adObj != JSONObject.NULL && i < 6) {
                            AdItem ad = new AdItem();
                            ad.appLink = adObj.getString("app_link");
                            ad.appName = adObj.getString("app_name");
                            ad.localUrl = adObj.getString("local_url");
                            ad.iconUrl = adObj.getString("app_icon");
                            ad.packageName = ad.appLink.substring("market://details?id=".length());
                            ad.version = adObj.getInt("version");
                            this.adItems.add(ad);
                        }
                    }
                }
            }
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole cache file as one string, or an empty string when the file is absent or
     * reading fails; readLine drops line breaks, so lines are joined without separators.
     */
    public static String readCachedAds() {
        StringBuilder builder = new StringBuilder();
        File cacheFile = new File(ExitPageHelper.cacheFile);
        if (cacheFile.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(cacheFile));
                while (true) {
                    String nextLine = reader.readLine();
                    if (nextLine == null) {
                        break;
                    }
                    builder.append(nextLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Discards a partial read so callers get an empty string rather than a truncated
                // document.
                if (builder.length() > 0) {
                    builder.delete(0, builder.length());
                }
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * Writes the list to the cache file on a new thread and returns at once, so the file and
     * ExitPageHelper.cacheReady change some time after the call. The stored keys match what
     * parseAds reads; packageName is not stored because parseAds derives it from app_link.
     */
    public static void saveAds(final ArrayList<AdItem> ads) {
        new Thread(new Runnable() {
            public void run() {
                JSONObject obj = new JSONObject();
                JSONArray array = new JSONArray();
                String content;
                try {
                    for (int i = 0; i < ads.size(); i++) {
                        AdItem item = ads.get(i);
                        JSONObject adJson = new JSONObject();
                        adJson.put("app_name", item.appName);
                        // org.json drops a key whose value is null, so a null local path is
                        // written as an empty string to keep local_url present for getString in
                        // parseAds.
                        adJson.put("local_url", item.localUrl == null ? "" : item.localUrl);
                        adJson.put("app_link", item.appLink);
                        adJson.put("app_icon", item.iconUrl);
                        adJson.put("version", item.version);
                        array.put(i, adJson);
                    }
                    obj.put("data", array);
                    content = obj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A null content skips the file write, leaving any previous cache untouched.
                    content = null;
                }
                if (content != null) {
                    FileOutputStream fileWriter = null;
                    try {
                        File cacheFile = new File(ExitPageHelper.cacheFile);
                        // Creates missing parent directories before the file is recreated.
                        cacheFile.getParentFile().mkdirs();
                        if (cacheFile.exists()) {
                            cacheFile.delete();
                        }
                        cacheFile.createNewFile();
                        fileWriter = new FileOutputStream(cacheFile);
                        // getBytes uses the platform default charset, the same one FileReader uses
                        // in readCachedAds.
                        fileWriter.write(content.getBytes());
                        // Set only after the write returned without an exception.
                        ExitPageHelper.cacheReady = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fileWriter != null) {
                            try {
                                fileWriter.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Shows the title, puts a loading placeholder in the image and then the ad picture, makes a
     * tap open appLink, and starts the shared enter animation.
     */
    private void bindAd(final AdViewHolder holder, final AdItem item) {
        holder.title.setText(item.appName);
        holder.image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exit_loading));
        // Falls back to the remote icon only when no local path is stored; a null or zero-length
        // localUrl picks iconUrl.
        String adUrl = (item.localUrl == null || item.localUrl.length() == 0) ? item.iconUrl : item.localUrl;
        // Anything without "http" is loaded through setImageURI; an http URL is loaded too unless
        // imagesOffline is set, in which case the progress drawable is shown instead.
        if (!adUrl.contains("http") || !imagesOffline) {
            holder.image.setImageURI(Uri.parse(adUrl));
        } else {
            holder.image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exit_progress));
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the link with a generic view intent; with no handler installed, the tap
                // does nothing.
                if (item.appLink != null) {
                    Uri marketUri = Uri.parse(item.appLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(marketUri);
                    try {
                        ExitActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.image.startAnimation(this.enterAnimation);
    }

    /**
     * Pairs one slot's image and title views for bindAd.
     */
    private class AdViewHolder {
        ImageView image;
        TextView title;
    }
}
