/*
 * Builds and runs a profile-editing screen in code, covering avatar, level, nickname, sex, age,
 * city, signature and up to five recent games. onViewCreated creates the dialogs and pickers,
 * wires every row to onClick, fills the views from UserManager through loadUserInfo, and starts a
 * Baidu location request. Edits arrive through callbacks (onActivityResult, onCitySelected,
 * onDateSet, onImagePicked, the sex dialog) that write only into the views and the sex, age and
 * newHeadUrl fields. hasChanges compares that view state with the stored UserInfo. saveUserInfo
 * validates it, builds an updated copy and hands it to SaveUserInfoThread.
 */
package com.alnevio.online.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alnevio.SocialManager;
import com.alnevio.online.listener.GroupMessageCallBack;
import com.alnevio.online.database.BaseDbHelper;
import com.alnevio.online.database.CitySqLiteHelper;
import com.alnevio.online.domain.Message;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.SensitiveType;
import com.alnevio.online.utils.AppUtils;
import com.alnevio.online.utils.BitmapUtils;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.SensitiveWordFilter;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.widget.ChatListener;
import com.alnevio.online.widget.CityPickerDialog;
import com.alnevio.online.widget.OnCitySelectedListener;
import com.alnevio.online.widget.PhotoPicker;
import com.alnevio.online.widget.adapter.GamesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 编辑用户信息界面
 */
public class EditUserInfoFragment extends BaseViewFragment implements DatePickerDialog.OnDateSetListener,
		View.OnClickListener, BDLocationListener, GroupMessageCallBack, ChatListener, OnCitySelectedListener {

	/**
	 * Five-column grid bound to gamesAdapter, which reads the shared games list.
	 */
	private GridView gamesGrid;

	/**
	 * Wraps the recent-games header and grid so showGames can hide both when there are no games.
	 */
	private LinearLayout gamesLayout;

	private TextView signView;

	/**
	 * Shows the sex label for the sex field; written by loadUserInfo and by the sex choice dialog.
	 */
	TextView sexView;

	private TextView cityView;

	private TextView nicknameView;

	private TextView levelView;

	private TextView ageView;

	private TextView saveButton;

	private LinearLayout nicknameRow;

	private LinearLayout sexRow;

	private LinearLayout cityRow;

	private LinearLayout ageRow;

	private LinearLayout signRow;

	private View albumButton;

	private View cameraButton;

	/**
	 * Birthday picker whose onDateSet turns the chosen year into an age. It is created in
	 * onViewCreated before loadUserInfo, which moves it to the stored birth year.
	 */
	private DatePickerDialog birthdayDialog;

	ImageView avatarView;

	private CityPickerDialog cityPicker;

	private CitySqLiteHelper cityHelper;

	/**
	 * Index into the man/woman choice list: loadUserInfo maps 0 to "man" and anything else to
	 * "woman", and the sex dialog preselects this index.
	 */
	int sex; // 性别

	/**
	 * Age in years, with -1 meaning unset; loadUserInfo only fills the age row and the picker when
	 * it is not -1.
	 */
	private int age = -1; // 年龄

	private LocationClient locationClient;

	/**
	 * Last fix from the location callbacks; saveUserInfo returns early while it is still null.
	 */
	BDLocation location;

	/**
	 * Pending avatar, set to a local file path by onImagePicked and cleared by loadHeadImage. When
	 * set and different from the stored head URL, it counts as a change and is copied into the
	 * save.
	 */
	String newHeadUrl;

	private Bitmap avatarBitmap;

	boolean editable = true;

	boolean isDirty = false;

	ConnectManager connectManager;

	boolean isVisible = true;

	private GamesAdapter gamesAdapter;

	/**
	 * List owned by this fragment and shared with gamesAdapter; showGames refills it in place and
	 * then notifies the adapter.
	 */
	private List games = new ArrayList();

	/**
	 * While this thread is alive, saveUserInfo returns early and tapping the avatar previews the
	 * stored head URL instead of the picked file.
	 */
	AvatarUploadThread uploadThread;

	private PhotoPicker photoPicker;

	/**
	 * URL of the stored avatar; it is reset to empty in onViewCreated and then replaced by
	 * loadUserInfo before loadHeadImage runs.
	 */
	String headUrl;

	long startTime;

	/**
	 * Returns a clickable centered container whose background switches between the normal and
	 * pressed images, holding the icon at its own wrap-content size (-2).
	 */
	private View createIconButton(String resId, String background_normal, String background_pressed) {
		LinearLayout button = new LinearLayout(activity);
		button.setClickable(true);
		button.setGravity(Gravity.CENTER);
		Drawable cameraBack = resources.createStateDrawable(activity, background_normal, background_pressed);
		button.setBackgroundDrawable(cameraBack);
		Drawable imageResource = resources.loadDrawable(activity, resId);
		ImageView camera = new ImageView(activity);
		camera.setBackgroundDrawable(imageResource);
		button.addView(camera, -2, -2);
		return button;
	}

	/**
	 * Builds one tappable profile row: an 18sp label on the left, and the given content view
	 * taking the remaining width, right-aligned, bold 15sp and followed by the "more" arrow. The
	 * caller keeps the content view so it can update the row's value later.
	 */
	private LinearLayout createInfoRow(String text, TextView content) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		Drawable back = resources.createStateDrawable(activity, "uerinfo_edit_linear.9.png",
				"uerinfo_edit_pressed.9.png");
		row.setBackgroundDrawable(back);
		row.setPadding(0, DensityUtils.dpToPx(activity, 10), 0, DensityUtils.dpToPx(activity, 10));
		TextView sex = new TextView(activity);
		sex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		sex.setTextColor(Color.BLACK);
		sex.setLines(1);
		sex.setText(text);
		content.setTextColor(Color.BLACK);
		content.setLines(1);
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		content.setGravity(Gravity.RIGHT);
		LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		content.setLayoutParams(lp);
		Drawable frend = resources.loadDrawable(activity, "item_more_default.png");
		content.setCompoundDrawables(null, null, frend, null);
		row.addView(sex);
		// The same MATCH_PARENT params are passed again here so the content fills the row after
		// the label.
		row.addView(content, lp);
		return row;
	}

	/**
	 * 创建内容块
	 */
	@Override
	protected View createContentView() {
		// Root scroll container; everything below sits in one vertical LinearLayout padded 20dp
		// left and right and 10dp top and bottom.
		ScrollView root = new ScrollWatchView(this, activity);
		root.setFadingEdgeLength(0);
		root.setVerticalFadingEdgeEnabled(false);
		root.setHorizontalFadingEdgeEnabled(false);
		root.setVerticalScrollBarEnabled(false);
		root.setHorizontalFadingEdgeEnabled(false);
		int ten_dp = DensityUtils.dpToPx(activity, 10);
		int twenty_dp = DensityUtils.dpToPx(activity, 20);
		LinearLayout view = new LinearLayout(activity);
		view.setPadding(twenty_dp, ten_dp, twenty_dp, ten_dp);
		view.setOrientation(LinearLayout.VERTICAL);
		root.addView(view, -1, -1);
		// Build box
		LinearLayout head_ll = new LinearLayout(activity);
		head_ll.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams head_ll_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		head_ll_params.setMargins(DensityUtils.dpToPx(activity, 20), 0, 0, 0);
		view.addView(head_ll, head_ll_params);

		LinearLayout head_pic_ll = new LinearLayout(activity);
		head_pic_ll.setOrientation(LinearLayout.VERTICAL);
		head_pic_ll.setGravity(Gravity.CENTER);
		// Weight 1 with zero width gives the avatar column and the camera/album column half of the
		// header row each.
		head_ll.addView(head_pic_ll, new LayoutParams(0, -2, 1));
		LinearLayout head_pic_ll2 = new LinearLayout(activity);
		Drawable frend = resources.loadDrawable(activity, "head_cover.9.png");
		head_pic_ll2.setBackgroundDrawable(frend);
		int d = DensityUtils.dpToPx(activity, 100);
		// The avatar frame is a fixed 100dp square; avatarView fills it and is stretched with
		// FIT_XY.
		head_pic_ll.addView(head_pic_ll2, d, d);
		avatarView = new ImageView(activity);
		avatarView.setScaleType(ScaleType.FIT_XY);
		head_pic_ll2.addView(avatarView, -1, -1);
		LinearLayout head_ll_level = new LinearLayout(activity);
		head_ll_level.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		head_ll_level.setPadding(0, DensityUtils.dpToPx(activity, 2), 0, 0);
		head_ll_level.setGravity(Gravity.CENTER_HORIZONTAL);
		levelView = new TextView(activity);
		levelView.setTextColor(Color.RED);
		levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		head_ll_level.addView(levelView);
		head_pic_ll.addView(head_ll_level);

		LinearLayout ll_dialog = new LinearLayout(activity);
		ll_dialog.setGravity(Gravity.RIGHT);
		head_ll.addView(ll_dialog, new LayoutParams(0, -2, 1));

		// ll_dialog下的
		LinearLayout ll_time = new LinearLayout(activity);
		ll_time.setPadding(DensityUtils.dpToPx(activity, 15), 0, 0, 0);
		ll_time.setOrientation(LinearLayout.VERTICAL);
		// Camera and album buttons stack vertically inside this column, each with a 20dp right
		// margin.
		LayoutParams head_ll_time_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		ll_dialog.addView(ll_time, head_ll_time_params);

		cameraButton = createIconButton("camera_tx.png", "userinfodialog_camera.png",
				"userinfodialog_camera_bg_pressed.png");

		int pd15 = DensityUtils.dpToPx(activity, 15);
		int pd1 = DensityUtils.dpToPx(activity, 20);
		cameraButton.setPadding(pd15, DensityUtils.dpToPx(activity, 7), pd15, DensityUtils.dpToPx(activity, 7));
		LayoutParams camera_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		camera_params.setMargins(0, 0, pd1, 0);
		ll_time.addView(cameraButton, camera_params);

		albumButton = createIconButton("album_tx.png", "userinfodialog_album.png",
				"userinfodialog_camera_bg_press.png");
		albumButton.setPadding(pd15, DensityUtils.dpToPx(activity, 7), pd15, DensityUtils.dpToPx(activity, 7));
		LayoutParams album_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		album_params.setMargins(0, pd15, pd1, 0);
		ll_time.addView(albumButton, album_params);

		TextView textTipview = new TextView(activity);
		textTipview.setPadding(0, DensityUtils.dpToPx(activity, 5), 0, 0);
		textTipview.setGravity(Gravity.CENTER);
		textTipview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textTipview.setTextColor(Color.argb(255, 177, 177, 177));
		textTipview.setText(LocaleStrings.getString("edit_userinfo_head_tip"));
		LinearLayout.LayoutParams textTipParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textTipParms.setMargins(DensityUtils.dpToPx(activity, 6), DensityUtils.dpToPx(activity, 3), 0,
				DensityUtils.dpToPx(activity, 5));
		view.addView(textTipview, textTipParms);

		// Nick Name nameRow
		nicknameView = new TextView(activity);
		nicknameRow = createInfoRow(LocaleStrings.getString("nickname"), nicknameView);
		LinearLayout.LayoutParams nicknameRow_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nicknameRow_params.setMargins(0, DensityUtils.dpToPx(activity, 20), 0, 0);
		view.addView(nicknameRow, nicknameRow_params);

		// Sex
		sexView = new TextView(activity);
		sexRow = createInfoRow(LocaleStrings.getString("sex"), sexView);
		view.addView(sexRow);

		// Age
		ageView = new TextView(activity);
		ageRow = createInfoRow(LocaleStrings.getString("age"), ageView);
		view.addView(ageRow);

		// City
		cityView = new TextView(activity);
		cityRow = createInfoRow(LocaleStrings.getString("city"), cityView);
		view.addView(cityRow);

		// The signature can be long, so it is cut off with an ellipsis to stay on its single line.
		signView = new TextView(activity);
		signView.setEllipsize(TruncateAt.END);
		TextView signColumn = signView;
		LinearLayout signRow = createInfoRow(LocaleStrings.getString("signature"), signColumn);
		this.signRow = signRow;
		view.addView(this.signRow);

		// Recently played games
		gamesLayout = new LinearLayout(activity);
		gamesLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams gamesLayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		gamesLayout.setLayoutParams(gamesLayout_params);

		TextView latelyView = new TextView(activity);
		latelyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		latelyView.setTextColor(Color.BLACK);
		latelyView.setLines(1);
		latelyView.setPadding(0, DensityUtils.dpToPx(activity, 13), 0, DensityUtils.dpToPx(activity, 13));
		latelyView.setText(LocaleStrings.getString("lateplay"));

		int gridMarginDP = 5;
		int horSpace = DensityUtils.dpToPx(activity, gridMarginDP);

		gamesGrid = new GridView(activity);
		ViewGroup.LayoutParams gamesGrid_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		gamesGrid.setLayoutParams(gamesGrid_params);
		// Five columns matches showGames, which keeps at most five games, so the grid stays one
		// row.
		gamesGrid.setNumColumns(5);
		gamesGrid.setHorizontalSpacing(horSpace);
		gamesGrid.setGravity(Gravity.CENTER);

		gamesLayout.addView(latelyView);
		gamesLayout.addView(gamesGrid);

		saveButton = new TextView(activity);
		// Hidden; saving is triggered from titleRightText in the title bar.
		saveButton.setVisibility(View.GONE);
		saveButton.setText(LocaleStrings.getString("savedata"));
		saveButton.setBackgroundDrawable(resources.createStateDrawable(activity,
				"userinfo_save_data_default.9.png", "userinfo_save_data_pressed.9.png"));
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		saveButton.setTextColor(Color.WHITE);
		saveButton.setGravity(Gravity.CENTER);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Order of the bottom of the form: games section, then the hidden save button.
		view.addView(gamesLayout);
		view.addView(saveButton, params);

		return root;
	}

	/**
	 * Re-reads the profile from UserManager and refreshes every field, which drops any unsaved
	 * edits shown on screen.
	 */
	public void onDataUpdated() {
		loadUserInfo();
	}

	@Override
	public void onGroupMessage(Message msg) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 17 is used by both the nickname row (type 0) and the signature row (type 1)
		// when they open UpdateUserInfoFragment. Any other code belongs to PhotoPicker's camera or
		// gallery intent.
		if (17 == requestCode) {

			if (data != null) {
				int type = data.getIntExtra("type", 0);
				if (type == 0) {
					String nickname = "";
					nickname = StringUtils.normalize(data.getStringExtra("value"));
					// An empty result leaves the current text unchanged.
					if (nickname.equals(""))
						return;
					UserInfo userInfo = UserManager.getInstance().getUserInfo();
					CharSequence charSequence = nickname;
					// VIP users get the nickname with the GM icon appended, built by
					// UserInfo.createCharSequenceAddGmIcon.
					if (userInfo != null && userInfo.isVip()) {
						charSequence = UserInfo.createCharSequenceAddGmIcon(nickname);
					}
					nicknameView.setText(charSequence);
				} else if (type == 1) {
					String sign = "";
					sign = data.getStringExtra("value");
					if (sign.equals(""))
						return;
					setSignText(sign);
				}
				return;
			}
		} else {
			// PhotoPicker handles camera and gallery results and reports the file back through
			// onImagePicked.
			photoPicker.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCitySelected(String prov, String city, String dist) {
		if (!StringUtils.isEmpty(city)) {
			prov = city;
		}
		if (StringUtils.isEmpty(prov))
			return;
		cityView.setText(prov);
	}

	/**
	 * Returns true when the screen differs from the stored UserInfo, and with showSaveDialog also
	 * asks the user whether to save. If there is no stored profile it returns false, which also
	 * makes saveUserInfo stop. Each local flag below is true when its field matches the stored
	 * value.
	 */
	public boolean hasChanges(boolean showSaveDialog) {
		// The local named nickname holds the city text and the local named city holds the nickname
		// text; both are used that way below.
		String nickname = cityView.getText().toString();
		String city = nicknameView.getText().toString();
		String sign = signView.getText().toString();
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo == null)
			return false;
		int sex = userInfo.getSex();
		boolean image_change = true;
		// The avatar only counts as changed when a picked path exists and differs from the stored
		// head URL.
		if (newHeadUrl != null) {
			if (!StringUtils.isEqual(newHeadUrl, userInfo.getHeadUrl())) {
				image_change = false;
			}
		}
		String temp_oldName = StringUtils.normalize(city);
		String temp_newName = StringUtils.normalize("" + userInfo.getNickName());
		boolean name_change = StringUtils.isEqual(temp_oldName, temp_newName);
		boolean area_change = false;
		// When the stored area is empty, the shown city never counts as a change, so a city filled
		// in by location alone does not trigger the save prompt.
		if (!StringUtils.isEmptyText(userInfo.getArea())) {
			area_change = StringUtils.isEqual(nickname, userInfo.getArea());
		} else {
			area_change = true;
		}
		// Any single difference, for example a stored age of 20 against a picked age of 21, skips
		// this return and reports a change.
		if ((this.sex == sex) && area_change && image_change && name_change && (age == userInfo.getAge())
				&& StringUtils.isEqual(sign, userInfo.getSign())) {
			return false;
		}

		if (showSaveDialog) {
			showSaveDialog();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// When there are unsaved changes, the save dialog is shown and the fragment is not closed.
		if (!hasChanges(true)) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// Repeated taps that ClickUtils treats as too fast are ignored, so dialogs and screens are
		// not opened twice.
		if (ClickUtils.isFastClick())
			return;
		if (v == cityRow) {
			Analytics.recordEvent(activity, "click_City");
			// Closes the birthday picker first in case it is still showing, so the two pickers do
			// not overlap.
			birthdayDialog.dismiss();
			cityPicker.show();
		} else if (v == nicknameRow) {
			Analytics.recordEvent(activity, "click_name");
			Bundle b = new Bundle();
			b.putInt("type", 0);
			// The VIP icon text is normalized and trimmed away before the nickname is passed for
			// editing.
			String nickname = StringUtils.normalize(nicknameView.getText().toString()).trim();
			b.putString("value", nickname);
			startBaseFragmentForResult(17, UpdateUserInfoFragment.class, b);
		} else if (v == sexRow) {
			Analytics.recordEvent(activity, "click_Sex");
			String[] list = {LocaleStrings.getString("man"),LocaleStrings.getString("woman")};
			// The choice list order (man, woman) matches the 0/1 values stored in sex;
			// SexChoiceListener receives this fragment and the list.
			new AlertDialog.Builder(activity).setTitle(LocaleStrings.getString("checksex")).setSingleChoiceItems(list, sex,
					new SexChoiceListener(this, list)).show();
		} else if (v == ageRow) {
			Analytics.recordEvent(activity, "click_Age");
			birthdayDialog.show();
			AppUtils.hideKeyboard(activity);
		} else if (v == avatarView) {
			Analytics.recordEvent(activity, "click_Avatar_User");
			Bundle bundle = new Bundle();
			String imagePath = "";
			// During an avatar upload the stored head URL is previewed. Otherwise the picked local
			// file is previewed, falling back to the stored URL.
			if (uploadThread != null && uploadThread.isAlive()) {
				imagePath = UserManager.getInstance().getUserInfo() != null ? UserManager.getInstance().getUserInfo()
						.getHeadUrl() : "";
			} else {
				imagePath = !StringUtils.isEmpty(newHeadUrl) ? newHeadUrl : headUrl;
			}
			bundle.putString("image_path", imagePath);
			startBaseFragment(PictureFragment.class, bundle);
		} else if (v == cameraButton) {
			Analytics.recordEvent(activity, "click_Camera");
			photoPicker.captureImage();
		} else if (v == albumButton) {
			Analytics.recordEvent(activity, "click_Album");
			photoPicker.pickFromGallery();
		} else if (v == titleRightText) {
			Analytics.recordEvent(activity, "Improve_data");
			AppUtils.hideKeyboard(getActivity());
			saveUserInfo();
		} else if (v == backButtonContainer) {
			onBackPressed();
		} else if (v == levelView) {
			Bundle bundle = new Bundle();
			bundle.putString("title", LocaleStrings.getString("level_help"));
			bundle.putString("type", "level");
			BaseFragment.startBaseFragment(activity, UsingHelpFragment.class, bundle);
		} else if (v == signRow) {
			Analytics.recordEvent(activity, "click_Signature");
			Bundle b = new Bundle();
			b.putInt("type", 1);
			String sign = signView.getText().toString();
			b.putString("value", sign);
			startBaseFragmentForResult(17, UpdateUserInfoFragment.class, b);
		}
	}

	/**
	 * Enables the title bar and the loading state before the view is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowTitleBar(true);
		setShowLoading(true);
	}

	/**
	 * 显示游戏
	 */
	private void showGames(UserInfo user) {
		// 用户信息为空或没有游戏数据时，直接隐藏游戏列表
		if (user == null || user.getGames() == null) {
			gamesLayout.setVisibility(View.GONE);
			return;
		}
		// 大于5条只显示前5条

		if (user.getGames().length == 0) {
			gamesLayout.setVisibility(View.GONE);
		} else {
			gamesLayout.setVisibility(View.VISIBLE);
			if (user.getGames().length > 0) {
				games.clear();
			}
			if (user.getGames().length > 5) {
				for (int i = 0; i < 5; i++) {
					games.add(user.getGames()[i]);
				}
			} else {
				Collections.addAll(games, user.getGames());
			}
			gamesAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		int ny = Calendar.getInstance().get(Calendar.YEAR);
		age = ny - year;
		if (age < 0)
			age = 0;
		ageView.setText(age + LocaleStrings.getString("age_of"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Mirrors the registration done at the end of onViewCreated.
		if (connectManager != null) {
			connectManager.unRegisterOnMessageCallBack(SocialManager.getLoginUserId(), this);
		}
		((BaseDbHelper) cityHelper).close();
		if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
		// Only a client that is still running needs stopping; onReceiveLocation already stops it
		// after the first fix.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
			locationClient = null;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null)
			return;
		this.location = location;
		hideLoadingMask();
		String city = this.location.getCity();
		String str = cityView.getText().toString();
		if (StringUtils.isEmptyText(str)) {
			String province = this.location.getProvince();
			city = StringUtils.isEmpty(city) ? "北京市" : city;
			province = StringUtils.isEmpty(province) ? "北京市" : province;
			if (StringUtils.isEmpty(cityView.getText().toString())) {
				cityPicker.setProvince(province);// 没有省给一个默认的
				cityView.setText(city);
			}
		}
		// Stops after one fix; without this the 50000 ms scan span set in startLocation would keep
		// reporting.
		locationClient.unRegisterLocationListener(this);
		locationClient.stop();
		UserManager.getInstance().setLocation(location);
		// When the city row already had text, this stores the location's own city, which may be
		// empty.
		UserManager.getInstance().setCity(city);
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		if (location == null)
			return;
		this.location = location;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		cityHelper = new CitySqLiteHelper(activity);
		cityPicker = new CityPickerDialog(activity, cityHelper);
		cityPicker.setListener(this);

		Calendar c = Calendar.getInstance();
		int ny = c.get(Calendar.YEAR);
		int nm = c.get(Calendar.MONTH);
		int nd = c.get(Calendar.DAY_OF_MONTH);
		birthdayDialog = new DatePickerDialog(activity, this, ny, nm, nd);
		photoPicker = new PhotoPicker(this);
		photoPicker.setCropEnabled(true);
		photoPicker.setListener(this);

		// Cleared before loadUserInfo so there is no earlier value when no profile is stored.
		headUrl = "";

		setTitle(LocaleStrings.getString("edit_userinfo_title"));
		avatarView.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		backButtonContainer.setOnClickListener(this);

		nicknameRow.setOnClickListener(this);
		sexRow.setOnClickListener(this);
		cityRow.setOnClickListener(this);
		ageRow.setOnClickListener(this);
		signRow.setOnClickListener(this);
		levelView.setOnClickListener(this);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText(LocaleStrings.getString("savedata"));
		titleRightText.setOnClickListener(this);

		gamesAdapter = new GamesAdapter(activity, games);
		gamesGrid.setAdapter(gamesAdapter);
		loadUserInfo();
		startLocation();
		connectManager = ConnectManager.getInstance();
		connectManager.registerOnMessageCallBack(SocialManager.getLoginUserId(), this);
	}

	/**
	 * Copies the stored profile into the views and the sex and age fields; without a stored
	 * profile nothing changes. It is called at startup and from onDataUpdated.
	 */
	void loadUserInfo() {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo == null)
			return;
		headUrl = userInfo.getHeadUrl();
		loadHeadImage();
		nicknameView.setText(userInfo.getNickName());
		sex = userInfo.getSex();
		sexView.setText(sex == 0 ? LocaleStrings.getString("man") : LocaleStrings.getString("woman"));
		this.age = userInfo.getAge();
		setSignText(userInfo.getSign());
		if (this.age != -1) {
			ageView.setText(age + LocaleStrings.getString("age_of"));
			int ny = Calendar.getInstance().get(Calendar.YEAR);
			// Only an approximate birthday can be rebuilt from an age, so the picker is set to
			// January 1 of (current year - age); for example age 30 gives January 1 of 30 years
			// ago.
			int birthYear = ny - age;
			birthdayDialog.updateDate(birthYear, 0, 1);
		}
		cityView.setText(userInfo.getArea());
		levelView.setText("LV" + userInfo.getLevel());
		showGames(userInfo);
	}

	/**
	 * 开始定位
	 */
	void startLocation() {
		// The mask stays up until onReceiveLocation hides it.
		showLoadingMask();
		locationClient = new LocationClient(activity.getApplicationContext());
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests coordinates in the gcj02 system, with a full address so the fix carries the
		// city and province used by onReceiveLocation.
		option.setCoorType("gcj02");
		option.setScanSpan(50000);
		option.setAddrType("all");

		locationClient.setLocOption(option);
		locationClient.start();
		locationClient.requestOfflineLocation();
	}

	/**
	 * Shown only by hasChanges(true), that is, when leaving with unsaved edits.
	 */
	private void showSaveDialog() {
		new AlertDialog.Builder(activity).setTitle(LocaleStrings.getString("savechang")).setMessage(LocaleStrings.getString("saveorno"))
				.setPositiveButton(LocaleStrings.getString("return"), new ExitDialogListener(this))
				.setNegativeButton(LocaleStrings.getString("savedata"), new SaveDataClickListener(this)).create().show();
	}

	final void saveUserInfo() {
		// Also returns when no profile is stored, because hasChanges returns false then; so
		// userInfo is non-null in the rest of this method.
		if (!hasChanges(false))
			return;
		String name = StringUtils.normalize(nicknameView.getText().toString()).trim();
		// Nicknames must be 1 to 12 characters after normalizing and trimming.
		if (StringUtils.isEmpty(name) || name.length() > 12) {
			Toast.makeText(activity, LocaleStrings.getString("sava_userinfo_nickname_illegal_tip"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtils.isEmpty(ageView.getText().toString())) {
			Toast.makeText(activity, LocaleStrings.getString("sava_userinfo_age_is_null_tip"), Toast.LENGTH_SHORT).show();
			birthdayDialog.show();
			return;
		}
		String city = cityView.getText().toString();
		if (StringUtils.isEmpty(city)) {
			Toast.makeText(activity, LocaleStrings.getString("sava_userinfo_city_is_null_tip"), Toast.LENGTH_SHORT).show();
			cityPicker.show();
			return;
		}
		// A save needs a fix from onReceiveLocation or onReceivePoi; until one arrives, nothing is
		// saved.
		if (location == null)
			return;
		showLoadingMask();
		if (uploadThread != null && uploadThread.isAlive())
			return;
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		UserInfo updateInfo = new UserInfo();
		if (userInfo != null) {
			// Starts from a clone of the stored profile so fields not edited here are carried
			// over.
			updateInfo = userInfo.clone();
		}
		updateInfo.setNickName(nicknameView.getText().toString());
		updateInfo.setAge(age);
		updateInfo.setSex(sex);
		updateInfo.setSign(signView.getText().toString());
		updateInfo.setArea(city);
		updateInfo.setSdkUserId(userInfo.getSdkUserId());
		updateInfo.setFriend(userInfo.isFriend());
		boolean areaChange = false; // 判断头像是否改变
		if (!StringUtils.isEmpty(newHeadUrl)) {
			if (!newHeadUrl.equals(userInfo.getHeadUrl())) {
				areaChange = true;
			}
		}
		if (areaChange) {
			updateInfo.setHeadUrl(newHeadUrl);
		}
		SensitiveWordFilter filter = SensitiveWordFilter.getInstance();
		// A nickname is checked against the name word list and the signature against the general
		// list; a hit aborts the save and clears the mask.
		boolean flag = filter.containsSensitiveWithType(updateInfo.getNickName(), SensitiveType.NAME_TEXT)
				|| filter.containsSensitive(updateInfo.getSign());
		if (flag) {
			showToast(LocaleStrings.getString("sensitive_warn_tip"));
			hideLoadingMask();
			return;
		}
		showLoadingMask();
		// The head-change flag tells SaveUserInfoThread whether the picked file in updateInfo's
		// head URL needs uploading.
		new SaveUserInfoThread(this, areaChange, updateInfo).start();
	}

	private void setSignText(String signText) {
		if(signText == null){
			signView.setText("");
			return;
		}
		signView.setText(signText);
	}

	/**
	 * Loads the stored avatar asynchronously into HeadLoadCallback and drops any pending picked
	 * image, so hasChanges no longer sees an avatar change.
	 */
	public void loadHeadImage() {
		HeadLoadCallback callback = new HeadLoadCallback(this);
		resources.loadAsync(headUrl, callback);
		newHeadUrl = null;
	}

	@Override
	public void onImagePicked(String path) {
		if (StringUtils.isEmpty(path) || !new File(path).exists()) {
			Toast.makeText(activity, LocaleStrings.getString("get_pic_failed"), Toast.LENGTH_SHORT).show();
			return;
		}
		Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 250, 250, 200);
		if (bitmap == null) {
			Toast.makeText(activity, LocaleStrings.getString("get_pic_failed"), Toast.LENGTH_SHORT).show();
			return;
		}
		if (this.avatarBitmap != null && !avatarBitmap.isRecycled()) {
			avatarBitmap.recycle();
		}
		this.avatarBitmap = bitmap;
		this.avatarView.setImageBitmap(bitmap);
		// The local file path stands for the new head until the save's AvatarUploadThread uploads it.
		this.newHeadUrl = path;
	}

}
