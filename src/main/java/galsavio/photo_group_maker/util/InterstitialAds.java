/*
 * Shows an interstitial ad behind a cooldown and calls the caller's callback either when the ad
 * closes or right away. initAds must run first: it builds the 60-second timer and starts loading
 * an ad. showAd decides from the shown count and the cooldown flag whether to show. Each close
 * starts the cooldown and reloads. All state is static and shared by every caller.
 */
package galsavio.photo_group_maker.util;

import android.content.Context;
import android.os.CountDownTimer;

import galsavio.photo_group_maker.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAds {

    private static InterstitialAd interstitialAd;
    private static AdRequest adRequest;
    private static int shownCount = 0;
    private static CountDownTimer cooldownTimer;
    private static boolean cooldownFinished;

    public interface AdCallback {

        void onComplete();
    }

    public static void initAds(Context context) {

        // Ticks every 50 ms keep the flag false for the whole 60 s; only onFinish sets it true.
        cooldownTimer = new CountDownTimer(60*1000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                cooldownFinished = false;
            }

            @Override
            public void onFinish() {
                cooldownFinished = true;
            }
        };


        adRequest = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.test_device))
                .build();

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.wall_id));
        interstitialAd.loadAd(adRequest);

    }

    public static void showAd(final Context context, final AdCallback callback) {

        // The first ad may show before any cooldown, and later ones only after a cooldown has
        // finished. For example, shownCount 0 with the flag false passes, shownCount 1 during the
        // cooldown is refused, and shownCount 1 after the timer finishes passes.
        if((!cooldownFinished && shownCount==0) || (cooldownFinished && shownCount>0)) {

            if ((interstitialAd != null)
                    && (interstitialAd.isLoaded())) {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        shownCount++;
                        cooldownTimer.start();
                        if (NetworkUtil.isNetworkAvailable(context))
                            interstitialAd.loadAd(adRequest);
                        callback.onComplete();
                    }

                    @Override
                    public void onAdLoaded() {
                    }


                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Only the reload after a close can fail here, and onAdClosed has already
                        // called back for that ad.
                        if (NetworkUtil.isNetworkAvailable(context))
                            interstitialAd.loadAd(adRequest);
                    }
                });
                interstitialAd.show();
            } else {
                // Runs the callback on a new background thread, not the UI thread, so callers must
                // not touch views from it directly.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                }).start();
            }
        }
        else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            }).start();

        }
    }

    /**
     * After reset, showAd takes the no-ad path until initAds loads a new ad.
     */
    public static void reset() {
        if(cooldownTimer!= null) cooldownTimer.cancel();
        interstitialAd = null;
        cooldownFinished = false;
        shownCount = 0;
    }
}
