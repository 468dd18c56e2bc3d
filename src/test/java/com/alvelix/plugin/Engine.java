/*
 * Base for Robolectric tests of PluginMgr. Each test clears the plug-in singletons, builds the
 * activity through the manifest and redirects System.out into a buffer, so that the callback lines
 * printed for the engine can be read back with received(). Tests call invoke, then check
 * received(), started() or logs(tag). The config method writes a properties file and puts its path
 * in the zeus.config property, which restoreConsole clears along with restoring the console.
 */
package com.alvelix.plugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alvelix.plugin.ailv.AILVMgr;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.server.ServerConfigMgr;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.utility.Utility;
import com.zeus.ads.api.ZeusAds;
import com.zeus.ads.api.banner.ZeusBannerAd;
import com.zeus.ads.api.interstitial.ZeusInterstitialAd;
import com.zeus.ads.api.reward.ZeusRewardVideoAd;
import com.zeus.core.api.ZeusPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays the engine's part in tests: starts PluginMgr through the manifest, invokes commands and
 * collects what reached the engine through the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Engine {
    /**
     * Start of each printed engine callback line; received() keeps only lines that begin with it.
     */
    private static final String PREFIX = "Unity <- TGameSDK.PlatformCallBack(";
    private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
    /**
     * The real console, kept so restoreConsole can put it back after System.out is redirected.
     */
    private final PrintStream console = System.out;
    protected ActivityController<PluginMgr> controller;
    protected PluginMgr plugin;

    @Before
    public void startPlugin() throws Exception {
        // The singletons outlive a test: each test starts with new ones.
        for (Class<?> type : new Class<?>[]{ZeusPlatform.class, ZeusAds.class, ZeusInterstitialAd.class, ZeusRewardVideoAd.class, ZeusBannerAd.class, ServerConfigMgr.class, AILVMgr.class})
            field(type, "instance").set(null, null);
        // A cooldown started in an earlier test would otherwise make stopCdCount send an event in
        // this one.
        field(Utility.class, "cdCommand").set(null, 0);
        // Autoflush makes each println reach the buffer at once, so received() sees everything
        // printed so far.
        System.setOut(new PrintStream(engine, true));
        launch();
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
        // Without this, the next test would read the config file written by this one.
        System.clearProperty("zeus.config");
    }

    /** Starts a new PluginMgr on new plug-in managers, as the engine does when the app starts. */
    protected void launch() throws Exception {
        // Only these two are renewed here, so calling launch again within a test restarts the
        // activity while the singletons cleared in startPlugin keep their state.
        field(EventSystem.class, "instance").set(null, null);
        field(FineAdsMgr.class, "instance").set(null, null);
        // Output from an earlier launch is dropped, so received() lists only the events since this
        // one.
        engine.reset();
        controller = Robolectric.buildActivity(PluginMgr.class).setup();
        plugin = controller.get();
    }

    protected static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected String invoke(int command, String message) {
        String result = plugin.invoke(command, message);
        // Runs what the command posted to the UI thread before the caller checks its effects.
        shadowOf(getMainLooper()).idle();
        return result;
    }

    /** Each event that reached the engine, as "code,payload", in order. */
    protected List<String> received() {
        // Pending UI-thread work runs first, so callbacks posted there are printed before the
        // buffer is read.
        shadowOf(getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        for (String line : engine.toString().split("\n")) {
            // The prefix and the closing parenthesis are cut off, e.g. "Unity <-
            // TGameSDK.PlatformCallBack(788,false)" gives "788,false".
            if (line.startsWith(PREFIX))
                events.add(line.substring(PREFIX.length(), line.length() - 1));
        }
        return events;
    }

    /** Points the platform stand-in at a config file of these lines. */
    protected static void config(String... lines) throws Exception {
        File file = File.createTempFile("zeus", ".properties");
        Files.write(file.toPath(), Arrays.asList(lines));
        System.setProperty("zeus.config", file.getPath());
    }

    protected Intent started() {
        // Each call consumes one started activity; null once none is left.
        return shadowOf(plugin).getNextStartedActivity();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }
}
