package com.alnevio.online.widget;

/**
 * Receives the place confirmed in a CityPickerDialog.
 */
public interface OnCitySelectedListener {

	void onCitySelected(String province, String city, String district);
}
