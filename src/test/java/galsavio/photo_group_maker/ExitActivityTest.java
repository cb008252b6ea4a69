/*
 * Exercises the exit page in two ways. The first test serves the files under stubs/promo from a
 * local HttpServer and starts the launcher, which fetches the feed named by ExitActivity.adsUrl.
 * It waits for ExitPageHelper.cacheReady, then follows the back press into ExitActivity to check
 * the title slots, a downloaded icon and the exit button. The second test writes the cache file by
 * hand: no cache, unclosed JSON, or a missing local icon each close the page with RESULT_OK. A
 * feed whose second entry lacks its version shows only the first app.
 */
package galsavio.photo_group_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import galsavio.photo_group_maker.activity.LauncherActivity;
import galsavio.photo_group_maker.exitpage.ExitActivity;
import galsavio.photo_group_maker.exitpage.ExitPageHelper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The exit page shows the served promo apps, closes without a cache, exit sets RESULT_OK. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * The six title views in slot order; title() picks from them by a slot of 0 to 5.
     */
    private static final int[] TITLES = {R.id.app_title_1, R.id.app_title_2, R.id.app_title_3,
            R.id.app_title_4, R.id.app_title_5, R.id.app_title_6};

    @Before
    public void setUp() {
        // The second test writes this same path directly. Resetting the two flags starts each test
        // with no loaded feed and the exit page not yet shown.
        ExitPageHelper.cacheFile = Environment.getExternalStorageDirectory()
                + "/" + GroupSettings.folderName + "/.exit_page/apps.json";
        ExitPageHelper.cacheReady = false;
        ExitPageHelper.shown = false;
    }

    private static String title(Activity activity, int slot) {
        return ((TextView) activity.findViewById(TITLES[slot])).getText().toString();
    }

    @Test
    public void servedFeedShowsAppsAndExitSetsOk() throws Exception {
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            // The request path without its leading slash names a file under stubs/promo.
            String name = exchange.getRequestURI().getPath().substring(1);
            byte[] body = Files.readAllBytes(new File("stubs/promo", name).toPath());
            if (name.equals("apps.json")) {
                body = new String(body, StandardCharsets.UTF_8)
                        .replace("http://127.0.0.1:8000/", base).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before the launcher is built, since the fetch is expected to run once the launcher
        // starts.
        ExitActivity.adsUrl = base + "apps.json";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Polls up to 500 times at 20 ms, about ten seconds, for the background fetch. The server
        // is stopped only after that, so the icon downloads can finish.
        for (int i = 0; i < 500 && !ExitPageHelper.cacheReady; i++) {
            Thread.sleep(20);
        }
        server.stop(0);
        assertTrue(ExitPageHelper.cacheReady);

        launcher.onBackPressed();
        // Back on the launcher starts the exit page for a result; that same intent builds
        // ExitActivity here.
        Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ExitActivity page = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        assertFalse(page.isFinishing());
        // The served feed has four apps, so slots 5 and 6 stay empty.
        String[] names = {"Sample App One", "Sample App Two", "Sample App Three", "Sample App Four", "", ""};
        for (int slot = 0; slot < 6; slot++) {
            assertEquals(names[slot], title(page, slot));
        }
        // The icon downloaded beside the cache (48 px) replaced the 64 px loading picture.
        assertEquals(48, ((ImageView) page.findViewById(R.id.app_image_4)).getDrawable().getIntrinsicWidth());

        page.findViewById(R.id.exit).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** Writes the cache (none for null) and opens the exit page on it. */
    private static ExitActivity open(String feed) throws Exception {
        // Deleting first means a null feed leaves no cache behind from an earlier run.
        File cache = new File(ExitPageHelper.cacheFile);
        cache.delete();
        if (feed != null) {
            cache.getParentFile().mkdirs();
            Files.write(cache.toPath(), feed.getBytes(StandardCharsets.UTF_8));
        }
        return Robolectric.buildActivity(ExitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExitActivity.class)).setup().get();
    }

    private static String entry(String name, String icon) {
        // local_url is the icon file on disk; the cases vary it between a real copy and a path
        // with no file.
        return "{\"app_name\": \"" + name + "\", \"app_link\": \"market://details?id=a.b\", "
                + "\"app_icon\": \"http://127.0.0.1:1/x.png\", \"local_url\": \"" + icon + "\", \"version\": 1}";
    }

    @Test
    public void noCacheOrBrokenFeedClosesShortFeedFillsItsSlots() throws Exception {
        // A real PNG so that local_url can point at a file that exists.
        File icon = new File(Environment.getExternalStorageDirectory(), "icon.png");
        Files.copy(new File("stubs/promo/sampleone.png").toPath(), icon.toPath());

        // The cases are: no cache at all, a feed cut off before its closing brackets, and one
        // entry whose local icon is missing. Each makes the page finish with RESULT_OK.
        for (String feed : new String[] {null, "{\"data\": [" + entry("A", icon.getPath()),
                "{\"data\": [" + entry("A", "/missing.png") + "]}"}) {
            ExitActivity page = open(feed);
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        }

        // Two entries, the second without its version: parsing stops there, the first keeps its slot.
        ExitActivity page = open("{\"data\": [" + entry("A", icon.getPath()) + ", "
                + entry("B", icon.getPath()).replace(", \"version\": 1", "") + ", " + entry("C", icon.getPath()) + "]}");
        assertFalse(page.isFinishing());
        assertEquals("A", title(page, 0));
        assertEquals("", title(page, 1));
        assertEquals("", title(page, 2));
        // With no app to open the link, a tap on the app's picture leaves the page open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        page.findViewById(R.id.app_image_1).performClick();
        assertFalse(page.isFinishing());
    }
}
