package com.alnevio.online.widget;

/**
 * What releasing the press-to-talk button will do, as shown by RecordDialog: CONTINUERECORD
 * while the finger is on the button (release sends), RELEASESEND once it has been dragged up
 * (release drops the recording).
 */
public enum RecordAction {
	CONTINUERECORD, RELEASESEND
}
