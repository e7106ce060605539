package com.alnevio.online.utils;

/**
 * The process-wide local music player, shared by the chat lists.
 */
public class LocalMusicPlayer {
	private static LocalMusicPlayer instance;

	private LocalMusicPlayer() {
	}

	public static synchronized LocalMusicPlayer getInstance() {
		if (instance == null) {
			instance = new LocalMusicPlayer();
		}
		return instance;
	}
}
