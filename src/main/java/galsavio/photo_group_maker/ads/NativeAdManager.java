/*
 * Loads native ads with the Google Mobile Ads AdLoader and renders them into a FrameLayout
 * supplied by the caller. loadAds fills one of two static lists in the background, so callers can
 * later take an ad from startAds or shareAds and pass it to showAd. showAd and refreshAd both
 * inflate unified_native_layout and pass it to populateAdView. populateAdView fills each asset
 * view, hides the views whose asset is missing, then attaches the ad. createInstance must run
 * before getInstance returns anything but null.
 */
package galsavio.photo_group_maker.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import galsavio.photo_group_maker.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;

public class NativeAdManager {

    /**
     * Assigned only by createInstance; getInstance returns it as is, so it stays null until then.
     */
    private static NativeAdManager instance;
    /**
     * Assigned in refreshAd's load listener to the newest share ad and read back as refreshAd's
     * return value.
     */
    private UnifiedNativeAd currentAd; //current share ad

    /**
     * Appended to asynchronously by loadAds key 1; nothing in this class removes entries, so the
     * list grows by one for each successful start-unit load.
     */
    public static ArrayList<UnifiedNativeAd> startAds = new ArrayList<>();
    /**
     * Appended to by loadAds key 2 and by each successful refreshAd load, and both use the share
     * ad unit.
     */
    public static ArrayList<UnifiedNativeAd> shareAds = new ArrayList<>();

    /**
     * Lazy creation without synchronization; later calls keep the first instance.
     */
    public static void createInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
    }

    public static NativeAdManager getInstance() {
        return instance;
    }

    /**
     * Starts one asynchronous load and returns at once, because the ad arrives later in the
     * listener. Key 1 uses the start ad unit and appends to startAds, key 2 uses the share ad unit
     * and appends to shareAds, and any other key does nothing.
     */
    public void loadAds(Context context, int key) {
        switch (key) {
            case 1:
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.start_native_id));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        startAds.add(nativeAd);
                    }
                });

                AdLoader adLoader = builder.build();

                // No failure listener is set here, so a failed load simply leaves the list
                // unchanged.
                adLoader.loadAd(new AdRequest.Builder().build());
                break;

            case 2:
                builder = new AdLoader.Builder(context, context.getString(R.string.share_native_id));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        shareAds.add(nativeAd);
                    }
                });

                adLoader = builder.build();

                adLoader.loadAd(new AdRequest.Builder().build());
                break;
        }
    }

    /**
     * Replaces whatever the frame holds with a freshly inflated layout bound to ad. An exception
     * during inflating or binding, such as a layout missing an expected view, is printed and
     * swallowed. The frame then keeps its old content, because removeAllViews runs only after
     * binding succeeds.
     */
    public void showAd(Context context, FrameLayout frameLayout, View loadingAds, UnifiedNativeAd ad) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            assert inflater != null;
            // Inflated with a null parent, so attributes on the XML root's layout params are not
            // applied, and addView gives it the frame's default params.
            @SuppressLint("InflateParams")
            View adView = inflater.inflate(R.layout.unified_native_layout, null);

            populateAdView(loadingAds, ad, (UnifiedNativeAdView) adView.findViewById(R.id.ad));

            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            frameLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to populate some specific items from the ad in the uniffied view
    private void populateAdView(View loadingAds, UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        //set assets
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Each ImageView the media view adds later gets adjustViewBounds, so image media keeps its
        // own aspect ratio.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {}
        });

        System.out.println("HEADDDDDDDD "+ad.getHeadline());
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        // A missing body or call to action becomes INVISIBLE and keeps its space in the layout. A
        // missing icon, price, store or rating below becomes GONE and gives up its space.
        if (ad.getBody() == null) { //empty body
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        }

        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is registered and filled, linking the ad to the
        // finished view.
        adView.setNativeAd(ad);

        // loadingAds is optional; when given, this placeholder is hidden once the ad content is in
        // place.
        if (loadingAds != null) {
            loadingAds.setVisibility(View.GONE);
        }

        // Only ads with video get lifecycle callbacks, and onVideoEnd just defers to the base
        // class.
        VideoController vc = ad.getVideoController(); //video controller
        if (vc.hasVideoContent()) {
            System.out.println("CONTENTTTTTTTTTTTTTTTT");
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Requests a new share-unit ad. When it arrives, it is stored in shareAds and currentAd and
     * rendered into frameLayout as showAd does, but without showAd's exception guard. The load is
     * asynchronous, so the return value is whatever currentAd held at call time: null on the first
     * call, otherwise an ad from an earlier completed load.
     */
    public UnifiedNativeAd refreshAd(final Context context, final FrameLayout frameLayout, final View loadingAds) {
        System.out.println("REFRESH");
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.share_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                shareAds.add(nativeAd);
                currentAd = nativeAd;

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                assert inflater != null;
                @SuppressLint("InflateParams")
                View adView = inflater.inflate(R.layout.unified_native_layout, null);

                populateAdView(loadingAds, nativeAd, (UnifiedNativeAdView) adView.findViewById(R.id.ad));

                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                frameLayout.invalidate();
            }
        });

        // Default VideoOptions wrapped in NativeAdOptions; no option is changed from its default.
        VideoOptions options = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(options).build();
        builder.withNativeAdOptions(adOptions);

        // Failures are ignored: nothing is rendered, currentAd is unchanged and loadingAds stays
        // visible.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
        return currentAd;
    }

}
