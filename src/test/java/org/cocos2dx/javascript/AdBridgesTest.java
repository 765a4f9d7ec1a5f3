/*
 * Drives the AdMob banner, AdMob rewarded-video and Facebook rewarded-video bridges and checks the
 * scripts they send to JS and the banners they add. Each test gets a fresh activity, calls a
 * bridge, then advances the main looper, where the ad classes post their answers, and reads the
 * scripts back from the "jsb" log. An empty ad id makes each load fail and any other id makes it
 * succeed, so each test picks its outcome by id.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AdMob.AdMobBanner;
import org.cocos2dx.javascript.AdMob.AdMobVideo;
import org.cocos2dx.javascript.Fb.FbVideo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdBridgesTest {

    private AppActivity activity;

    @Before
    public void start() {
        // setup() drives onCreate, which puts this activity in AppActivity.app, where Utils.emitJs
        // finds it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Lets ms of time pass on the main looper and returns the scripts that reached JS since the last call. */
    private List<String> scriptsAfter(long ms) {
        // Runs the main-looper tasks due within ms, so 0 delivers answers already posted while
        // delayed ones keep waiting; clearing the log keeps each list to the scripts since the
        // last call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("jsb")) {
            scripts.add(item.msg);
        }
        ShadowLog.clear();
        return scripts;
    }

    /**
     * With no codes this gives an empty list, meaning no script; js("AdmobCall.banner",
     * "load_ready") gives AdmobCall.banner("{\"code\":\"load_ready\"}"), a JS string holding JSON.
     */
    private static List<String> js(String func, String... codes) {
        List<String> scripts = new ArrayList<>();
        for (String code : codes) {
            scripts.add(func + "(\"{\\\"code\\\":\\\"" + code + "\\\"}\")");
        }
        return scripts;
    }

    private List<AdView> banners() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<AdView> banners = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                banners.add((AdView) content.getChildAt(i));
            }
        }
        return banners;
    }

    @Test
    public void startSetsTheActivityEveryBridgeUses() {
        assertSame(activity, AppActivity.app);
    }

    @Test
    public void bannerInitShowsOneBottomBannerOnceLoadedAndRepeatInitReplacesIt() {
        AdMobBanner.init("ca-app-pub-1/2");
        assertEquals(js("AdmobCall.banner", "load_ready"), scriptsAfter(0));
        assertEquals(1, banners().size());
        AdView banner = banners().get(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // An empty id fails to load; the test expects one banner still, now hidden, not a second
        // one.
        AdMobBanner.init("");
        assertEquals(js("AdmobCall.banner", "load_fail"), scriptsAfter(0));
        assertEquals(1, banners().size());
        assertEquals(View.INVISIBLE, banners().get(0).getVisibility());
    }

    @Test
    public void bannerLoadFillsTheExistingBanner() {
        AdMobBanner.init("ca-app-pub-1/2");
        // Drops init's load_ready so the next check sees only the script from load.
        scriptsAfter(0);
        AdMobBanner.load("ca-app-pub-1/2");
        assertEquals(js("AdmobCall.banner", "load_ready"), scriptsAfter(0));
        assertEquals(1, banners().size());
    }

    @Test
    public void videoLoadsPlaysThroughAndIsUsedUp() {
        AdMobVideo.load("ca-app-pub-1/2");
        assertEquals(js("AdmobCall.video", "ad_ready"), scriptsAfter(0));
        assertTrue(AdMobVideo.isLoaded("ca-app-pub-1/2"));

        AdMobVideo.play("ca-app-pub-1/2");
        // Show posts all its events together, so one idle delivers these four in order, and show
        // uses the video up, so isLoaded turns false.
        assertEquals(js("AdmobCall.video", "ad_show", "ad_complete", "ad_award_succ", "ad_close"),
                scriptsAfter(0));
        assertFalse(AdMobVideo.isLoaded("ca-app-pub-1/2"));
    }

    @Test
    public void videoNeverLoadedOrThatFailedToLoadIsNotPlayed() throws Exception {
        // Empties the static video field by reflection, so play runs with no video whatever
        // earlier tests left there.
        Field ad = AdMobVideo.class.getDeclaredField("mRewardedVideoAd");
        ad.setAccessible(true);
        ad.set(null, null);
        AdMobVideo.play("");
        assertEquals(js("AdmobCall.video", "ad_toJs_ready"), scriptsAfter(0));

        AdMobVideo.load("");
        assertEquals(js("AdmobCall.video", "ad_load_fail"), scriptsAfter(0));
        assertFalse(AdMobVideo.isLoaded(""));
        AdMobVideo.play("");
        assertEquals(js("AdmobCall.video", "ad_toJs_ready"), scriptsAfter(0));
    }

    @Test
    public void fbVideoLoadsPlaysAndLoadsAgainTenSecondsLater() {
        FbVideo.load("1_2");
        assertEquals(js("FBADCall.video", "ad_ready"), scriptsAfter(0));
        assertTrue(FbVideo.isLoaded("1_2"));

        FbVideo.play("1_2");
        assertEquals(js("FBADCall.video", "ad_complete", "ad_award_succ", "ad_close"), scriptsAfter(0));
        assertFalse(FbVideo.isLoaded("1_2"));
        FbVideo.play("1_2");
        // No script in 9999 ms, then ad_ready in the next 1 ms, so the reload comes 10000 ms after
        // the play; the second play, on a used-up ad, sends nothing.
        assertEquals(js("FBADCall.video"), scriptsAfter(9999));
        assertEquals(js("FBADCall.video", "ad_ready"), scriptsAfter(1));
        assertTrue(FbVideo.isLoaded("1_2"));
    }

    @Test
    public void fbVideoErrorLoadsAgainTenSecondsLater() {
        FbVideo.load("");
        assertEquals(js("FBADCall.video", "ad_error"), scriptsAfter(0));
        assertFalse(FbVideo.isLoaded(""));
        // A failed load is also retried after 10000 ms, and with the empty id it fails again.
        assertEquals(js("FBADCall.video"), scriptsAfter(9999));
        assertEquals(js("FBADCall.video", "ad_error"), scriptsAfter(1));
    }

    @Test
    public void fbVideoAnHourOldIsNotPlayedAndLoadsAfresh() {
        FbVideo.load("3_4");
        // Idles 3,600,000 ms, the ad's whole validity window, so the ad counts as invalidated;
        // this also drops the first load's scripts.
        scriptsAfter(Duration.ofHours(1).toMillis());
        FbVideo.play("3_4");
        assertEquals(js("FBADCall.video"), scriptsAfter(0));

        // Neither check reports loaded while the fresh loads are still posted; one idle then
        // brings two ad_ready scripts.
        assertFalse(FbVideo.isLoaded("3_4"));
        assertFalse(FbVideo.isLoaded("3_4"));
        assertEquals(js("FBADCall.video", "ad_ready", "ad_ready"), scriptsAfter(0));
        assertTrue(FbVideo.isLoaded("3_4"));
    }
}
