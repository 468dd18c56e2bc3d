/*
 * Checks the ad, payment, online config and analytics commands handled by FineAdsMgr, using
 * invoke, the game messages from received() and the logs kept under Focus, ZeusAnalytics and
 * ZeusPlatform. Ads follow a load cycle: a check on an unshown placement reports ready, a show
 * uses up the load, and the next check reports not ready but starts a new load. Payment results
 * depend on ZeusPlatform.setPaying, and a paid product 1 makes later interstitials cancel. Online
 * values come from Engine.config as key=value pairs.
 */
package com.alvelix.plugin.customize.fineAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvelix.plugin.Engine;
import com.alvelix.plugin.userData.UserData;
import com.zeus.ads.api.interstitial.IInterstitialAdListener;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;

import org.junit.Test;

import java.util.Arrays;

public class FineAdsMgrTest extends Engine {
    /**
     * Purchase argument with the product id at %s and the price at %d; UserDataTest reuses it,
     * where the prices add up to the total paid.
     */
    public static final String PURCHASE = "{\"productId\":\"%s\",\"productName\":\"Gems\",\"productDesc\":\"lv 3\",\"price\":\"%d\"}";

    @Test
    public void bannerShowsOnlyWhenIsShowIsTrue() {
        // "TRUE" in capitals shows the banner. "1" is not taken as true and hides it, as the close
        // line in the Focus log shows.
        invoke(1280, "{\"isShow\":\"TRUE\",\"position\":\"top\"}");
        assertTrue(logs("Focus").contains(" 云步sdk showBanner onAdShow "));
        assertFalse(logs("Focus").contains(" 云步sdk showBanner onAdClose "));
        invoke(1280, "{\"isShow\":\"1\"}");
        assertTrue(logs("Focus").contains(" 云步sdk showBanner onAdClose "));
    }

    @Test
    public void aNotReadyCheckStartsALoad() {
        for (int show : new int[]{1282, 1284}) {
            // Each check command is one below its show command: 1281 for interstitials and 1283
            // for videos.
            int check = show - 1;
            assertEquals("true", invoke(check, "home"));
            invoke(show, "home");
            // Right after a show the placement is not ready; that check starts a load, so the next
            // check reports ready again.
            assertEquals("false", invoke(check, "home"));
            assertEquals("true", invoke(check, "home"));
        }
    }

    @Test
    public void resumeAndSplashPlacementsAreAlwaysReady() {
        invoke(1282, "home");
        // These two placements report ready even though home has just been shown and is not ready.
        assertEquals("true", invoke(1281, "nd_resume"));
        assertEquals("true", invoke(1281, "nd_splash"));
        assertEquals("false", invoke(1281, "home"));
    }

    @Test
    public void interstitialAndVideoSucceedThenCancelUntilLoadedAgain() {
        invoke(1282, "home");
        invoke(1282, "home");
        invoke(1284, "reward");
        invoke(1284, "reward");
        // The second show of each kind finds nothing loaded, so it sends cancel instead of show
        // and success.
        assertEquals(Arrays.asList("257,", "1282,show", "1282,success", "1282,cancel", "1284,show", "1284,success", "1284,cancel"), received());
    }

    @Test
    public void anAdResultReachesTheGameOnlyOnce() throws Exception {
        invoke(1282, "home");
        invoke(1284, "reward");
        // Each ad's listener is read by reflection and fired again, with a reward and then a
        // failure, after its result was already sent.
        for (Object ad : new Object[]{ZeusInterstitialAd.getInstance(), ZeusRewardVideoAd.getInstance()}) {
            IInterstitialAdListener listener = (IInterstitialAdListener) field(ZeusInterstitialAd.class, "listener").get(ad);
            listener.onAdReward();
            listener.onAdRewardFailed();
        }
        // Neither extra callback adds a message, so each show sends one result.
        assertEquals(Arrays.asList("257,", "1282,show", "1282,success", "1284,show", "1284,success"), received());
    }

    @Test
    public void exitCommandAndBackKeyFinishTheGame() throws Exception {
        invoke(1286, "");
        assertTrue(plugin.isFinishing());
        // A fresh activity is launched so that the back key can be checked on its own.
        launch();
        plugin.onBackPressed();
        assertTrue(plugin.isFinishing());
    }

    @Test
    public void aPurchaseFailsUnpaidAndSucceedsPaid() {
        invoke(1537, String.format(PURCHASE, "7", 6));
        ZeusPlatform.getInstance().setPaying(true);
        // The unpaid try reports false. Once paying is on, the same purchase reports true, and
        // product 7 leaves the interstitial working.
        invoke(1537, String.format(PURCHASE, "7", 6));
        invoke(1282, "home");
        assertEquals(Arrays.asList("257,", "1537,false", "1537,true", "1282,show", "1282,success"), received());
    }

    @Test
    public void aPurchaseWithBadJsonSendsNothing() {
        invoke(1537, "{\"productId\":\"7\"}");
        // A purchase missing its other fields and text that is not JSON both send no result.
        invoke(1537, "not json");
        assertEquals(Arrays.asList("257,"), received());
    }

    @Test
    public void buyingProductOneBlocksAds() {
        ZeusPlatform.getInstance().setPaying(true);
        invoke(1537, String.format(PURCHASE, "1", 6));
        invoke(1282, "home");
        // Buying product 1 blocks ads, so the next interstitial sends cancel.
        assertEquals(Arrays.asList("257,", "1537,true", "1282,cancel"), received());
    }

    @Test
    public void undeliveredOrdersAreReportedAtStartOnce() throws Exception {
        PayParams params = new PayParams();
        params.setProductId("7");
        ZeusPlatform.getInstance().addUndeliveredOrder(new PayOrderInfo("order-7", params));
        launch();
        // The undelivered order arrives as "8454,7" right after the start message; on the next
        // launch it is not reported again.
        assertEquals(Arrays.asList("257,", "8454,7"), received());
        launch();
        assertEquals(Arrays.asList("257,"), received());
    }

    @Test
    public void onlineConfigAndSwitches() throws Exception {
        config("channel=huawei", "switch.mutualpush=true", "switch.showMarket=false", "switch.pay_estimate=TRUE", "switch.kefu=true",
                "query=true", "pay_estimate=false", "level=5", "zero=0", "title=Hi");
        assertEquals("Hi", invoke(768, "title"));
        assertEquals("Hi", invoke(8467, "title"));
        assertEquals("", invoke(8467, "none"));
        // A value of 0 and a value that is not a number both read as an empty string through 8468;
        // 5 reads as "5".
        assertEquals("5", invoke(8468, "level"));
        assertEquals("", invoke(8468, "zero"));
        assertEquals("", invoke(8468, "title"));
        assertEquals("true", invoke(8448, ""));
        assertEquals("false", invoke(8450, ""));
        assertEquals("true", invoke(8452, ""));
        assertEquals("true", invoke(8455, ""));
        assertEquals("true", invoke(8465, ""));
        assertEquals("false", invoke(8466, ""));
        assertEquals("huawei", invoke(8470, ""));
    }

    @Test
    public void customerServiceIsAlwaysShownOnVivo() throws Exception {
        config("channel=vivo", "switch.kefu=false");
        // With the channel set to vivo, 8455 answers true even though switch.kefu is false; with
        // oppo the switch decides.
        assertEquals("true", invoke(8455, ""));
        config("channel=oppo", "switch.kefu=false");
        assertEquals("false", invoke(8455, ""));
    }

    @Test
    public void removeAdPriceNeedsAStoredVersionNoNewerThanThisOne() throws Exception {
        config("removeadprice=12");
        // Without a stored USER_S_INSTANCE_VERSION the command gives 1 instead of the configured
        // 12.
        assertEquals("1", invoke(8456, ""));
        UserData.getInstance().getSharedPreferences().edit().putString("USER_S_INSTANCE_VERSION", "1").commit();
        // A stored "1" lets the price of 12 through, while a stored "2", newer than this version,
        // gives 1 again.
        assertEquals("12", invoke(8456, ""));
        UserData.getInstance().getSharedPreferences().edit().putString("USER_S_INSTANCE_VERSION", "2").commit();
        assertEquals("1", invoke(8456, ""));
    }

    @Test
    public void isUpdataComparesVersionsPartByPart() {
        // Parts are compared as numbers, so 9 < 10 makes 1.2.10 newer. Equal versions also return
        // true, and a null first version returns false.
        assertTrue(FineAdsMgr.isUpdata("1.2.9", "1.2.10"));
        assertFalse(FineAdsMgr.isUpdata("1.3", "1.2"));
        assertTrue(FineAdsMgr.isUpdata("1.2", "1.2"));
        assertFalse(FineAdsMgr.isUpdata(null, "1"));
    }

    @Test
    public void analyticsEventsAndUserLevelReachThePlatform() {
        invoke(8457, "{\"event_id\":\"lvStart\",\"lv\":3}");
        invoke(8464, "5");
        // lvStart logs its custom event plus onLevelStart with the level and sc_home; 8464 logs
        // onUserLv with the number passed.
        assertEquals(Arrays.asList("customEvent lvStart {lv=3}", "onLevelStart 3 sc_home", "onUserLv 5"), logs("ZeusAnalytics"));
    }

    @Test
    public void eachLevelEventGoesToItsLevelCall() {
        // With no event_id nothing is logged.
        invoke(8457, "{\"lv\":2}");
        // lvRestart without lv starts level 1 with sc_restart. Quit, failed and complete map to
        // onLevelGiveUp, onLevelFailed and onUnlockLevel.
        invoke(8457, "{\"event_id\":\"lvRestart\"}");
        invoke(8457, "{\"event_id\":\"lvQuit\",\"lv\":4}");
        invoke(8457, "{\"event_id\":\"lvFailed\",\"lv\":4}");
        invoke(8457, "{\"event_id\":\"lvComplete\",\"lv\":4}");
        assertEquals(Arrays.asList("customEvent lvRestart", "onLevelStart 1 sc_restart", "customEvent lvQuit {lv=4}", "onLevelGiveUp 4",
                "customEvent lvFailed {lv=4}", "onLevelFailed 4", "customEvent lvComplete {lv=4}", "onUnlockLevel 4"), logs("ZeusAnalytics"));
    }

    @Test
    public void platformPagesOpen() {
        invoke(8449, "");
        invoke(8469, "");
        // Both page commands only show up in the platform's log.
        assertEquals(Arrays.asList("leisure game page asked for", "user center asked for"), logs("ZeusPlatform"));
        invoke(8451, "");
        assertEquals("market://details?id=com.alvelix.plugin", started().getDataString());
        // 8451 opens this app's market page and reports true to the game.
        assertEquals(Arrays.asList("257,", "8451,true"), received());
    }
}
