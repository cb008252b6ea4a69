package galsavio.photo_group_maker.exitpage;

import android.app.Activity;
import android.os.Environment;

import galsavio.photo_group_maker.GroupSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the exit page's cache: the promo list from ExitActivity.adsUrl, with each icon stored
 * beside the cache file so the page can show it offline.
 */
public class ExitPageHelper {
    /**
     * The cache file, in a hidden folder of the app folder so the creations list does not see it.
     */
    public static String cacheFile = Environment.getExternalStorageDirectory().toString()
            + "/" + GroupSettings.folderName + "/.exit_page/apps.json";
    /**
     * Set by ExitActivity.saveAds once the cache is written.
     */
    public static boolean cacheReady = false;
    /**
     * Set by the first show call; later calls do nothing.
     */
    public static boolean shown = false;

    /**
     * Once per process, fetches the list on a background thread, downloads each icon next to the
     * cache as the item's localUrl (left unset when its download fails) and writes the cache. A
     * failed list download leaves the old cache as it was.
     */
    public static void show(Activity activity) {
        if (shown) {
            return;
        }
        // This is set before the thread starts, so a second call during the download starts
        // nothing, and a failed fetch is not retried in this process.
        shown = true;
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Everything below, including saveAds, runs on this background thread.
                    URL listUrl = new URL(ExitActivity.adsUrl);
                    JSONArray adArray = new JSONObject(new String(download(listUrl), "UTF-8")).getJSONArray("data");
                    File folder = new File(cacheFile).getParentFile();
                    // The result is not checked; if the folder cannot be made, every icon write
                    // fails and each item keeps no localUrl.
                    folder.mkdirs();
                    ArrayList<AdItem> ads = new ArrayList<>();
                    for (int i = 0; i < adArray.length(); i++) {
                        JSONObject adObj = adArray.getJSONObject(i);
                        AdItem ad = new AdItem();
                        // A missing key throws JSONException, which ends the whole fetch without
                        // calling saveAds.
                        ad.appLink = adObj.getString("app_link");
                        ad.appName = adObj.getString("app_name");
                        ad.iconUrl = adObj.getString("app_icon");
                        ad.version = adObj.getInt("version");
                        // Icons are named by list position, so each fetch overwrites the icon at
                        // the same index.
                        File icon = new File(folder, "icon_" + i);
                        try {
                            // A relative icon address is taken from the list's own address.
                            byte[] iconBytes = download(new URL(listUrl, ad.iconUrl));
                            FileOutputStream out = new FileOutputStream(icon);
                            out.write(iconBytes);
                            out.close();
                            ad.localUrl = icon.getPath();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ads.add(ad);
                    }
                    ExitActivity.saveAds(ads);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This reads the whole response into memory. The stream is closed even when a read fails.
     */
    private static byte[] download(URL url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = url.openStream();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
