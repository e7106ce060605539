/*
 * Shows recommended friends in a two-column grid inside a scrollable dialog and sends friend
 * requests for the ones the user picks. setFriends supplies the ids and creates the adapter, and
 * until it has been called with a non-empty list the add button does nothing, because
 * AddFriendClickListener checks friendAdapter for null. That listener reads the adapter's
 * selectedIds and calls addFriends, which records the ids in selectedMap and sends one addFriend
 * request per id through ConnectManager's chat manager. The change button asks ConnectManager for
 * a new batch of recommendations; the close button, an empty batch or a missing current user
 * dismisses the dialog.
 */
package com.alnevio.online.widget;

import ZXIN.IDTYPE;
import ZXIN.IdInfo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.online.manager.UserManager;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.utils.ActivityUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.adapter.FriendListAdapter2;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendRecommendDialog extends Dialog implements View.OnClickListener{

	private RelativeLayout contentLayout;
	
	private RelativeLayout bottomLayout;
	private Button changeButton;
	private Button addFriendButton;
	
	private RelativeLayout recommendLayout;
	private ImageView closeButton;
	
	private TextView tipView;
	
	private FriendGridView friendGrid;
	
	/**
	 * Package-private so AddFriendClickListener can read selectedIds; stays null until setFriends
	 * receives at least one id.
	 */
	FriendListAdapter2 friendAdapter;
	
	/**
	 * Package-private because AddFriendClickListener uses it as the context for its toast.
	 */
	Activity activity;
	
	ConnectManager connectManager;
	
	/**
	 * Raw list of user ids; setFriends clears and refills this same instance, and the adapter is
	 * built on it.
	 */
	ArrayList friends=new ArrayList(); 
	
	//记录已经被选择的用户
	HashMap selectedMap=new HashMap();
	
	public FriendRecommendDialog(Activity activity) {
		super(activity);
		ActivityUtils.init(activity);
		this.activity=activity;
		connectManager=ConnectManager.getInstance();
		// requestWindowFeature must run before any content is added to the window, or Android
		// throws, so initViews comes last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
		// 设置界面
		initViews();
	}
	
	
	/**
	 * Does nothing when no user is logged in, and does not even record the selection. Each element
	 * must be a Long, because the cast and unboxing throw on any other type or on null. Each id
	 * gets its own request and its own AddFriendCallback holding that id, so results come back per
	 * friend: ids [11, 12] send two requests from the current user.
	 */
	final void addFriends(ArrayList userIds){
		if(UserManager.getInstance().getCurrentUser()==null)return;
		recordSelected(userIds);
		long userId=UserManager.getInstance().getCurrentUser().getUserId();
		for(int i=0;i<userIds.size();i++){
			long friendId=(Long) userIds.get(i);
			connectManager.getChatManager().addFriend(userId, friendId, 1, new AddFriendCallback(this, friendId));
		}
	}
	
	/**
	 * Key and value are the same id, so a repeated id leaves a single entry, and ids from earlier
	 * calls stay in the map.
	 */
	private void recordSelected(ArrayList userIds){
		for(int i=0;i<userIds.size();i++){
			Long friendId=(Long) userIds.get(i);
			selectedMap.put(friendId, friendId);
		}
	}
	void initViews() {
		ScrollView scrollView = new ScrollView(activity);
		
		contentLayout = new RelativeLayout(activity);
		Drawable gb = ImageLoader.getInstance().loadDrawable(
				activity, "frienddynamic_bg_white.9.png");
		contentLayout.setBackgroundDrawable(gb);
		LayoutParams contentlp = new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		contentlp.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLayout.setLayoutParams(contentlp);
		
		recommendLayout=new RelativeLayout(activity);
		// Ids 40, 1, 2 and 602 are the anchors that the BELOW rules further down refer to, since a
		// view without an id cannot serve as an anchor.
		recommendLayout.setId(40);
		recommendLayout.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(activity, "recommend_bg.png"));
		LayoutParams rllp=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		recommendLayout.setLayoutParams(rllp);
		
		TextView titleTextView=new TextView(activity);
		titleTextView.setText(LocaleStrings.getString("recomfriend"));
		// The size is converted to pixels here and passed as COMPLEX_UNIT_PX, so the title follows
		// screen density but not the user's font scale, unlike the buttons, which are set in sp.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(activity, 12));
		titleTextView.setTextColor(Color.BLACK);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams titleLp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		recommendLayout.addView(titleTextView,titleLp);
		
		closeButton=new ImageView(activity);
		closeButton.setBackgroundDrawable(ImageLoader.getInstance().createStateDrawable(activity, "friendrecommen_back_default.png", "friendrecommen_back_pressed.png"));
		closeButton.setImageDrawable(ImageLoader.getInstance().loadDrawable(activity, "friendrecommen_back_icon.png"));
		closeButton.setOnClickListener(this);
		closeButton.setPadding(DensityUtils.dpToPx(activity, 7), 0, DensityUtils.dpToPx(activity, 7),0);
		LayoutParams closeBtnLp=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeBtnLp.addRule(RelativeLayout.CENTER_VERTICAL);
		closeBtnLp.rightMargin=DensityUtils.dpToPx(activity, 7);
		closeBtnLp.topMargin=DensityUtils.dpToPx(activity, 7);
		closeBtnLp.bottomMargin=DensityUtils.dpToPx(activity, 7);
		recommendLayout.addView(closeButton,closeBtnLp);
		
		contentLayout.addView(recommendLayout);
		
		bottomLayout=new RelativeLayout(activity);
		bottomLayout.setPadding(0, DensityUtils.dpToPx(activity, 5), 0, DensityUtils.dpToPx(activity, 7));
		LayoutParams layoutParams=new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Puts the grid section under the title bar; without this rule both would sit at the top
		// of contentLayout.
		layoutParams.addRule(RelativeLayout.BELOW, recommendLayout.getId());
		layoutParams.setMargins(0, DensityUtils.dpToPx(activity, 10), 0, DensityUtils.dpToPx(activity, 3));
		bottomLayout.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(activity, ""));
		bottomLayout.setLayoutParams(layoutParams);
		
		friendGrid=new FriendGridView(this,activity);
		// 设置选择器
		friendGrid.setSelector(android.R.color.transparent);
		friendGrid.setId(1);
		// 横向间距
		friendGrid.setHorizontalSpacing(0);
		// 设置纵向间距
		friendGrid.setVerticalSpacing(0);
		// 设置列数
		friendGrid.setNumColumns(2);

		RelativeLayout.LayoutParams friendParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT );
		friendParam.leftMargin = DensityUtils.dpToPx(activity, 5);
		friendParam.bottomMargin = DensityUtils.dpToPx(activity, 5);
		bottomLayout.addView(friendGrid, friendParam);
		
		tipView=new TextView(activity);
		tipView.setId(2);
		tipView.setText(LocaleStrings.getString("friendrecommend_popupwindow_tip"));
		tipView.setBackgroundDrawable(ImageLoader.getInstance().loadDrawable(activity, "friend_introduce.png"));
		tipView.setPadding(DensityUtils.dpToPx(activity, 8), DensityUtils.dpToPx(activity, 5), DensityUtils.dpToPx(activity, 8), 0);
		LayoutParams tipParams=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		// The vertical stack runs grid, tip, change button, add button, with each view anchored
		// BELOW the one before it.
		tipParams.addRule(RelativeLayout.BELOW, friendGrid.getId());
		tipParams.setMargins( DensityUtils.dpToPx(activity, 12), 0, DensityUtils.dpToPx(activity, 12), 0);
		bottomLayout.addView(tipView,tipParams);
		
		changeButton=new Button(activity);
		changeButton.setText(LocaleStrings.getString("change_friend"));
		changeButton.setTextColor(Color.WHITE);
		changeButton.setId(602);
		changeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		changeButton.setOnClickListener(this);
		changeButton.setBackgroundDrawable(ImageLoader.getInstance().createStateDrawable(activity, "userinfo_addfrind_bg.png", "userinfo_addfrind_bg_pressed.png"));
		LayoutParams clbParams=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		clbParams.addRule(RelativeLayout.BELOW,tipView.getId());
		clbParams.setMargins( DensityUtils.dpToPx(activity, 12), DensityUtils.dpToPx(activity, 10), DensityUtils.dpToPx(activity, 12), 0);
		bottomLayout.addView(changeButton, clbParams);
		
		addFriendButton=new Button(activity);
		addFriendButton.setText(LocaleStrings.getString("add_friend"));
		addFriendButton.setTextColor(Color.WHITE);
		addFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		addFriendButton.setBackgroundDrawable(ImageLoader.getInstance().createStateDrawable(activity, "userinfodialog_send.png", "userinfodialog_send_pressed.png"));
		// The add button has its own listener, so onClick in this class never receives it.
		addFriendButton.setOnClickListener(new AddFriendClickListener(this));
		LayoutParams afbParams=new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		afbParams.addRule(RelativeLayout.BELOW, changeButton.getId());
		afbParams.addRule(RelativeLayout.ALIGN_BOTTOM,bottomLayout.getId());
		afbParams.setMargins( DensityUtils.dpToPx(activity, 12), DensityUtils.dpToPx(activity, 10), DensityUtils.dpToPx(activity, 12),  DensityUtils.dpToPx(activity, 10));
		bottomLayout.addView(addFriendButton, afbParams);
		
		contentLayout.addView(bottomLayout);
		
		// The scroll view lets the whole content scroll when the grid is taller than the screen.
		scrollView.addView(contentLayout, new LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		addContentView(scrollView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	
	}
	
	/**
	 * Copies the ids into friends instead of keeping the caller's list, and throws if longs is
	 * null. An empty list dismisses the dialog and leaves any earlier adapter in place. Otherwise
	 * a new adapter replaces the old one, and AddFriendClickListener reads selectedIds from the
	 * new adapter from then on.
	 */
	public void setFriends(ArrayList longs){
		friends.clear();
		friends.addAll(longs);
		if(friends.size()==0){
			this.dismiss();
		}else {
			friendAdapter=new FriendListAdapter2(activity, friends);
			friendGrid.setAdapter(friendAdapter);
		}
		
	}
	

	@Override
	public void onClick(View v) {
		if(v==closeButton){
			this.dismiss();
		}else if(v==changeButton){
			// Without a current user there is no id to request recommendations for, so the dialog
			// closes instead.
			if(UserManager.getInstance().getCurrentUser()==null){
				this.dismiss();
				return;
			}
			IdInfo idInfo=new IdInfo(UserManager.getInstance().getCurrentUser().getUserId(),IDTYPE.IDNA,"");
			
			// RecommendFriendsCallback receives the reply together with this dialog.
			connectManager.getRecommendFriends(idInfo, 1, new RecommendFriendsCallback(this));
		}
	}

}
