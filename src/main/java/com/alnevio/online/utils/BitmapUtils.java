package com.alnevio.online.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片的解码、压缩和 Drawable 构造
 */
public class BitmapUtils {

	/**
	 * 流为 null（如下载失败）时返回 null
	 */
	public static Bitmap decodeStream(InputStream in) {
		if (in == null) {
			return null;
		}
		return BitmapFactory.decodeStream(in);
	}

	public static Drawable createDrawable(Context context, Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		// Bounds of the image's own size, so an ImageSpan built on it (EmojiUtils) takes room.
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	public static Drawable toDrawable(Context context, Bitmap bmp) {
		return createDrawable(context, bmp);
	}

	public static BitmapDrawable toBitmapDrawable(Bitmap bmp) {
		return new BitmapDrawable(bmp);
	}

	/**
	 * 由未编译的 .9.png 图片（四周 1 像素的黑色标记）构造 NinePatchDrawable：上、左边的标记为拉伸区，
	 * 右、下边的标记为内容区。没有标记时按普通图片处理。
	 */
	public static Drawable createNinePatchDrawable(Context context, Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		if (w < 3 || h < 3) {
			return createDrawable(context, bmp);
		}
		List<Integer> xDivs = marks(bmp, true, 0);
		List<Integer> yDivs = marks(bmp, false, 0);
		if (xDivs.isEmpty() && yDivs.isEmpty()) {
			return createDrawable(context, bmp);
		}
		List<Integer> xPad = marks(bmp, true, h - 1);
		List<Integer> yPad = marks(bmp, false, w - 1);
		Rect padding = new Rect();
		if (!xPad.isEmpty()) {
			padding.left = xPad.get(0);
			padding.right = w - 2 - xPad.get(xPad.size() - 1);
		}
		if (!yPad.isEmpty()) {
			padding.top = yPad.get(0);
			padding.bottom = h - 2 - yPad.get(yPad.size() - 1);
		}
		Bitmap content = Bitmap.createBitmap(bmp, 1, 1, w - 2, h - 2);
		int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
		ByteBuffer chunk = ByteBuffer.allocate(32 + (xDivs.size() + yDivs.size() + colors) * 4)
				.order(ByteOrder.nativeOrder());
		chunk.put((byte) 1);
		chunk.put((byte) xDivs.size());
		chunk.put((byte) yDivs.size());
		chunk.put((byte) colors);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(padding.left);
		chunk.putInt(padding.right);
		chunk.putInt(padding.top);
		chunk.putInt(padding.bottom);
		chunk.putInt(0);
		for (int x : xDivs) {
			chunk.putInt(x);
		}
		for (int y : yDivs) {
			chunk.putInt(y);
		}
		for (int i = 0; i < colors; i++) {
			chunk.putInt(1); // NO_COLOR
		}
		return new NinePatchDrawable(context.getResources(), content, chunk.array(), padding, null);
	}

	/**
	 * 边框一行（horizontal）或一列上的黑色标记段，返回去掉边框后的起止坐标 [起, 止, 起, 止...]
	 */
	private static List<Integer> marks(Bitmap bmp, boolean horizontal, int line) {
		List<Integer> divs = new ArrayList<Integer>();
		int len = (horizontal ? bmp.getWidth() : bmp.getHeight()) - 1;
		boolean in = false;
		for (int i = 1; i < len; i++) {
			int pixel = horizontal ? bmp.getPixel(i, line) : bmp.getPixel(line, i);
			boolean black = pixel == Color.BLACK;
			if (black != in) {
				divs.add(i - 1);
				in = black;
			}
		}
		if (in) {
			divs.add(len - 1);
		}
		return divs;
	}

	/**
	 * 圆角图片（圆角半径为短边的十分之一）
	 */
	public static Drawable toRoundedDrawable(Context context, Bitmap bmp) {
		Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = Math.min(bmp.getWidth(), bmp.getHeight()) / 10f;
		canvas.drawRoundRect(new RectF(0, 0, bmp.getWidth(), bmp.getHeight()), radius, radius, paint);
		return new BitmapDrawable(context.getResources(), output);
	}

	/**
	 * 缩放到 width x height
	 */
	public static Bitmap scaleBitmap(Bitmap bmp, int width, int height) {
		if (bmp == null || width <= 0 || height <= 0) {
			return bmp;
		}
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	/**
	 * 把图片缩到不超过 width x height（保持比例），再以 JPEG 压缩到不超过 maxKb 千字节
	 * （质量最低到 10）；读不出图片时返回 null
	 */
	public static byte[] compressToBytes(String path, int width, int height, int maxKb) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bmp = decodeFile(path, options);
		if (bmp == null) {
			return null;
		}
		float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
					Math.max(1, Math.round(bmp.getHeight() * scale)), true);
			if (scaled != bmp) {
				bmp.recycle();
			}
			bmp = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		while (out.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			out.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		bmp.recycle();
		return out.toByteArray();
	}

	private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * compressToBytes 的结果解成图片
	 */
	public static Bitmap decodeSampledBitmap(String path, int width, int height, int maxKb) {
		byte[] data = compressToBytes(path, width, height, maxKb);
		if (data == null) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Bitmap decodeBitmap(String path, int width, int height, int maxKb) {
		return decodeSampledBitmap(path, width, height, maxKb);
	}

	/**
	 * 把要发送的图片按屏幕大小解码，以 JPEG（质量 80）写到 dest
	 */
	public static boolean compressImage(String src, String dest) throws Exception {
		Bitmap bmp = BitmapUtil.decodeFile(src);
		if (bmp == null) {
			return false;
		}
		FileOutputStream out = new FileOutputStream(dest);
		try {
			return bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
		}
	}
}
