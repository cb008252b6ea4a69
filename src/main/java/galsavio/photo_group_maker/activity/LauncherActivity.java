/*
 * Hosts the app's two-tab home screen and sets up permission, ad and exit handling around it.
 * onCreate initialises the permission helper and ad helpers, inflates the layout, then builds a
 * ViewPager of two pages with a sliding tab strip above it. onResume recycles any frame bitmaps
 * left in the shared GroupSettings statics, and onDestroy resets the interstitial helper. A back
 * press opens ExitActivity, whose OK result closes this activity. A granted permission is routed
 * to whichever page the static startupTab points at.
 */
package galsavio.photo_group_maker.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;

import galsavio.photo_group_maker.GroupSettings;
import galsavio.photo_group_maker.SlidingTabLayout;
import galsavio.photo_group_maker.R;
import galsavio.photo_group_maker.TabPagerAdapter;
import galsavio.photo_group_maker.ads.NativeAdManager;
import galsavio.photo_group_maker.exitpage.ExitActivity;
import galsavio.photo_group_maker.fragments.CreationsFragment;
import galsavio.photo_group_maker.fragments.FramePickerFragment;
import galsavio.photo_group_maker.permission.PermissionHelper;
import galsavio.photo_group_maker.util.InterstitialAds;
import galsavio.photo_group_maker.util.NetworkUtil;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Read when permissions are granted: 1 sends the grant to the first page's next screen, and
     * any other value reloads the second page.
     */
    public static int startupTab;
    /**
     * Static and assigned on every onCreate, so it holds the same text whichever instance last
     * ran.
     */
    public static CharSequence appTitle;
    SlidingTabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    /**
     * Passed to the pager adapter together with tabCount, and the count of 2 matches the two
     * titles here.
     */
    CharSequence[] tabTitles = new CharSequence[] {"COLLAGE", "CREATIONS"};
    int tabCount = 2;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the InterstitialAds.initAds call in onCreate, which runs again on the next
        // launch.
        InterstitialAds.reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout and pages exist, so the helper is set up before either page is
        // created.
        PermissionHelper.init(this,
                getString(R.string.app_name));

        InterstitialAds.initAds(this);
        NativeAdManager.createInstance();

        setContentView(R.layout.activity_main);

        // Both native ad loads are requested only when a network connection is present; offline,
        // no ads are loaded here.
        if(NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            NativeAdManager.getInstance().loadAds(getApplicationContext(),
                    1);
            NativeAdManager.getInstance().loadAds(getApplicationContext(),
                    2);
        }
        appTitle = "Photo Group Maker";
        // Must follow setContentView, because setupViewPager looks up the pager and tab views in
        // that layout.
        setupViewPager();
    }

    private void setupViewPager(){
        GroupSettings.enabled = true;

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabCount);

        setTitle(getString(R.string.app_name));
        ViewPager myPager = (ViewPager) findViewById(R.id.pager);
        myPager.setAdapter(pagerAdapter);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        tabLayout.setDistributeEvenly(true);

        // Setting Custom Color for the Scroll bar indicator of the Tab View

        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The same indicator colour is returned for every position, so both tabs look
                // alike when selected.
                return ContextCompat.getColor(getApplicationContext(), R.color.bgColor1);
            }

        });

        tabLayout.setViewPager(myPager);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,
                ExitActivity.class);
        // Request code 40 ties this launch to the check in onActivityResult.
        startActivityForResult(intent, 40);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 40) {
            // Only an OK result from ExitActivity closes the launcher; any other result leaves the
            // tabs open.
            if(resultCode == RESULT_OK) {
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each frame bitmap is recycled in its own try block, so a failure is logged without
        // skipping the rest; fields 1 through 13 are all checked, with 7 done last.
        if(GroupSettings.frameBitmap1 != null)
            try {
                GroupSettings.frameBitmap1.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap2 != null)
            try {
                GroupSettings.frameBitmap2.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap3 != null)
            try {
                GroupSettings.frameBitmap3.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap4 != null)
            try {
                GroupSettings.frameBitmap4.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap5 != null)
            try {
                GroupSettings.frameBitmap5.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap6 != null)
            try {
                GroupSettings.frameBitmap6.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap8 != null)
            try {
                GroupSettings.frameBitmap8.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap9 != null)
            try {
                GroupSettings.frameBitmap9.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap10 != null)
            try {
                GroupSettings.frameBitmap10.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap11 != null)
            try {
                GroupSettings.frameBitmap11.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap12 != null)
            try {
                GroupSettings.frameBitmap12.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap13 != null)
            try {
                GroupSettings.frameBitmap13.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        if(GroupSettings.frameBitmap7 != null)
            try {
                GroupSettings.frameBitmap7.recycle();
            } catch(Exception ex) {
                ex.printStackTrace();
            }

        // Requests a collection after the bitmaps are released; the runtime treats this only as a
        // hint.
        System.gc();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        PermissionHelper.onRequestPermissionsResult(this,
                requestCode, permissions, grantResults, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGrantedType(PermissionHelper.PermissionType type) {
                        if(type == PermissionHelper.PermissionType.WRITE) {
                        }
                    }

                    @Override
                    public void onGranted() {
                        // startupTab decides which page is told about the grant. With 1, page 0 is
                        // cast to FramePickerFragment and moved to its next screen; otherwise page
                        // 1 is cast to CreationsFragment and reloads its list. A null page is
                        // skipped.
                        if(startupTab == 1) {
                            Fragment page = pagerAdapter.getFragment(0);

                            if(page != null)
                                ((FramePickerFragment) page).
                                        showNextScreen(LauncherActivity.this);
                        }
                        else {
                            Fragment page = pagerAdapter.getFragment(1);

                            if(page != null)
                                ((CreationsFragment) page).loadCreations();
                        }
                    }
                });

    }
}
