package com.alvelix.plugin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.alvelix.plugin.PluginMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/**
 * The start: launches PluginMgr under Robolectric, through the manifest's DexApplication, and plays
 * the engine's part from a commands file (system property "commands", by default
 * stubs/commands.txt), one line each: "<code> <message>" calls invoke; pause, resume, stop,
 * restart and back drive the activity; "wait <ms>" lets that much device time pass; "result OK
 * <picture file>" or "result CANCELED" answers the activity last started for a result. After each
 * line it prints what the plug-in did.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private ActivityController<PluginMgr> controller;
    private boolean resumed;
    private Intent forResult;
    private int toasts;
    private boolean finishing;

    @Test
    public void run() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        controller = Robolectric.buildActivity(PluginMgr.class).setup();
        resumed = true;
        settle(before);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "stubs/commands.txt")))) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            System.out.println("> " + line);
            before = Thread.getAllStackTraces().keySet();
            play(line.trim().split(" ", 2));
            settle(before);
        }
    }

    private void play(String[] words) throws Exception {
        switch (words[0]) {
            case "pause":
                controller.pause();
                resumed = false;
                break;
            case "resume":
                controller.resume();
                resumed = true;
                break;
            case "stop":
                if (resumed)
                    controller.pause();
                controller.stop();
                resumed = false;
                break;
            case "restart":
                controller.restart().resume();
                resumed = true;
                break;
            case "back":
                controller.get().onBackPressed();
                break;
            case "wait":
                SystemClock.sleep(Long.parseLong(words[1].trim()));
                break;
            case "result":
                answer(words[1].split(" ", 2));
                break;
            default:
                String message = words.length > 1 ? words[1] : "";
                System.out.println("invoke " + words[0] + " -> " + controller.get().invoke(Integer.parseInt(words[0]), message));
        }
    }

    /** As the camera or gallery would: the picture written to EXTRA_OUTPUT, else handed back as data. */
    private void answer(String[] words) throws Exception {
        boolean ok = words[0].equals("OK");
        Intent data = null;
        if (ok) {
            File picture = new File(words[1]);
            Uri output = forResult.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output != null)
                Files.copy(picture.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
            else
                data = new Intent().setData(Uri.fromFile(picture));
        }
        shadowOf(controller.get()).receiveResult(forResult, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** Runs what was posted to the UI thread, waits up to 5 s for the plug-in's new threads, then reports. */
    private void settle(Set<Thread> before) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 250 && busy(before); i++)
            Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity activity = shadowOf(controller.get());
        for (ShadowActivity.IntentForResult started; (started = activity.getNextStartedActivityForResult()) != null; )
            forResult = started.intent;
        for (Intent started; (started = activity.getNextStartedActivity()) != null; )
            System.out.println("started " + started.getAction() + " " + started.getData());
        for (; toasts < ShadowToast.shownToastCount(); toasts++)
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        if (!finishing && controller.get().isFinishing()) {
            finishing = true;
            System.out.println("finishing");
        }
    }

    private static boolean busy(Set<Thread> before) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getState() == Thread.State.RUNNABLE)
                return true;
        }
        return false;
    }
}
