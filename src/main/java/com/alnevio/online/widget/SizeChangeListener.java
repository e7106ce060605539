package com.alnevio.online.widget;

/**
 * Told by PaintSettingsBar when another brush size (a radius in pixels) is chosen.
 */
public interface SizeChangeListener {

	void onSizeChanged(float size);
}
