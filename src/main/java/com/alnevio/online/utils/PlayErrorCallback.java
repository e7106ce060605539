package com.alnevio.online.utils;

/**
 * Told when VoicePlayer fails to play a file.
 */
interface PlayErrorCallback {
	void onPlayError();
}
