/*
 * Builds a search screen entirely in code: a title bar with a back button, a search field and a
 * clear button, above a result list, all on a translucent dark backdrop. Every text change, and
 * the keyboard's search action, reruns search, which rebuilds the shared results list in place and
 * then notifies the adapter. The list holds friends whose cached nickname contains the keyword and
 * groups whose name contains it. Tapping a row opens a chat fragment for that group or user and
 * finishes the activity. Listeners and the adapter are attached in onViewCreated, so createView
 * must already have built the views.
 */
package com.alnevio.online.fragment;

import ZXIN.FriendInfo;
import ZXIN.GroupInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.type.ChatType;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.widget.adapter.MixedItemAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class SearchFragment extends BaseFragment implements
		android.text.TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {
	private LinearLayout rootLayout;
	private EditText searchEdit;
	private ImageView backButton;
	private ListView resultList;
	/**
	 * Created in onViewCreated over the same results list, so the in-place edits made by search
	 * appear only after notifyDataSetChanged.
	 */
	MixedItemAdapter resultAdapter;
	/**
	 * Assigned in onViewCreated; while it is still null, search skips friends but still searches
	 * groups.
	 */
	private ConnectManager connectManager;
	/**
	 * Holds a mix of UserInfo and GroupInfo objects, and its order is the row order, so
	 * onItemClick can index it by position.
	 */
	ArrayList results = new ArrayList();
	private ImageView clearButton;

	public ViewGroup createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// Black at alpha 100 out of 255, so the screen underneath shows through dimmed.
		rootLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));

		RelativeLayout layout = new RelativeLayout(activity);
		layout.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundDrawable(resources.loadDrawable(activity,
				"home_title_bg.png"));
		layout.setClickable(false);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rootLayout.addView(layout, params);

		backButton = new ImageView(activity);
		backButton.setBackgroundDrawable(resources.createStateDrawable(
				activity, "", "home_title_btn_pressed.png"));
		backButton.setImageDrawable(resources.loadDrawable(activity,
				"home_title_back.png"));
		// The IDs exist so the search field can be anchored with RIGHT_OF and LEFT_OF rules; they
		// must be set before those rules read getId().
		backButton.setId(600);

		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addView(backButton, params);

		backButton.setPressed(false);
		
		
		clearButton = new ImageView(activity);
		clearButton.setBackgroundDrawable(resources.createStateDrawable(
				activity, "", "home_title_btn_pressed.png"));
		clearButton.setImageDrawable(resources.loadDrawable(activity,
				"friendrecommen_back_icon.png"));
		clearButton.setId(601);
		// INVISIBLE rather than GONE keeps the button's space in the layout, so the search field
		// keeps the same width when the button later appears.
		clearButton.setVisibility(View.INVISIBLE);

		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(clearButton, params);



		searchEdit = new EditText(activity);
		searchEdit.setHint(LocaleStrings.getString("search_edit_tip"));
		// Fifteen dp converted to pixels for this screen's density; it is applied only as right
		// padding.
		int padding = DensityUtils.dpToPx(activity, 15);
		searchEdit.setSingleLine(true);
		searchEdit.setCompoundDrawables(resources.loadDrawable(activity,
				"home_title_search.png"), null, null, null);
		searchEdit.setPadding(0, 0, padding, 0);
		searchEdit.setBackgroundColor(Color.TRANSPARENT);
		searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		searchEdit.setTextColor(0xffffffff);
		searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
		params.addRule(RelativeLayout.LEFT_OF, clearButton.getId());
		layout.addView(searchEdit, params);

		resultList = new ListView(activity);
		// Stays hidden until search receives a non-empty keyword.
		resultList.setVisibility(View.GONE);
		resultList.setBackgroundColor(StoragePaths.listBackground);
		resultList.setDivider(resources.loadDrawable(activity,
				"list_divider.9.png"));
		resultList.setSelector(resources.createStateDrawable(activity, "",
				"list_selector_pressed.png"));

		// -1 is MATCH_PARENT for both width and height, so the list fills the space under the
		// title bar.
		rootLayout.addView(resultList, -1, -1);
		return rootLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs a full search on every keystroke, including the change to empty text caused by the
		// clear button.
		search(s.toString());
	}

	private void search(String keyword) {
		// Cleared first so matches never pile up across keystrokes; with an empty keyword the list
		// stays empty and is hidden.
		results.clear();
		if (!StringUtils.isEmpty((CharSequence) keyword)) {
			resultList.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);

			// Both sides are lowercased, which makes the match case-insensitive: keyword "Ann"
			// becomes "ann" and matches the nickname "Joanna".
			keyword = keyword.toLowerCase();

			if (connectManager != null) {
				ArrayList friendList = connectManager
						.getFriendsList();
				for (int i = 0; i < friendList.size(); i++) {
					long friendId;
					UserInfo friendInfo;

					friendId = ((FriendInfo) friendList.get(i)).friendId;
					friendInfo = (UserInfo) UserInfoCache
							.getUserInfoMap().get(friendId);
					if (friendInfo != null) {
						// Prefixing "" turns a null nickname into the text "null" instead of
						// throwing when it is lowercased.
						String nickname = "" + friendInfo.getNickName();

						if (nickname.toLowerCase().indexOf(keyword) != -1) {
							results.add(friendInfo);
						}
					} else {
						// An uncached friend is not added in this pass; a load is started and the
						// keyword is handed to the callback along with this fragment.
						loadUserInfo(friendId, keyword);
					}
				}
			}

			// Groups are read straight from the singleton, not from the connectManager field, so
			// they are searched even before that field is set.
			Set entrySet = ConnectManager.getInstance()
					.getGroupInfoMap().entrySet();

			for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
				GroupInfo grpInfo = (GroupInfo) entry.getValue();

				if (grpInfo != null) {
					if (grpInfo.grpName.toLowerCase().indexOf(keyword) != -1) {
						results.add(grpInfo);
					}
				}
			}
		} else {
			resultList.setVisibility(View.GONE);
			clearButton.setVisibility(View.INVISIBLE);
		}

		// The adapter is created in onViewCreated, and search is only reached through listeners
		// registered there, so it is set by the time this runs.
		resultAdapter.notifyDataSetChanged();
	}

	private void loadUserInfo(long friendId, String keyword) {
		UserInfoCache.load(context, friendId,
				new UserInfoCallback(this, keyword));
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {

		// Setting empty text fires onTextChanged, which already hides the list and the button; the
		// next two calls apply the same state directly.
		if (v == clearButton) {
			searchEdit.setText("");
			resultList.setVisibility(View.GONE);
			clearButton.setVisibility(View.INVISIBLE);
		} else {
			// Any other registered view, meaning the back button or the dark backdrop, closes the
			// screen.
			activity.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes results directly because the adapter wraps that same list.
		Object item = results.get(position);
		Bundle args;

		if (item instanceof GroupInfo) {
			args = new Bundle();
			args.putInt("key_chat_type",
					ChatType.CHAT_ROOM.getCode());
			args.putLong("key_group", ((GroupInfo) item).grpId);
			startBaseFragment(ChatFragment.class, args);
		} else if (item instanceof UserInfo) {
			args = new Bundle();
			args.putInt("key_chat_type", ChatType.CHAT_USER.getCode());
			args.putLong("key_user", ((UserInfo) item).getSdkUserId());
			startBaseFragment(ChatFragment.class, args);
		}
		// Runs for every row type, so the search screen closes after the chat fragment is started.
		activity.finish();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Asks for the keyboard to stay shown while this screen is open, so typing can start at
		// once.
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		connectManager = ConnectManager.getInstance();


		// A tap on the backdrop reaches the else branch of onClick and finishes the activity.
		rootLayout.setOnClickListener(this);

		searchEdit.setOnEditorActionListener(this);
		searchEdit.addTextChangedListener(this);

		resultList.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		
		resultAdapter = new MixedItemAdapter(activity, results);

		resultList.setAdapter(resultAdapter);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			android.view.KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String text = v.getText().toString();

			search(text);
		}
		// Returning false leaves the editor's default handling of the action in place.
		return false;
	}

}
