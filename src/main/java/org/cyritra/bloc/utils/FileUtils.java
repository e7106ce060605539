package org.cyritra.bloc.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import org.cyritra.bloc.usercenter.utils.Logger;

/**
 * Files of the part: downloads for sharing and the picture that the page's file chooser gets.
 * Also stood under usercenter.util (the chooser's half): joined here.
 */
public class FileUtils {

    /** MD5 of the text, in hex. */
    public static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        return new File(path).mkdirs();
    }

    /** Downloads the address to the path; false (and no file) when it fails. */
    public static boolean download(String path, String url) {
        File file = new File(path);
        File part = new File(path + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            }
            return part.renameTo(file);
        } catch (Exception e) {
            Logger.error("FileUtils", "download " + url + " failed: " + e);
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    public static Intent getAlbumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        return intent;
    }

    /** The camera hands back a small picture in the result's "data" extra. */
    public static Intent getCameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /**
     * A file with the chosen picture: the album's content copied, or the camera's picture saved,
     * into the cache; null when the result holds neither.
     */
    public static String getPathFromResult(Context context, Intent request, Intent result) throws Exception {
        if (result == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "bloc_pick_" + System.currentTimeMillis() + ".jpg");
        Uri uri = result.getData();
        if (uri != null) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                copy(in, out);
            }
            return file.getPath();
        }
        Object data = result.getExtras() == null ? null : result.getExtras().get("data");
        if (data instanceof Bitmap) {
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getPath();
        }
        return null;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
