package com.alnevio.online.widget;

/**
 * What a GraffitiView stroke draws: a free line, a rectangle or an oval between press and finger.
 */
enum DrawMode {
	LINE, RECT, CYCLE
}
