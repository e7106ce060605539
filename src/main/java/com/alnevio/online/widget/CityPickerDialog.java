package com.alnevio.online.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.AdapterView;
import android.view.View;

import com.alnevio.online.database.CitySqLiteHelper;
import com.alnevio.online.utils.LocaleStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Three linked spinners (province, city, district) over CitySqLiteHelper. Choosing a province
 * refills the cities, choosing a city refills the districts. "confirm" hands the three names
 * to the listener.
 */
public class CityPickerDialog implements AdapterView.OnItemSelectedListener, DialogInterface.OnClickListener {

	private Activity activity;
	private CitySqLiteHelper cityHelper;
	private OnCitySelectedListener listener;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner districtSpinner;
	private List<String> provinces;
	private List<String> cities = new ArrayList<String>();
	private List<String> districts = new ArrayList<String>();
	private AlertDialog dialog;

	public CityPickerDialog(Activity activity, CitySqLiteHelper cityHelper) {
		this.activity = activity;
		this.cityHelper = cityHelper;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		provinceSpinner = new Spinner(activity);
		citySpinner = new Spinner(activity);
		districtSpinner = new Spinner(activity);
		layout.addView(provinceSpinner);
		layout.addView(citySpinner);
		layout.addView(districtSpinner);

		provinces = cityHelper.getProvinces();
		provinceSpinner.setAdapter(createAdapter(provinces));
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);
		if (!provinces.isEmpty()) {
			fillCities(provinces.get(0));
		}

		dialog = new AlertDialog.Builder(activity)
				.setTitle(LocaleStrings.getString("city"))
				.setView(layout)
				.setPositiveButton(LocaleStrings.getString("confirm"), this)
				.setNegativeButton(LocaleStrings.getString("cancel"), null)
				.create();
	}

	private ArrayAdapter<String> createAdapter(List<String> names) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private void fillCities(String province) {
		cities = cityHelper.getCities(province);
		citySpinner.setAdapter(createAdapter(cities));
		fillDistricts(province, cities.isEmpty() ? null : cities.get(0));
	}

	private void fillDistricts(String province, String city) {
		districts = city == null ? new ArrayList<String>() : cityHelper.getDistricts(province, city);
		districtSpinner.setAdapter(createAdapter(districts));
	}

	/**
	 * Preselects the province with this name, if the table has it.
	 */
	public void setProvince(String province) {
		int index = provinces.indexOf(province);
		if (index >= 0 && index != provinceSpinner.getSelectedItemPosition()) {
			provinceSpinner.setSelection(index);
			fillCities(province);
		}
	}

	public void setListener(OnCitySelectedListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (parent == provinceSpinner) {
			fillCities(provinces.get(position));
		} else if (parent == citySpinner) {
			fillDistricts((String) provinceSpinner.getSelectedItem(), cities.get(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (listener != null) {
			listener.onCitySelected((String) provinceSpinner.getSelectedItem(),
					(String) citySpinner.getSelectedItem(), (String) districtSpinner.getSelectedItem());
		}
	}
}
