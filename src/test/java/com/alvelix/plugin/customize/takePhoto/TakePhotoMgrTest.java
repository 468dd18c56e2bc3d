/*
 * Sends the camera command (788) and the gallery command (789) with a path and an image name, then
 * answers, through Robolectric, the activity the plug-in started for a result. A picture taken or
 * picked is written as me.png under the path and reported as command,path. A cancelled or empty
 * result reports false, and results for other requests send nothing.
 */
package com.alvelix.plugin.customize.takePhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvelix.plugin.Engine;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class TakePhotoMgrTest extends Engine {
    private File folder;

    private Intent ask(int command) throws Exception {
        // The folder does not exist yet, so the plug-in has to create it before writing.
        folder = Files.createTempDirectory("photos").resolve("new").toFile();
        invoke(command, "{\"path\":\"" + folder + "\",\"imageName\":\"me.png\"}");
        // The intent the plug-in started for a result, which answer() replies to later.
        return shadowOf(plugin).getNextStartedActivityForResult().intent;
    }

    private void answer(Intent request, int result, Intent data) {
        shadowOf(plugin).receiveResult(request, result, data);
        received();
    }

    @Test
    public void theCameraWritesThePictureToPathAndName() throws Exception {
        Intent camera = ask(788);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera: two bytes are written where EXTRA_OUTPUT points.
        Files.write(new File(output.getPath()).toPath(), new byte[]{1, 2});
        answer(camera, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("257,", "788," + new File(folder, "me.png")), received());
    }

    @Test
    public void aPickedPictureIsCopiedToPathAndName() throws Exception {
        Intent gallery = ask(789);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = File.createTempFile("picked", ".png");
        Files.write(picked.toPath(), new byte[]{3, 4});
        answer(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File copy = new File(folder, "me.png");
        assertEquals(Arrays.asList("257,", "789," + copy), received());
        // The picked file's bytes are copied unchanged.
        assertEquals(Arrays.toString(new byte[]{3, 4}), Arrays.toString(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void cancelledPicturesFailAndOtherRequestsAreLeftAlone() throws Exception {
        answer(ask(788), Activity.RESULT_CANCELED, null);
        // An OK result with no data has no picture to copy, so it also fails.
        answer(ask(789), Activity.RESULT_OK, null);
        // Request code 1 belongs to no command and must leave the messages unchanged.
        plugin.startActivityForResult(new Intent("other"), 1);
        answer(shadowOf(plugin).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("257,", "788,false", "789,false"), received());
    }
}
