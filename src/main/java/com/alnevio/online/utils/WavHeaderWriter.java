/*
 * Holds the fields of a 44-byte WAV header and writes them in RIFF order: the RIFF id and size,
 * the WAVE id, the fmt sub-chunk, then the data id and size. Callers fill in every numeric field,
 * since nothing here computes sizes or rates. Multi-byte values are written little-endian.
 */
package com.alnevio.online.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** 
 *  生成wav音频文件的头文件 
 *   
 */
public class WavHeaderWriter {
	// RIFF
	public final char riffId[] = { 'R', 'I', 'F', 'F' };
	public int riffChunkSize;
	public char waveId[] = { 'W', 'A', 'V', 'E' };
	// fmt sub-chunk
	public char fmtId[] = { 'f', 'm', 't', ' ' };
	public int fmtChunkSize;
	public short audioFormat;
	public short channelCount;
	public int sampleRate;
	public int byteRate;
	public short blockAlign;
	public short bitsPerSample;
	// data sub-chunk
	public char dataId[] = { 'd', 'a', 't', 'a' };
	public int dataSize;

	/**
	 * Writes the low 16 bits, low byte first. Each shift pair isolates one byte; for example
	 * 0x1234 gives buf[0]=0x34 and buf[1]=0x12.
	 */
	private void writeShort(ByteArrayOutputStream dataOutputStream, int num)
			throws IOException {
		byte[] buf = new byte[2];
		buf[1] = (byte) ((num << 16) >> 24);
		buf[0] = (byte) ((num << 24) >> 24);
		dataOutputStream.write(buf);
	}

	/**
	 * Only the low 8 bits of each char are written, which keeps ASCII ids such as RIFF intact.
	 */
	private void writeChars(ByteArrayOutputStream dataOutputStream, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			// C语言强转byte会去掉高位 不影响
			dataOutputStream.write(chars[i]);
		}
	}

	/**
	 * Same method for 32 bits, low byte first: 44100 (0x0000AC44) is written as 44 AC 00 00.
	 */
	private void writeInt(ByteArrayOutputStream dataOutputStream, int num)
			throws IOException {
		byte[] buf = new byte[4];
		buf[3] = (byte) (num >> 24);
		buf[2] = (byte) ((num << 8) >> 24);
		buf[1] = (byte) ((num << 16) >> 24);
		buf[0] = (byte) ((num << 24) >> 24);
		dataOutputStream.write(buf);
	}

	/**
	 * The write order below sets the byte layout of the header; reordering these calls gives a
	 * different layout.
	 */
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream dataOutputStream = new ByteArrayOutputStream();
		// write all the data members
		writeChars(dataOutputStream, riffId);
		writeInt(dataOutputStream, riffChunkSize);
		writeChars(dataOutputStream, waveId);
		writeChars(dataOutputStream, fmtId);
		writeInt(dataOutputStream, fmtChunkSize);
		// wav "fmt " sub-chunk
		writeShort(dataOutputStream, audioFormat);
		writeShort(dataOutputStream, channelCount);
		writeInt(dataOutputStream, sampleRate);
		writeInt(dataOutputStream, byteRate);
		writeShort(dataOutputStream, blockAlign);
		writeShort(dataOutputStream, bitsPerSample);
		writeChars(dataOutputStream, dataId);
		writeInt(dataOutputStream, dataSize);
		dataOutputStream.flush();
		byte[] headerbyte = dataOutputStream.toByteArray();
		dataOutputStream.close();
		return headerbyte;
	}
}
