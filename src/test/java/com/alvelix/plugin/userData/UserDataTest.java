/*
 * Checks stored user values, the running total paid, the platform's network time, and the offline
 * time measured from the last pause.
 */
package com.alvelix.plugin.userData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvelix.plugin.Engine;
import com.alvelix.plugin.customize.fineAds.FineAdsMgrTest;
import com.alvelix.plugin.utility.TimeUtils;
import com.zeus.core.api.ZeusPlatform;

import org.junit.Test;

public class UserDataTest extends Engine {
    @Test
    public void aStoredValueIsReadBackAndUnknownKeysGetDefaults() {
        invoke(2305, "{\"KEY\":\"name\",\"VALUE\":\"Ann\"}");
        assertEquals("Ann", invoke(2304, "name"));
        assertEquals("Ann", invoke(12288, "name"));
        // An unknown or blank key reads as "#DEFAULT#" through 2304, while 12288 gives an empty
        // string.
        assertEquals("#DEFAULT#", invoke(2304, "other"));
        assertEquals("#DEFAULT#", invoke(2304, " "));
        assertEquals("", invoke(12288, "other"));
    }

    @Test
    public void totalPaidGrowsByEachPurchasePrice() {
        assertEquals("0", invoke(6144, ""));
        ZeusPlatform.getInstance().setPaying(true);
        invoke(1537, String.format(FineAdsMgrTest.PURCHASE, "7", 6));
        invoke(1537, String.format(FineAdsMgrTest.PURCHASE, "8", 4));
        // Two paid purchases of 6 and 4 add up to 10.
        assertEquals("10", invoke(6144, ""));
    }

    @Test
    public void networkTimeIsThePlatformTimeInSeconds() {
        long before = System.currentTimeMillis() / 1000;
        long time = Long.parseLong(invoke(790, ""));
        // The time is in seconds, so it must fall between the seconds read before and after the
        // call.
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void offlineTimeIsTheSecondsSinceThePause() throws Exception {
        assertEquals(0, TimeUtils.getInstance().getOfflineTime());
        controller.pause();
        Thread.sleep(1100);
        long away = TimeUtils.getInstance().getOfflineTime();
        // About 1.1 seconds after the pause, the offline time is 1 or 2 whole seconds; with no
        // pause yet it is 0.
        assertTrue(away >= 1 && away <= 2);
    }
}
