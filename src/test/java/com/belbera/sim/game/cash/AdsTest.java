/*
 * Robolectric tests that drive UnityAdBridge the way Unity would. setUpAds starts the game
 * activity, then empties both the ready cache and AdStore for every type from 0 to 16, so each
 * test starts with no loaded ads. Each test makes bridge calls, runs idle(), and checks the
 * messages collected in unity(), which have the form AdBridge(Clone).Method(type). fillAgain
 * resets AdLoader.noFill after each test, so a test that forces no-fill cannot change the ones
 * after it.
 */
package com.belbera.sim.game.cash;

import android.content.Context;
import android.net.ConnectivityManager;

import com.belbera.sim.game.cash.adbridge.UnityAdBridge;
import com.belbera.sim.game.cash.ads.RewardAdManager;
import com.fw.basemodules.ad.mediation.AdCacheManager;
import com.fw.basemodules.ad.mediation.AdLoader;
import com.fw.basemodules.ad.mediation.model.CachedAd;
import com.fw.basemodules.ad.store.AdStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads as Unity asks for them through UnityAdBridge, with the game screen up.
 */
public class AdsTest extends AppTestBase {
    @Before
    public void setUpAds() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idle();
        // Clearing types 0 to 16 from both stores means no ad loaded by an earlier test can
        // satisfy a check here.
        for (int type = 0; type <= 16; type++) {
            CachedAd cached = AdCacheManager.getInstance().getReadyAd(type);
            AdCacheManager.getInstance().releaseAd(type, cached);
            AdStore.takeLoadedAd(type);
        }
    }

    @After
    public void fillAgain() {
        AdLoader.noFill = false;
    }

    /** How often Unity's AdBridge was told method(type). */
    private static int count(String method, int type) {
        // Matches the whole message exactly, so count("OnAdLoaded", 3) counts
        // "AdBridge(Clone).OnAdLoaded(3)" but not the message for type 13.
        return Collections.frequency(unity(), "AdBridge(Clone)." + method + "(" + type + ")");
    }

    @Test
    public void rewardedAdLoadsShowsAndRewards() {
        UnityAdBridge.loadAd(3);
        idle();
        assertTrue(count("OnAdLoaded", 3) > 0);
        assertTrue(UnityAdBridge.isAdLoaded(3));
        assertTrue(UnityAdBridge.isAdLoadedWhenShow(3));

        // Type 3's own ad first, then the type-15 reward video preloaded for it.
        UnityAdBridge.showAd(3);
        idle();
        assertEquals(1, count("OnAdClosed", 3));
        UnityAdBridge.showAd(3);
        idle();
        assertEquals(1, count("OnAdRewarded", 3));
        assertEquals(2, count("OnAdClosed", 3));
        // After both shows, type 3 has nothing left to show.
        assertFalse(UnityAdBridge.isAdLoadedWhenShow(3));
    }

    @Test
    public void rewardVideoPreloadsOnceAtATime() {
        RewardAdManager.getInstance(app).preloadRewardAd(3);
        // A second preload while the first is still pending is expected to add no further
        // OnAdLoaded.
        RewardAdManager.getInstance(app).preloadRewardAd(3);
        idle();
        assertEquals(1, count("OnAdLoaded", 3));
    }

    @Test
    public void clickAndNoFillReachUnity() {
        UnityAdBridge.loadAd(4);
        idle();
        // Clicking the cached type-4 ad directly must send exactly one OnAdClicked for type 4.
        AdCacheManager.getInstance().getReadyAd(4).ad.click();
        assertEquals(1, count("OnAdClicked", 4));

        AdLoader.noFill = true;
        UnityAdBridge.loadAd(8);
        idle();
        // Checks only the last message, so earlier messages from the type-4 steps do not matter.
        assertEquals(Arrays.asList("AdBridge(Clone).OnAdFailure(8)"), unity().subList(unity().size() - 1, unity().size()));
        assertFalse(UnityAdBridge.isAdLoaded(8));
        // With no fill, type 8 is expected to reload on video close, and type 1 is not.
        assertTrue(UnityAdBridge.isLoadAdOnVideoClose(8));
        assertFalse(UnityAdBridge.isLoadAdOnVideoClose(1));
    }

    @Test
    public void onlyOneLoadAtATimePerType() {
        UnityAdBridge.loadAd(4);
        UnityAdBridge.loadAd(4);
        idle();
        // One load reports loaded twice: once filled, once finished.
        assertEquals(2, count("OnAdLoaded", 4));
        // A load after the first has finished is let through and adds its own two messages, four
        // in all.
        UnityAdBridge.loadAd(4);
        idle();
        assertEquals(4, count("OnAdLoaded", 4));
    }

    @Test
    public void typeTwoGoesThroughTheDirectLoader() {
        UnityAdBridge.loadAd(2);
        UnityAdBridge.loadAd(2);
        idle();
        // Two calls give two OnAdLoaded messages for type 2, and the ad sits in AdStore rather
        // than in the ready cache.
        assertEquals(2, count("OnAdLoaded", 2));
        assertTrue(AdStore.getLoadedAd(2) != null);
        assertTrue(UnityAdBridge.isAdLoaded(2));
        assertTrue(AdCacheManager.getInstance().getReadyAd(2) == null);

        UnityAdBridge.showAd(2);
        idle();
        assertEquals(1, count("OnAdClosed", 2));
        assertFalse(UnityAdBridge.isAdLoaded(2));

        AdLoader.noFill = true;
        UnityAdBridge.loadAd(2);
        idle();
        // With no fill, the direct loader reports exactly one failure for type 2.
        assertEquals(1, count("OnAdFailure", 2));
    }

    @Test
    public void offlineAdsAnswerNothing() {
        UnityAdBridge.loadAd(4);
        idle();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(manager).setActiveNetworkInfo(null);
        int before = unity().size();

        UnityAdBridge.loadAd(5);
        UnityAdBridge.showAd(4);
        idle();
        // Offline, neither the load nor the show sends Unity anything, and both loaded checks
        // answer false, though the type-4 ad is still cached.
        assertEquals(before, unity().size());
        assertFalse(UnityAdBridge.isAdLoaded(4));
        assertFalse(UnityAdBridge.isAdLoadedWhenShow(4));
        assertTrue(AdCacheManager.getInstance().getReadyAd(4) != null);
    }

    @Test
    public void noFillWithACachedRewardVideoStillReportsLoaded() {
        UnityAdBridge.loadAd(3);
        idle();
        // Type 3's ready ad is released, leaving the reward video preloaded with it, before fill
        // is turned off.
        AdCacheManager.getInstance().releaseAd(3, AdCacheManager.getInstance().getReadyAd(3));
        AdLoader.noFill = true;
        // Earlier OnAdLoaded messages for type 5 are counted first, so the check below measures
        // only this load.
        int loaded = count("OnAdLoaded", 5);

        UnityAdBridge.loadAd(5);
        idle();
        assertEquals(loaded + 1, count("OnAdLoaded", 5));
        assertEquals(0, count("OnAdFailure", 5));

        // A type that is not rewarded fails.
        UnityAdBridge.loadAd(4);
        idle();
        assertEquals(1, count("OnAdFailure", 4));
    }

    @Test
    public void recordingControlReachesUnity() {
        UnityAdBridge.pauseRecord();
        UnityAdBridge.resumeRecord();
        UnityAdBridge.stopRecord();
        // The recording calls send their messages at once, without idle(), in call order;
        // comparing the whole list also proves nothing else was sent.
        assertEquals(Arrays.asList("AdBridge(Clone).PauseRecord()", "AdBridge(Clone).ResumeRecord()", "AdBridge(Clone).StopRecord()"), unity());
    }
}
