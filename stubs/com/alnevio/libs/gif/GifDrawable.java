// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif; the served library decodes
// in native code, which can't load on the JVM). It checks the GIF signature, decodes the first
// frame with BitmapFactory and draws that still frame in its bounds. It does not animate:
// isRunning() is true from construction until stop().
package com.alnevio.libs.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running = true;

    /** Reads the GIF file at path; IOException when it can't be read or is not a GIF. */
    public GifDrawable(String path) throws IOException {
        this(readFile(path));
    }

    /** Reads the GIF from stream (not closed here); IOException when it is not a GIF. */
    public GifDrawable(InputStream stream) throws IOException {
        this(readAll(stream));
    }

    private GifDrawable(byte[] data) throws IOException {
        if (data.length < 6 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F' || data[3] != '8') {
            throw new IOException("not a GIF");
        }
        frame = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (frame == null) {
            throw new IOException("GIF cannot be decoded");
        }
    }

    private static byte[] readFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
