package com.alnevio.online.widget;

/**
 * Told by PaintSettingsBar when another paint colour is chosen.
 */
public interface ColorChangeListener {

	void onColorChanged(int color);
}
