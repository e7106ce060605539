package com.alnevio.online.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * 解码图片文件，一次只解一张，以限制同时占用的内存
 */
class BitmapDecoder {
	private static BitmapDecoder instance;

	private BitmapDecoder() {
	}

	static synchronized BitmapDecoder getInstance() {
		if (instance == null) {
			instance = new BitmapDecoder();
		}
		return instance;
	}

	synchronized Bitmap decodeFileDescriptor(FileDescriptor fd, BitmapFactory.Options options) {
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}
}
