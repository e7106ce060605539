/*
 * Wraps a raw PCM file in a 44-byte WAV header. The source is read once to count its bytes, then a
 * header for 16-bit mono 8000 Hz PCM is written, and finally the source is read again and copied
 * in after the header.
 */
package com.alnevio.online.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 将PCM数据转换为WAVE文件.
 */
public class WavConverter {


	public void convertToWav(String filePathA, String filePathB)
			throws IOException {
		FileInputStream fis = new FileInputStream(filePathA);
		FileOutputStream fos = new FileOutputStream(filePathB);

		byte[] buf = new byte[4096];

		// 找到声音数据的长度
		int s = fis.read(buf);
		int dataLen = 0;
		while (s != -1) {
			dataLen += s;
			s = fis.read(buf);
		}
		fis.close();

		WavHeaderWriter header = new WavHeaderWriter();
		// The RIFF size covers everything after its first 8 header bytes: the remaining 36 header
		// bytes plus the data.
		header.riffChunkSize = dataLen + 36;
		header.fmtChunkSize = 16;
		header.bitsPerSample = 16;
		header.channelCount = 1;
		header.audioFormat = 1;
		header.sampleRate = 8000;
		// With 1 channel at 16 bits, blockAlign is 1*16/8 = 2, and byteRate is 2*8000 = 16000
		// bytes per second.
		header.blockAlign = (short) (header.channelCount * header.bitsPerSample / 8);
		header.byteRate = header.blockAlign * header.sampleRate;
		header.dataSize = dataLen;

		byte[] headerBuf = header.toBytes();
		// The assert is checked only when assertions are enabled, so otherwise the header is
		// written without this length check.
		assert (headerBuf.length == 44);
		fos.write(headerBuf, 0, headerBuf.length);

		// The source is reopened so the copy starts again from its first byte after the counting
		// pass.
		fis = new FileInputStream(filePathA);
		while (true) {
			int len = fis.read(buf);
			if (len == -1)
				break;
			fos.write(buf, 0, len);
		}
		fis.close();
		fos.close();
		System.out.println("Convert OK!");
	}
	
	
}
