/*
 * Builds a profile confirmation dialog entirely in code: a nickname field, a two-choice sex group,
 * a head image with camera and gallery buttons, and a confirm button. The current user's data is
 * read from UserManager once the views exist. A photo chosen through PhotoPickerHelper replaces
 * the head image and is remembered as a local path. Confirm validates the nickname, fills a clone
 * of the stored user info with the edited values and rejects sensitive words. It then shows a
 * progress dialog that cannot be cancelled and hands the copy to a SaveInfoThread. The host must
 * pass its activity results to onActivityResult for photo picking to complete.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnevio.interfaces.CallBack;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.type.SensitiveType;
import com.alnevio.online.utils.SensitiveWordFilter;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.BitmapUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.StringUtils;

import java.io.File;

public class UserInfoDialog extends Dialog implements View.OnClickListener,
		OnCheckedChangeListener, PhotoSelectListener {

	// 昵称编辑框 请输入昵称 输入框需要限制输入长度
	BaseFragment fragment;
	/**
	 * Input is capped at 12 characters by the filter in createEditText, the same limit that submit
	 * checks.
	 */
	private EditText nicknameEdit;

	// 性别单选组
	private RadioGroup sexGroup;
	// 头像，请确认信息头像布局
	private ImageView headView;
	// 拍照，从相册
	private View cameraView, albumView;
	// 确认按钮
	private TextView confirmButton;
	UserManager userManager;
	// 性别（0为男，1为女）
	private int sex = 0;

	/**
	 * Remote head address read from the stored user info; it is sent back unchanged when no photo
	 * was picked.
	 */
	private String headUrl;
	/**
	 * Local file of a picked photo; when set, it takes precedence over headUrl on submit.
	 */
	private String headPath;

	Activity activity;
	private ImageLoader drawableManager;
	// 拍照上传用的帮助类
	private PhotoPickerHelper photoPicker;

	/**
	 * Shown right before the save thread starts; it cannot be dismissed with back or by touching
	 * outside.
	 */
	ProgressDialog progressDialog;
	boolean enabled = true;
	/**
	 * Kept so the previously picked bitmap can be recycled when a new photo replaces it.
	 */
	private Bitmap headBitmap;
	CallBack callBack;
	/**
	 * Checked in submit to refuse a second save while a thread it refers to is still running.
	 */
	SaveInfoThread uploadThread;

	/**
	 * The window background is set and the title feature requested before initViews builds the
	 * views and reads the user data.
	 */
	public UserInfoDialog(Activity activity, BaseFragment fragment) {
		super(activity);
		getWindow().setBackgroundDrawable(
				ImageLoader.getInstance().loadDrawable(activity, "dialog_bg.9.png"));
		userManager = UserManager.getInstance();
		this.activity = activity;
		this.fragment = fragment;
		// The no-title feature has to be requested before content is set, and initViews sets
		// content at its end, so this call must stay before initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		drawableManager = ImageLoader.getInstance();
		initViews();
	}

	/**
	 * Builds a clickable, centered container whose background switches between the normal and
	 * pressed images and which holds the icon at its own size.
	 */
	private View createItemView(String iconName, String text,
			String normalBgName, String pressedBgName) {
		LinearLayout container = new LinearLayout(activity);
		container.setClickable(true);
		container.setGravity(Gravity.CENTER);
		Drawable bg = drawableManager.createStateDrawable(activity, normalBgName,
				pressedBgName);
		container.setBackgroundDrawable(bg);
		ImageView icon = new ImageView(activity);
		Drawable icondr = drawableManager.loadDrawable(activity,
				iconName);
		icon.setBackgroundDrawable(icondr);
		container.addView(icon, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		return container;
	}

	private EditText createEditText() {
		EditText editText = new EditText(activity);
		// Twelve characters is the same maximum submit enforces, so typed input cannot exceed it.
		InputFilter[] filters = {new InputFilter.LengthFilter(12)};
		editText.setFilters(filters);
		editText.setSingleLine();
		editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		editText.setLines(1);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		editText.setTextColor(Color.BLACK);
		editText.setBackgroundDrawable(drawableManager.loadDrawable(activity,
				"uerinfo_edit.9.png"));
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The pixel value of the 5dp top margin is reused as the left text padding; initViews
		// later replaces this padding on the nickname field.
		l.topMargin = DensityUtils.dip2px(activity, 5);
		editText.setPadding(l.topMargin, editText.getPaddingTop(),
				editText.getPaddingRight(), editText.getPaddingBottom());
		editText.setLayoutParams(l);
		return editText;
	}

	/**
	 * The id doubles as the sex code: 0 and 1 are passed in, and onCheckedChanged stores the
	 * checked id directly.
	 */
	private RadioButton createRadioButton(String text, int id) {
		RadioButton radioButton = new RadioButton(activity);
		radioButton.setId(id);
		radioButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		radioButton.setTextColor(Color.BLACK);
		radioButton.setText(text);
		radioButton.setTag(id);
		Drawable drawable = drawableManager.createStateDrawable(activity,
				"userinfodialog_radio_defualt.png",
				"userinfodialog_radio_pressed.png");
		radioButton.setButtonDrawable(drawable);
		// Left padding equal to the button image's width keeps the text from overlapping the radio
		// image.
		radioButton.setPadding(drawable.getIntrinsicWidth(), 0, 0, 0);
		return radioButton;
	}

	/**
	 * Labels use the same 15sp black text as the inputs, with 2dp left and 5dp top padding.
	 */
	private TextView createLabel(String text) {
		TextView labelView = new TextView(activity);
		labelView.setText(text);
		labelView.setGravity(Gravity.LEFT);
		labelView.setTextColor(Color.BLACK);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		labelView.setPadding(DensityUtils.dip2px(activity, 2),
				DensityUtils.dip2px(activity, 5), 0, 0);
		return labelView;
	}

	// 初始化
	private void initViews() {
		// Not cancelable either way, so the user cannot dismiss it while a save runs.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(LocaleStrings.getString("sava_userinfo_submitting"));
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		// ----初始化视图---边距20

		int padding = DensityUtils.dip2px(activity, 20);
		ScrollView scrollView = new UserInfoScrollView(this, activity);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setFadingEdgeLength(0);
		scrollView.setVerticalFadingEdgeEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		LinearLayout layout = new LinearLayout(activity);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(0, 0, 0, DensityUtils.dip2px(activity, 10));
		layout.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Gravity and text color are set again below, and the later calls win, so the title ends
		// up horizontally centered and black.
		TextView titleView = new TextView(activity);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setBackgroundDrawable(drawableManager.createStateDrawable(activity,
				"home_tab_bg.png", ""));
		titleView.setPadding(0, DensityUtils.dip2px(activity, 10), 0,
				DensityUtils.dip2px(activity, 10));
		titleView.setTextColor(Color.rgb(0x57, 0x47, 0x47));
		titleView.setText("请确认你的信息");
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		layout.addView(titleView, -1, -2);

		// 昵称
		LinearLayout.LayoutParams layoutParamSM = new LinearLayout.LayoutParams(
				-1, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamSM.setMargins(DensityUtils.dip2px(activity, 10), 0, 0, 0);
		layout.addView(createLabel(LocaleStrings.getString("nickname")),
				layoutParamSM);
		nicknameEdit = createEditText();
		// This replaces the padding set in createEditText, leaving 7dp above and below and none at
		// the sides.
		nicknameEdit.setPadding(0, DensityUtils.dip2px(activity, 7), 0,
				DensityUtils.dip2px(activity, 7));// 设置上下边距
		// Field margins are 10dp at each side and 3dp above.
		layoutParamSM.setMargins(DensityUtils.dip2px(activity, 10),
				DensityUtils.dip2px(activity, 3), DensityUtils.dip2px(activity, 10), 0);
		layout.addView(nicknameEdit, layoutParamSM);

		// 性别
		LinearLayout.LayoutParams layoutParamM = new LinearLayout.LayoutParams(
				-1, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamM.setMargins(DensityUtils.dip2px(activity, 10), 0, 0, 0);
		layout.addView(createLabel(LocaleStrings.getString("sex")),
				layoutParamM);
		sexGroup = new RadioGroup(activity);
		sexGroup.setOrientation(RadioGroup.HORIZONTAL);
		LayoutParams layoutParamSG = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamSG.setMargins(DensityUtils.dip2px(activity, 10), 0, 0, 0);
		layout.addView(sexGroup, layoutParamSG);
		// Button ids 0 and 1 are the sex codes that end up in sex.
		sexGroup.addView(createRadioButton(
				LocaleStrings.getString("man"), 0));
		RadioGroup.LayoutParams layoutParamMan = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		// The 20dp left margin separates the second button from the first.
		layoutParamMan.leftMargin = padding;
		sexGroup.addView(createRadioButton(
				LocaleStrings.getString("woman"), 1),
				layoutParamMan);
		// Selecting id 0 before any listener is attached leaves sex at its default of 0;
		// loadUserInfo may check another id afterwards.
		sexGroup.check(0);// 默认选中男性

		// 头像，请确认信息
		LinearLayout headLayout = new LinearLayout(activity);
		headLayout.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParam
				.setMargins(padding, DensityUtils.dip2px(activity, 7), padding, 0);
		layout.addView(headLayout, layoutParam);

		LinearLayout headIconLayout = new LinearLayout(activity);
		headIconLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Width 0 with weight 1 in both halves splits the row evenly: the head sits on the left
		// half and the camera and album column is right-aligned in the right half.
		headLayout.addView(
				headIconLayout,
				new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
						1.0f));

		LinearLayout headContainer = new LinearLayout(activity);
		headContainer.setBackgroundDrawable(drawableManager.loadDrawable(activity,
				"userinfo_head_bg.9.png"));
		headIconLayout.addView(headContainer, -1, -1);

		headView = new ImageView(activity);
		headView.setScaleType(ScaleType.CENTER_CROP);
		Drawable headImageDrawable = drawableManager.loadDrawable(activity,
				"head_loading.png");
		headView.setImageDrawable(headImageDrawable);
		headContainer.addView(headView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		LinearLayout headIconLayout2 = new LinearLayout(activity);
		headIconLayout2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		headLayout.addView(
				headIconLayout2,
				new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT,
						1.0f));

		LinearLayout headAligen = new LinearLayout(activity);
		// The listener receives this dialog, the button column and the head container, and it is
		// invoked on global layout passes of the column's view tree.
		headAligen.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeadLayoutListener(this, headAligen, headContainer));
		headAligen.setOrientation(LinearLayout.VERTICAL);
		headIconLayout2.addView(headAligen, -2, -2);

		// Both buttons use 15dp horizontal and 7dp vertical padding; the album button sits 10dp
		// below the camera button.
		cameraView = createItemView("camera_tx.png",
				LocaleStrings.getString("camare"),
				"userinfodialog_camera.png",
				"userinfodialog_camera_bg_pressed.png");
		cameraView.setPadding(DensityUtils.dip2px(activity, 15),
				DensityUtils.dip2px(activity, 7), DensityUtils.dip2px(activity, 15),
				DensityUtils.dip2px(activity, 7));
		LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(
				-2, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam1.setMargins(DensityUtils.dip2px(activity, 10), 0, 0, 0);
		headAligen.addView(cameraView, layoutParam1);

		albumView = createItemView("album_tx.png",
				LocaleStrings.getString("gallery"),
				"userinfodialog_album.png",
				"userinfodialog_camera_bg_press.png");
		albumView.setPadding(DensityUtils.dip2px(activity, 15),
				DensityUtils.dip2px(activity, 7), DensityUtils.dip2px(activity, 15),
				DensityUtils.dip2px(activity, 7));
		LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
				-2, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam2.setMargins(DensityUtils.dip2px(activity, 10),
				DensityUtils.dip2px(activity, 10), 0, 0);
		headAligen.addView(albumView, layoutParam2);

		TextView headTextView = new TextView(activity);
		headTextView.setPadding(0, DensityUtils.dip2px(activity, 5), 0, 0);
		headTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		headTextView.setTextColor(Color.GRAY);
		headTextView.setText("没头像，没真相啊，亲！");
		LayoutParams layoutParamHTV = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParamHTV
				.setMargins(DensityUtils.dip2px(activity, 20), 0, 0, 0);
		layout.addView(headTextView, layoutParamHTV);

		// 确认
		confirmButton = new TextView(activity);
		confirmButton.setText(LocaleStrings.getString("confirm"));
		Drawable drawable = drawableManager.createStateDrawable(activity,
				"userinfodialog_send.png",
				"userinfodialog_send_pressed.png");
		confirmButton.setBackgroundDrawable(drawable);
		confirmButton.setPadding(DensityUtils.dip2px(activity, 50),
				DensityUtils.dip2px(activity, 15), DensityUtils.dip2px(activity, 50),
				DensityUtils.dip2px(activity, 15));
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		l1.setMargins(DensityUtils.dip2px(activity, 10),
				DensityUtils.dip2px(activity, 20), DensityUtils.dip2px(activity, 10), 0);
		layout.addView(confirmButton, l1);

		// All views hang off the scroll view, which becomes the whole dialog content.
		setContentView(scrollView);

		// ---加载照片帮助类
		photoPicker = new PhotoPickerHelper(fragment);
		// Crop is enabled, and this dialog, which implements onPhotoSelected, is registered as the
		// picker's listener.
		photoPicker.setCropEnabled(true);
		photoPicker.setListener(this);
		// ---初始化用户数据
		loadUserInfo();

		// ---设置事件监听
		confirmButton.setOnClickListener(this);
		// Camera, album and confirm clicks all go to onClick, which tells them apart by view
		// identity.
		cameraView.setOnClickListener(this);
		albumView.setOnClickListener(this);
		sexGroup.setOnCheckedChangeListener(this);
	}

	// 加载用户信息
	private void loadUserInfo() {
		// With no stored user, the form keeps its defaults: an empty nickname, man selected and
		// the loading head image.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo == null) {
			return;
		}
		headUrl = userInfo.getHeadUrl();
		loadHeadImage();
		nicknameEdit.setText(userInfo.getNickName());
		sexGroup.check(userInfo.getSex());
		// The checked-change listener is set only after this, so the shown choice is taken here;
		// with none shown the default (man) stays.
		if (sexGroup.getCheckedRadioButtonId() != -1)
			sex = sexGroup.getCheckedRadioButtonId();
	}

	/**
	 * The body is empty, so nothing replaces the placeholder head image based on headUrl.
	 */
	@Override
	public void loadHeadImage() {
	}

	//保存请求信息
	private void submit() {
		String nickName = nicknameEdit.getText().toString();
		// An empty nickname, or one over 12 characters, shows a tip and stops; for example "" is
		// refused, while "abc" passes on.
		if (StringUtils.isEmpty(nickName) || nickName.length() > 12) {
			Toast.makeText(activity,
					LocaleStrings.getString("sava_userinfo_nickname_illegal_tip"),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// If uploadThread refers to a thread that is still running, the call returns without
		// starting another save.
		if (uploadThread != null && uploadThread.isAlive()) {
			return;
		}

		// Requires a stored user info; the edits go to the object returned by clone.
		UserInfo oldInfo = userManager.getUserInfo();
		UserInfo userInfo = oldInfo.clone();
		userInfo.setNickName(nicknameEdit.getText().toString());
		// Age is always sent as 18, and the sign is carried over from the old info.
		userInfo.setAge(18);
		userInfo.setSex(sex);
		userInfo.setSign(oldInfo.getSign());
		userInfo.setArea(userManager.getArea());
		// A picked photo wins over the stored address: with headPath null and headUrl set, headUrl
		// is sent; after a pick, the local path is sent instead.
		userInfo
				.setHeadUrl(StringUtils.isEmpty(headPath) ? headUrl : headPath);

		// The nickname is checked against the name-text rules and the sign with the general check;
		// a hit on either shows a tip and stops before the progress dialog appears.
		boolean isSensitive = SensitiveWordFilter
				.getInstance().containsSensitiveWithType(userInfo.getNickName(),
						SensitiveType.NAME_TEXT)
				|| SensitiveWordFilter.getInstance().containsSensitive(userInfo.getSign());
		if (isSensitive) {
			String tipString = LocaleStrings.getString("sensitive_warn_tip");
			fragment.showToast(tipString);
			return;
		}
		// The progress dialog is shown before the thread starts, so the user cannot interact with
		// the form during the save.
		progressDialog.show();
		new SaveInfoThread(this, userInfo).start();
	}

	// ----------------------------------事件监听
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host must forward its results here so that the picker can handle the camera and
		// gallery requests it started.
		photoPicker.onActivityResult(requestCode, resultCode, data);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void onPhotoSelected(String filePath) {
		// The path must be non-empty and point to an existing file; otherwise the failure tip is
		// shown and nothing changes.
		if (!StringUtils.isEmpty(filePath) && new File(filePath).exists()) {
			Bitmap bitmap = BitmapUtils.decodeBitmap(filePath, 250, 250, 200);
			// A null decode result keeps the current head image and only shows the failure tip.
			if (bitmap == null) {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(activity, LocaleStrings.getString("get_pic_failed"),
						0).show();
				return;
			}
			// The old bitmap is recycled only after the new one has decoded, so a failed pick
			// never leaves the view without an image.
			if (headBitmap != null && !headBitmap.isRecycled()) {
				headBitmap.recycle();
			}
			headBitmap = bitmap;
			headView.setImageBitmap(headBitmap);
			// Setting headPath last means submit sends a local file only once it has been decoded
			// and shown.
			headPath = filePath;
		}else{
			Toast.makeText(activity, LocaleStrings.getString("get_pic_failed"),
					0).show();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is the button id, 0 for man or 1 for woman, and it is stored as the sex code.
		sex = checkedId;
	}

	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard from the focused view; a failure there is
		// printed and does not block the click.
		try {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focusView = getCurrentFocus();
			if (focusView != null) {
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (v == confirmButton) {
			// The event is recorded before submit runs, so it fires even when validation rejects
			// the input.
			Analytics.onEvent(activity, "Improve_data");
			submit();
		} else if (v == cameraView) {
			photoPicker.takePhoto();
		} else if (v == albumView) {
			photoPicker.pickFromGallery();
		}
	}

}
