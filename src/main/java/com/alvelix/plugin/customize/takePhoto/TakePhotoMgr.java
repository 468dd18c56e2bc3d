package com.alvelix.plugin.customize.takePhoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvelix.plugin.PluginMgr;
import com.alvelix.plugin.system.EventSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera (event 788) or picks one from the gallery (event 789) into
 * path/imageName. The request codes are the command codes; the event carries the file's path, or
 * "false" when no picture came back.
 */
public class TakePhotoMgr {
    private static TakePhotoMgr instance;

    public static TakePhotoMgr getInstance() {
        if (instance == null)
            instance = new TakePhotoMgr();

        return instance;
    }

    private static final int TAKE_PHOTO = 788;
    private static final int CHOICE_PICTURE = 789;
    private File picture;

    public void takePhoto(String path, String imageName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(prepare(path, imageName)));
        PluginMgr.getInstance().startActivityForResult(intent, TAKE_PHOTO);
    }

    public void choicePicFromAlbum(String path, String imageName) {
        prepare(path, imageName);
        Intent intent = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        PluginMgr.getInstance().startActivityForResult(intent, CHOICE_PICTURE);
    }

    private File prepare(String path, String imageName) {
        new File(path).mkdirs();
        picture = new File(path, imageName);
        return picture;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != TAKE_PHOTO && requestCode != CHOICE_PICTURE)
            return;
        // The camera writes the file itself; a picked picture is copied there from its Uri.
        boolean ok = resultCode == Activity.RESULT_OK && (requestCode == TAKE_PHOTO || copy(data));
        EventSystem.getInstance().onReceiveEvent(requestCode, ok && picture.exists() ? picture.getPath() : "false");
    }

    private boolean copy(Intent data) {
        try (InputStream in = PluginMgr.getInstance().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(picture)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1)
                out.write(buf, 0, len);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
