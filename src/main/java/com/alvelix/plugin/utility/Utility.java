package com.alvelix.plugin.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;

import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.system.EventSystem;

import java.io.File;

/**
 * Device, store and social helpers. The ones that take no context use the application, and the
 * clipboard kept by init.
 */
public class Utility {
    private static final String TWITTER = "com.twitter.android";
    private static ClipboardManager clipboard;
    // The command whose cooldown runs (0 when none), its length and its start.
    private static int cdCommand;
    private static int cdTime;
    private static long cdStart;

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Runs on the UI thread. */
    public static void init(Activity activity) {
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGooglePlayEnable(Activity activity) {
        return isInstalled(activity, "com.android.vending");
    }

    /** Opens uri; false when nothing handles it. */
    private static boolean view(Activity activity, String uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The app's store page, in the store app or else on the web. */
    public static void rate(Activity activity) {
        if (!view(activity, "market://details?id=" + activity.getPackageName()))
            view(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void rateInGame(Activity activity) {
        rate(activity);
    }

    /** appUrl when it is set and something handles it, else webUrl when that is set. */
    public static void openUrl(Activity activity, String webUrl, String appUrl) {
        if ((ParseUtils.isBlankString(appUrl) || !view(activity, appUrl)) && !ParseUtils.isBlankString(webUrl))
            view(activity, webUrl);
    }

    public static void vibrate(Activity activity, int ms) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
    }

    /** Opens the page that the info string key names; false when there is none or nothing opens it. */
    private static boolean openPage(Activity activity, String key) {
        String page = getInfoString(key);
        return !page.isEmpty() && view(activity, page);
    }

    public static boolean fbLike(Activity activity) {
        return openPage(activity, "PRODUCT_FACEBOOK");
    }

    public static boolean twLike(Activity activity) {
        return openPage(activity, "PRODUCT_TWITTER");
    }

    private static Intent sendIntent(String text, String picPath) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (picPath != null && new File(picPath).exists())
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(picPath)));
        return intent;
    }

    /** Text, url and picture may each be null. */
    public static void shareInternal(Activity activity, String text, String picPath, String url) {
        String body = ((text == null ? "" : text) + " " + (url == null ? "" : url)).trim();
        activity.startActivity(Intent.createChooser(sendIntent(body, picPath), null));
    }

    /** To Twitter's app when it is installed, else to its web share page. */
    public static void twShare(Activity activity, String text, String picPath) {
        if (isInstalled(activity, TWITTER))
            activity.startActivity(sendIntent(text, picPath).setPackage(TWITTER));
        else
            view(activity, "https://twitter.com/intent/tweet?text=" + Uri.encode(text));
    }

    public static void sendEmail(Activity activity, String email, String copyTo, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text);
        if (!copyTo.isEmpty())
            intent.putExtra(Intent.EXTRA_CC, new String[]{copyTo});
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getClipboardText() {
        ClipData clip = clipboard.getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? "" : clip.getItemAt(0).coerceToText(DexApplication.instance).toString();
    }

    public static void setClipboardText(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The application's manifest meta-data value, "" when absent. */
    public static String getInfoString(String key) {
        Context app = DexApplication.instance;
        try {
            Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionCode() {
        Context app = DexApplication.instance;
        try {
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Starts the cooldown of a rate, like or share command; stopCdCount ends it. */
    public static void startCdCount(int command, int ms) {
        cdCommand = command;
        cdTime = ms;
        cdStart = SystemClock.elapsedRealtime();
    }

    /** Sends (command, "true") when the cooldown has passed, else (command, "false"). */
    public static void stopCdCount() {
        if (cdCommand == 0)
            return;
        int command = cdCommand;
        cdCommand = 0;
        EventSystem.getInstance().onReceiveEvent(command, SystemClock.elapsedRealtime() - cdStart >= cdTime ? "true" : "false");
    }
}
