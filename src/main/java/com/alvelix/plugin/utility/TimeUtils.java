package com.alvelix.plugin.utility;

import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.userData.UserData;

/**
 * Network time, as the device clock corrected by the offset to the platform's standard time, and
 * the time spent away between a pause and the next start. Times are in seconds.
 */
public class TimeUtils {
    private static TimeUtils instance;

    public static TimeUtils getInstance() {
        if (instance == null)
            instance = new TimeUtils();

        return instance;
    }

    private static final String OFFLINE_TIME = "OFFLINE_TIME";
    private volatile long offset;

    private static long deviceTime() {
        return System.currentTimeMillis() / 1000;
    }

    private long networkTime() {
        return deviceTime() + offset;
    }

    public void OnCreate() {
        FineAdsMgr.getInstance().getUTCTime(new FineAdsMgr.OnTimeListener() {
            @Override
            public void OnTime(String stander_time, String zone_time) {
                offset = Long.parseLong(stander_time) - deviceTime();
            }
        });
    }

    public String getNetworkTime() {
        return String.valueOf(networkTime());
    }

    public void setOfflineTime() {
        UserData.getInstance().getSharedPreferences().edit().putLong(OFFLINE_TIME, networkTime()).apply();
    }

    /** The seconds since the stored time, 0 when none is stored. */
    public long getOfflineTime() {
        long stored = UserData.getInstance().getSharedPreferences().getLong(OFFLINE_TIME, 0);
        return stored == 0 ? 0 : networkTime() - stored;
    }
}
