package com.alnevio.online.utils;

/**
 * The voice VoicePlayer plays once the current one has ended.
 */
interface VoiceItem {
	void playNext();
}
