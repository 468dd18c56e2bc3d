/*
 * Checks the store, link, share, mail, device and info commands through the intents the plug-in
 * starts, read with started(), and the messages sent to the game. Store and like commands are also
 * tracked across a pause. When the activity resumes, the plug-in reports once per command whether
 * the player stayed away for at least 2000 ms.
 */
package com.alvelix.plugin.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;

import com.alvelix.plugin.Engine;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class UtilityTest extends Engine {
    /**
     * This app's market page, expected from both store commands.
     */
    private static final String STORE = "market://details?id=com.alvelix.plugin";

    private void comeBackAfter(long ms) {
        // Lets ms pass on the Android clock before the pause and resume that end the absence.
        SystemClock.sleep(ms);
        controller.pause().resume();
    }

    @Test
    public void storeCommandsOpenThisAppsPage() {
        invoke(517, "");
        assertEquals(STORE, started().getDataString());
        invoke(518, "");
        assertEquals(STORE, started().getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.alvelix.plugin", invoke(772, ""));
    }

    @Test
    public void aCooldownReportsWhetherThePlayerStayedAwayLongEnough() {
        invoke(517, "");
        comeBackAfter(3000);
        invoke(512, "");
        comeBackAfter(1999);
        invoke(513, "");
        comeBackAfter(2000);
        controller.pause().resume();
        // 3000 and 2000 ms count as long enough, 1999 does not. Each result follows its pause
        // message, and the last pause, with no command pending, sends no result.
        assertEquals(Arrays.asList("257,", "256,", "517,true", "256,", "512,false", "256,", "513,true", "256,"), received());
    }

    @Test
    public void linksOpenAsWebOrAppAddresses() {
        invoke(520, "https://example.com/news");
        assertEquals("https://example.com/news", started().getDataString());
        invoke(521, "game://level/3");
        assertEquals("game://level/3", started().getDataString());
        invoke(529, "");
        // 529 takes no argument and opens a fixed terms page.
        assertEquals("https://example.com/terms", started().getDataString());
    }

    @Test
    public void likesOpenTheirPageOrFailAtOnce() {
        invoke(512, "");
        assertEquals("https://example.com/facebook", started().getDataString());
        invoke(513, "");
        assertEquals("https://example.com/twitter", started().getDataString());
        // From here on, starting an activity that nothing can handle throws, so both like commands
        // report false at once.
        shadowOf(plugin.getApplication()).checkActivities(true);
        invoke(512, "");
        invoke(513, "");
        assertEquals(Arrays.asList("257,", "512,false", "513,false"), received());
    }

    @Test
    public void sharesSendTextPictureAndUrl() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        invoke(514, "{\"text\":\"Play\",\"img\":\"" + picture + "\",\"url\":\"https://example.com\"}");
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes through a chooser. Its EXTRA_INTENT holds text and url joined by a space,
        // with the picture as EXTRA_STREAM.
        assertEquals("Play https://example.com", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        invoke(514, "{\"url\":\"https://example.com\"}");
        assertEquals("https://example.com", started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        invoke(516, "{\"img\":\"" + picture + "\"}");
        // 516 with only a picture starts nothing; text alone is enough.
        assertNull(started());
        invoke(516, "{\"text\":\"Play\"}");
        assertEquals("Play", started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void twitterShareAppendsTheAppLink() {
        invoke(515, "{\"text\":\"Play\"}");
        // Without the twitter app, the text and the app link are URL-encoded into a web intent.
        assertEquals("https://twitter.com/intent/tweet?text=Play%20https%3A%2F%2Fexample.com%2Fapp", started().getDataString());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        shadowOf(plugin.getPackageManager()).installPackage(twitter);
        invoke(515, "{\"text\":\"Play\"}");
        Intent send = started();
        // Once the package is installed, the text goes straight to it, with the link appended
        // after a space.
        assertEquals("com.twitter.android", send.getPackage());
        assertEquals("Play https://example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void mailOpensWithAddressCopySubjectAndText() {
        invoke(519, "{\"email\":\"help@example.com\",\"copyTo\":\"boss@example.com\",\"title\":\"Bug\",\"text\":\"It broke\"}");
        Intent mail = started();
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertArrayEquals(new String[]{"boss@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", mail.getStringExtra(Intent.EXTRA_TEXT));
        // An empty argument still opens mail, with an empty mailto: address.
        invoke(519, "");
        assertEquals("mailto:", started().getDataString());
    }

    @Test
    public void deviceCommands() {
        Vibrator vibrator = (Vibrator) plugin.getSystemService(Context.VIBRATOR_SERVICE);
        invoke(784, "50");
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        // A duration that is not a number vibrates for 10 ms.
        invoke(784, "long");
        assertEquals(10, shadowOf(vibrator).getMilliseconds());
        invoke(785, "Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        invoke(0, "{}");
        invoke(786, "copied");
        // Text copied by 786 is read back by 773.
        assertEquals("copied", invoke(773, ""));
    }

    @Test
    public void infoCommands() {
        assertEquals("https://example.com/app", invoke(774, "PRODUCT_APPURL"));
        // 774 returns the named product value, or an empty string for an unknown one.
        assertEquals("", invoke(774, "NONE"));
        assertEquals("1", invoke(775, ""));
        assertEquals("en", invoke(771, ""));
        assertEquals("false", invoke(792, ""));
        assertEquals("false", invoke(777, ""));
        assertEquals("1", invoke(793, ""));
    }
}
