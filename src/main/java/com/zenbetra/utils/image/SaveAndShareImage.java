package com.zenbetra.utils.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveAndShareImage {

    /**
     * Writes the bitmap as a JPEG to file, tells the media scanner and returns the file. A write error
     * is printed and the file is returned as it is.
     */
    public static File saveAndScan(Context con, Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists())
                parent.mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        MediaScannerConnection.scanFile(con, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file;
    }

    /**
     * Saves the bitmap to a new file in the app's pictures folder.
     */
    public static File saveImage(Context con, Bitmap bitmap) {
        File dir = con.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null)
            dir = con.getFilesDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return saveAndScan(con, bitmap, file);
    }

    /**
     * A chooser of the apps that take an image.
     */
    public static void saveAndShareImage(Context con, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Intent chooser = Intent.createChooser(intent, "Share image");
        if (!(con instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(chooser);
    }
}
