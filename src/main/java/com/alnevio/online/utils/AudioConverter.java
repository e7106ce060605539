package com.alnevio.online.utils;

import java.io.File;

/**
 * Turns a recorded speech message (8 kHz mono 16-bit PCM) into the file that is sent.
 */
public class AudioConverter {

	/**
	 * Writes pcmPath as a WAV file to wavPath and moves it to the message file (pcmPath with the
	 * extension ".amr"), whose path is returned; "" on failure. No AMR encoder is available, so the
	 * message file holds WAV, not AMR; players tell the format from the content.
	 */
	public static String pcmToAmr(String pcmPath, String wavPath) {
		try {
			new WavConverter().convertToWav(pcmPath, wavPath);
			int dot = pcmPath.lastIndexOf('.');
			String amrPath = (dot > pcmPath.lastIndexOf('/') ? pcmPath.substring(0, dot) : pcmPath) + ".amr";
			if (new File(wavPath).renameTo(new File(amrPath))) {
				return amrPath;
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
		return "";
	}
}
