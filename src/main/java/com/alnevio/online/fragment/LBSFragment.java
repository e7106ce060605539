/*
 * Shows nearby users in a ViewFlipper that holds a list and, when SocialConfig.SUPPORT_MAP_VIEW is
 * set, a Baidu map, with the title's right button flipping between the two. onViewCreated sets up
 * the title buttons, the list adapter and the map, then starts the location client. The first
 * location fix stops that client and calls onRefresh, which starts an LBSLoadThread for page 0;
 * onLoadMore starts another LBSLoadThread for the next page. resolveUsers attaches UserInfo to
 * each loaded user, and showUsers drops users excluded by sexFilter before posting the result to
 * the UI thread. The map, location client, load threads and executor are released in onDestroy.
 */
package com.alnevio.online.fragment;

import android.view.Gravity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.alnevio.SocialConfig;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.utils.AppUtils;
import com.alnevio.online.utils.BitmapUtils;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.UserInfoCache;
import com.alnevio.online.widget.ChatInputListener;
import com.alnevio.online.widget.MessageListView;
import com.alnevio.online.widget.adapter.FilterAdapter;
import com.alnevio.online.widget.adapter.GridAdapter;
import com.alnevio.online.widget.adapter.LbsUserAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LBSFragment
  extends BaseViewFragment
  implements View.OnClickListener, BDLocationListener, ChatInputListener
{
  /**
   * Values of viewMode. It starts at VIEW_TYPE_USER because the list is the flipper's first child,
   * so it is shown first.
   */
  private static final int VIEW_TYPE_MAP = 1;
  private static final int VIEW_TYPE_USER = 2;
  /**
   * Set in onCreate as parallel arrays. Index i of filterIcons and index i of filterTextResources
   * describe the same filter entry.
   */
  private String[] filterIcons;
  private String[] filterTextResources;
  /**
   * Stays true until the first location arrives. It controls whether the map is centered and
   * whether the first refresh runs.
   */
  private boolean firstFix = true;
  ArrayList<LBSUserInfo> users;
  LbsUserAdapter userAdapter;
  BDLocation lastLocation;
  float zoomLevel;
  Projection projection;
  String keyword = "";
  /**
   * In showUsers, 0 drops users whose sex is 1, and 1 drops users whose sex is 0. Any other value,
   * including the initial -1, keeps everyone.
   */
  int sexFilter = -1;
  /**
   * Reset to 0 by onRefresh and raised by one for each load-more that starts.
   */
  int page = 0;
  /**
   * Shared pool for detail loads. It is shut down in onDestroy, and loadUserDetail checks for that
   * before it submits.
   */
  ExecutorService executor = Executors.newFixedThreadPool(AppUtils.DEFAULT_THREAD_COUNT);
  LBSCallback callback = null;
  /**
   * Run 1 s after switching to the map. postDelayedTask cancels any pending run before it posts
   * again.
   */
  Runnable delayedTask = 
    new DelayedTask(this);
  private ImageView moreButton;
  ImageView showAllButton;
  private LBSLoadThread refreshThread;
  private LBSLoadThread loadMoreThread;
  MessageListView userListView;
  private int viewMode = VIEW_TYPE_USER;
  ViewFlipper viewFlipper;
  private LocationClient locationClient;
  /**
   * Typed as Object and assigned a PopupOverlay in initMap.
   */
  Object popupOverlay;
  Object markerOverlay;
  /**
   * Cleared on every refresh so a new page-0 load starts from an empty set.
   */
  HashSet<Long> loadedUserIds = new HashSet();
  
  private ArrayList<String> getFilterLabels() {
    ArrayList<String> labelList = new ArrayList();
    for (int i = 0; i < filterTextResources.length; i++) {
      labelList.add(LocaleStrings.getString(filterTextResources[i]));
    }
    return labelList;
  }
  
  /**
   * Keeps the list free of duplicate sdkUserId values with a linear scan, so each insert costs
   * O(n). A null list or user does nothing. For example, if the list holds ids 7 and 9, adding id
   * 9 leaves it unchanged and adding id 4 appends it.
   */
  void addUserIfAbsent(ArrayList<LBSUserInfo> userList, LBSUserInfo userInfo) {
    if ((userList == null) || (userInfo == null)) {
      return;
    }
    boolean isAbsent = true;
    Iterator<LBSUserInfo> iter = userList.iterator();
    while (iter.hasNext()) {
      LBSUserInfo existingUser = (LBSUserInfo)iter.next();
      if (existingUser.getSdkUserId() == userInfo.getSdkUserId()) {
        isAbsent = false;
        break;
      }
    }
    if (isAbsent) {
      userList.add(userInfo);
    }
  }
  
  /**
   * Users whose UserInfo is already cached get it attached at once and go into tmpUserList. All
   * others are loaded asynchronously through LBSUserInfoCallback, which receives the same
   * tmpUserList together with the index and total. For example, with three users where only the
   * third is missing from the cache, the loop adds two and never calls showUsers itself. The
   * callback gets index 2 of 3.
   */
  final void resolveUsers(ArrayList<LBSUserInfo> userList, int beginIndex, int totalCount) {
    ArrayList<LBSUserInfo> tmpUserList = new ArrayList();
    int totalItems = userList.size();
    for (int i = 0; i < totalItems; i++) {
      LBSUserInfo lbsUser = (LBSUserInfo)userList.get(i);
      long userId = ((LBSUserInfo)userList.get(i))
        .getSdkUserId();
      UserInfo userInfo = (UserInfo)UserInfoCache.getCache().get(((LBSUserInfo)userList.get(i)).getSdkUserId());
      if (userInfo != null) {
        lbsUser.setUserInfo(userInfo);
        addUserIfAbsent(tmpUserList, lbsUser);
        // showUsers is reached from this loop only when the last element was cached. showUsers
        // receives tmpUserList itself, not a copy, and may remove entries from it.
        if (i == userList.size() - 1) {
          showUsers(tmpUserList, beginIndex, totalCount);
        }
        loadUserDetail(lbsUser);
      }
      else {
        UserInfoCache.load(this.context, userId, new LBSUserInfoCallback(this, lbsUser, tmpUserList, i, totalItems, beginIndex, totalCount));
      }
    }
  }
  
  private void toggleView() {
    this.viewFlipper.showNext();
  }
  
  /**
   * Draws a marker by building a view tree off-screen, measuring it, laying it out and taking its
   * drawing cache as a bitmap. When more than one user shares the marker, a different background
   * is used and a count badge is added.
   */
  Drawable createMarkerIcon(Drawable markerIcon, int nearbyUserCount) {
    FrameLayout baseLayout = new FrameLayout(this.context);
    FrameLayout markerFrame = new FrameLayout(this.context);
    Drawable frameBackground = resources.loadDrawable(this.context, nearbyUserCount > 1 ? "map_more_item_bg.9.png" : "map_item_bg.9.png");
    markerFrame.setBackgroundDrawable(frameBackground);
    markerFrame.setPadding(markerFrame.getPaddingLeft(), markerFrame.getPaddingTop(), 
    
      markerFrame.getPaddingRight(), markerFrame.getPaddingBottom());
    // The frame is sized to the nine-patch's intrinsic size. The 5dp top and right margins leave
    // room for the count badge, which sits in the top-right corner.
    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(frameBackground.getIntrinsicWidth(), frameBackground.getIntrinsicHeight());
    frameParams.topMargin = DensityUtils.dipToPx(this.context, 5);
    frameParams.rightMargin = DensityUtils.dipToPx(this.context, 5);
    baseLayout.addView(markerFrame, frameParams);
    
    ImageView iconView = new ImageView(this.context);
    // -1 is opaque white (0xFFFFFFFF), shown behind transparent parts of the icon.
    iconView.setBackgroundColor(-1);
    iconView.setScaleType(ImageView.ScaleType.FIT_XY);
    iconView.setImageDrawable(markerIcon);
    FrameLayout.LayoutParams markerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    markerFrame.addView(iconView, markerParams);
    
    if (nearbyUserCount > 1)
    {
      // Caps the badge at two digits, so 150 users show as 99.
      if (nearbyUserCount > 99) {
        nearbyUserCount = 99;
      }
      TextView markerText = new TextView(this.context);
      markerText.setTextSize(9.0F);
      markerText.setGravity(Gravity.CENTER);
      markerText.setText("" + nearbyUserCount);
      // -256 is 0xFFFFFF00, opaque yellow.
      markerText.setTextColor(-256);
      markerText.setBackgroundDrawable(resources.loadDrawable(this.context, "circle.png"));
      FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      // 53 is Gravity.TOP (48) | Gravity.RIGHT (5), which places the badge in the corner left free
      // by the frame margins.
      textParams.gravity = 53;
      baseLayout.addView(markerText, textParams);
    }
    // Mode 0 is MeasureSpec.UNSPECIFIED, so the tree takes its natural size. It must be measured
    // and laid out here because it is never attached to a window.
    baseLayout.measure(
    
      View.MeasureSpec.makeMeasureSpec(0, 0), 
      View.MeasureSpec.makeMeasureSpec(0, 0));
    baseLayout.layout(0, 0, baseLayout.getMeasuredWidth(), baseLayout.getMeasuredHeight());
    baseLayout.setDrawingCacheEnabled(true);
    Bitmap markerBitmap = baseLayout.getDrawingCache(true);
    return BitmapUtils.toBitmapDrawable(markerBitmap);
  }
  
  @Override
  protected View createContentView() {
    // The children's order matters: index 0 is the list and index 1 is the optional map, and
    // showNext alternates between them.
    this.viewFlipper = new ViewFlipper(this.context);
    this.viewFlipper.setBackgroundColor(StoragePaths.backgroundColor);
    this.viewFlipper.setInAnimation(this.context, android.R.anim.slide_in_left);
    this.viewFlipper.setOutAnimation(this.context, android.R.anim.slide_out_right);
    
    this.userListView = new MessageListView(this.context);
    int padding = DensityUtils.dipToPx(this.context, 5);
    this.userListView.setPadding(padding, padding, padding, 0);
    this.userListView.setSelector(android.R.color.transparent);
    this.userListView.setDivider(null);
    this.userListView.setRefreshEnabled(false);
    this.userListView.setDividerHeight(padding);
    this.userListView.setHeaderDividersEnabled(false);
    this.userListView.setFooterDividersEnabled(false);
    this.userListView.setVerticalFadingEdgeEnabled(false);
    this.userListView.setVerticalScrollBarEnabled(false);
    this.userListView.setOnItemClickListener(new UserItemClickListener(this));
    this.userListView.setDividerHeight(3);
    // -1 is MATCH_PARENT for both width and height.
    this.viewFlipper.addView(this.userListView, -1, -1);
    if (SocialConfig.SUPPORT_MAP_VIEW)
    {
      MapView mapView = new MapView(this.context);
      // The tag is how initMap, onReceiveLocation and onDestroy find this view again.
      mapView.setTag("MapView");
      mapView.setBackgroundColor(StoragePaths.backgroundColor);
      this.viewFlipper.addView(mapView, -1, -1);
    }
    return this.viewFlipper;
  }
  
  View createGridPopup(ArrayList itemList) {
    int itemSize = DensityUtils.dipToPx(this.context, 45);
    int spacing = DensityUtils.dipToPx(this.context, 5);
    
    LinearLayout gridContainer = new LinearLayout(this.context);
    int gridPadding = DensityUtils.dipToPx(this.context, 8);
    gridContainer.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
    gridContainer.setBackgroundDrawable(resources.loadDrawable(this.context, "map_pop_bg.9.png"));
    gridContainer.setClickable(true);
    
    GridView markerGrid = new GridView(this.context);
    markerGrid.setVerticalScrollBarEnabled(true);
    markerGrid.setScrollbarFadingEnabled(false);
    markerGrid.setBackgroundColor(0);
    markerGrid.setClickable(true);
    
    // The popup grows with the item count up to three columns and two rows
    int markerCount = itemList.size();
    int totalWidth;
    int totalHeight;
    // Worked in dp with 45 per item and 5 spacing: one item gives 55x55, two give 105x55, three
    // give 160x55, and four or more give 160x105. Past six items the grid scrolls, and its
    // scrollbar stays visible.
    if (markerCount == 1) {
      markerGrid.setNumColumns(1);
      totalWidth = totalHeight = itemSize + spacing * 2;
    } else if (markerCount == 2) {
      markerGrid.setNumColumns(2);
      totalWidth = itemSize * 2 + spacing * 3;
      totalHeight = itemSize + spacing * 2;
    } else {
      markerGrid.setNumColumns(3);
      if (markerCount == 3) {
        totalWidth = itemSize * 3 + spacing * 5;
        totalHeight = itemSize + spacing * 2;
      } else {
        totalWidth = itemSize * 3 + spacing * 5;
        totalHeight = itemSize * 2 + spacing * 3;
      }
    }
    gridContainer.addView(markerGrid, totalWidth, totalHeight);
    markerGrid.setVerticalSpacing(spacing);
    markerGrid.setHorizontalSpacing(spacing);
    markerGrid.setOnItemClickListener(new GridItemClickListener(this, itemList));
    markerGrid.setColumnWidth(itemSize);
    GridAdapter gridAdapter = new GridAdapter(itemList, this.context);
    
    markerGrid.setAdapter(gridAdapter);
    return gridContainer;
  }
  
  /**
   * A new popup is built on each click of moreButton. Its labels are looked up again each time
   * through getFilterLabels.
   */
  PopupWindow createFilterPopup() {
    ListView filterList = new ListView(this.context);
    FilterAdapter filterAdapter = new FilterAdapter(this.context, 
      getFilterLabels(), filterIcons);
    filterList.setAdapter(filterAdapter);
    filterList.setClickable(true);
    filterList.setBackgroundDrawable(
    
      resources.loadDrawable(this.context, "popupwindow_bg.9.png"));
    PopupWindow filterPopup = new PopupWindow(filterList);
    filterList.setOnItemClickListener(
    
      new FilterItemClickListener(this, filterPopup, filterAdapter));
    // An empty background drawable, together with outside touch and focus, lets taps outside the
    // popup and the back key dismiss it.
    filterPopup.setBackgroundDrawable(new BitmapDrawable());
    filterPopup.setOutsideTouchable(true);
    filterPopup.setFocusable(true);
    filterPopup.setAnimationStyle(android.R.style.Animation_Dialog);
    filterPopup.setWidth(DensityUtils.dipToPx(this.context, 150));
    // -2 is WRAP_CONTENT, so the height follows the number of filter rows.
    filterPopup.setHeight(-2);
    return filterPopup;
  }
  
  /**
   * The loading mask stays up until the data loads. Coordinates are requested in gcj02, with a 50
   * s scan span. onReceiveLocation stops the client after the first fix.
   */
  void startLocation() {
    showLoadingMask();
    this.locationClient = new LocationClient(this.context
      .getApplicationContext());
    this.locationClient.registerLocationListener(this);
    LocationClientOption locOptions = new LocationClientOption();
    locOptions.setOpenGps(true);
    locOptions.setCoorType("gcj02");
    locOptions.setScanSpan(50000);
    this.locationClient.setLocOption(locOptions);
    this.locationClient.start();
  }
  
  void initMap(MapView mapView) {
    mapView.setBuiltInZoomControls(true);
    mapView.showScaleControl(true);
    // Stored for collectOverlaps, which cannot convert coordinates until initMap has run.
    this.projection = mapView.getProjection();
    Object mapManager = UserManager.getInstance().getMapManager();
    // getMapManager returns Object, so the listener is registered only when a BMapManager is
    // actually present.
    if ((mapManager instanceof BMapManager)) {
      mapView.regMapViewListener((BMapManager)mapManager, 
        new MapViewListener(this, mapView));
    }
    MapController mapController = mapView.getController();
    mapController.enableClick(true);
    // Kept equal to the zoom set on the controller just below.
    this.zoomLevel = 15.0F;
    mapController.setZoom(15.0F);
    MyLocationOverlay locationOverlay = new MyLocationOverlay(mapView);
    mapView.getOverlays().add(locationOverlay);
    locationOverlay.enableCompass();
    mapView.refresh();
    this.popupOverlay = 
      new PopupOverlay(mapView, 
      
      new PopupClickListener(this));
  }
  
  public void loadUserDetail(LBSUserInfo userInfo) {
    int searchSexFilter = userInfo.getSex();
    boolean needFilter = false;
    if (this.sexFilter == 0) {
      if (searchSexFilter != 1) {
        needFilter = true;
      }
    }
    else if (this.sexFilter == 1) {
      if (searchSexFilter != 0) {
        needFilter = true;
      }
    }
    else {
      needFilter = true;
    }
    if (needFilter) {
      return;
    }
    // Skips submission once onDestroy has shut the pool down, because a shut-down executor would
    // reject the task.
    if ((this.executor != null) && (!this.executor.isShutdown())) {
      this.executor.submit(new LoadDetailRunnable(this, userInfo));
    }
  }
  
  public void showUsers(ArrayList<LBSUserInfo> userList, int beginIndex, int totalCount) {
    int searchSexFilter;
    // Filtering runs only when totalCount is positive. iterator.remove lets entries be dropped
    // during the walk without a ConcurrentModificationException.
    if (totalCount > 0) {
      Iterator<LBSUserInfo> iter = userList.iterator();
      while (iter.hasNext()) {
        LBSUserInfo user = (LBSUserInfo)iter.next();
        searchSexFilter = user.getSex();
        boolean needFilter = false;
        if (this.sexFilter == 0) {
          if (searchSexFilter == 1) {
            needFilter = true;
          }
        }
        else if (this.sexFilter == 1) {
          if (searchSexFilter == 0) {
            needFilter = true;
          }
        }
        if (needFilter) {
          iter.remove();
        }
      }
    }
    // Hands the filtered list to the UI thread, since this method can be called from a cache-load
    // callback or a load thread.
    post(new ShowUsersRunnable(this, beginIndex, userList, totalCount));
  }
  
  // Moves every user whose marker overlaps the marker at targetPoint from userList to the callback
  void collectOverlaps(ArrayList<LBSUserInfo> userList, OverlapCallback callback, Point targetPoint, int markerSize)
  {
    for (int i = 0; i < userList.size(); i++) {
      LBSUserInfo userInfo = (LBSUserInfo)userList.get(i);
      // Degrees are scaled to microdegrees for GeoPoint, so a latitude of 39.915 becomes 39915000.
      int latitude = (int)(userInfo.getLatitude() * 1000000.0D);
      int longitude = (int)(userInfo.getLongitude() * 1000000.0D);
      GeoPoint geoPoint = new GeoPoint(latitude, longitude);
      
      Point userPoint = this.projection.toPixels(geoPoint, null);
      // Each marker is anchored at the bottom center of its point. The rectangle is x - size/2
      // wide from the left, starting size pixels above the point.
      if (isOverlapping(targetPoint.x - markerSize / 2, targetPoint.y - markerSize, markerSize, markerSize, 
        userPoint.x - markerSize / 2, userPoint.y - markerSize, markerSize, markerSize))
      {
        callback.onOverlap(userInfo);
        userList.remove(i);
        // Stepping back after a removal keeps the element that shifted into slot i from being
        // skipped.
        i--;
      }
    }
  }
  
  // Whether the two rectangles intersect
  public boolean isOverlapping(int left1, int top1, int width1, int height1, int left2, int top2, int width2, int height2)
  {
    // Each test rejects a pair that is separated on one side. Touching edges count as apart: with
    // the first rectangle at left 0, width 10, and the second at left 10, the second test returns
    // false.
    if ((left1 >= left2) && (left1 >= width2 + left2)) {
      return false;
    }
    if ((left1 <= left2) && (left1 + width1 <= left2)) {
      return false;
    }
    if ((top1 >= top2) && (top1 >= height2 + top2)) {
      return false;
    }
    // Reached only when top1 < top2 or the vertical ranges already overlap. In the first case, the
    // first rectangle must extend past top2.
    return (top1 > top2) || (top1 + height1 > top2);
  }
  
  public void postDelayedTask()
  {
    // Removing first means rapid toggles leave only one pending run, 1 s after the last toggle.
    this.rootLayout.removeCallbacks(this.delayedTask);
    this.rootLayout.postDelayed(this.delayedTask, 1000L);
  }
  
  @Override
  public void onRefresh()
  {
    // A tap while a refresh thread is running is ignored. Otherwise paging state is reset,
    // load-more is disabled and the list scrolls to the top before page 0 loads.
    if ((this.refreshThread == null) || (!this.refreshThread.isAlive())) {
      this.loadedUserIds.clear();
      this.userListView.setLoadMoreEnabled(false);
      showLoadingMask();
      this.userListView.setSelection(0);
      this.page = 0;
      this.refreshThread = new LBSLoadThread(this, 0);
      this.refreshThread.start();
    }
  }
  
  @Override
  public void onLoadMore()
  {
    Analytics.onEvent(this.context, "Load_more");
    // page is raised only when a new thread actually starts, so a tap that is ignored leaves it
    // unchanged.
    if ((this.loadMoreThread == null) || (!this.loadMoreThread.isAlive()))
    {
      this.page += 1;
      this.loadMoreThread = new LBSLoadThread(this, 1);
      this.loadMoreThread.start();
    }
  }
  
  @Override
  public void onClick(View v)
  {
    // Drops taps that come too close together so a double tap does not open two popups or flip
    // twice.
    if (ClickUtils.isFastClick()) {
      return;
    }
    if (v == this.moreButton) {
      PopupWindow filterPopup = createFilterPopup();
      filterPopup.showAsDropDown(this.moreButton, -DensityUtils.dipToPx(this.context, 40), 0);
    }
    else if (v == this.titleRightImage)
    {
      toggleView();
      // The flip has already happened, so viewMode still names the view just left. The icon is set
      // to show the view a further tap would open.
      if (this.viewMode == VIEW_TYPE_MAP) {
        Analytics.onEvent(this.context, "click_List");
        this.titleRightImage.setImageDrawable(resources.loadDrawable(this.context, "lbs_map.png"));
        this.viewMode = VIEW_TYPE_USER;
      } else if (this.viewMode == VIEW_TYPE_USER) {
        Analytics.onEvent(this.context, "click_Map");
        this.titleRightImage.setImageDrawable(resources.loadDrawable(this.context, "lbs_list.png"));
        this.viewMode = VIEW_TYPE_MAP;
        postDelayedTask();
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setShowTitleBar(true);
    setShowLoading(true);
    // The order must match filterTextResources index for index, because FilterAdapter pairs them
    // by position.
    this.filterIcons = new String[] { "lbs_woman.png", "lbs_man.png", "lbs_all.png" };
    this.filterTextResources = new String[] { "lbs_woman", "lbs_man", "lbs_all" };
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    
    if (SocialConfig.SUPPORT_MAP_VIEW) {
      // Any failure in the lookup, cast or destroy is ignored so the rest of the cleanup still
      // runs.
      try {
        MapView mapView = (MapView)this.viewFlipper.findViewWithTag("MapView");
        mapView.destroy();
      }
      catch (Exception e) {}
    }
    if (this.locationClient != null)
    {
      this.locationClient.stop();
      this.locationClient.unRegisterLocationListener(this);
    }
    if ((this.loadMoreThread != null) && (this.loadMoreThread.isAlive())) {
      this.loadMoreThread.interrupt();
    }
    if ((this.refreshThread != null) && (this.refreshThread.isAlive())) {
      this.refreshThread.interrupt();
    }
    // shutdownNow also interrupts detail loads that are still running.
    if ((!this.executor.isShutdown()) && (!this.executor.isTerminated()))
      this.executor.shutdownNow();
  }
  
  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
  }
  
  public void onReceiveLocation(BDLocation location)
  {
    // A null location is ignored, and any exception below is swallowed.
    if (location == null)
      return;
    try
    {
      this.lastLocation = location;
      if (SocialConfig.SUPPORT_MAP_VIEW) {
        MapView mapView = (MapView)this.viewFlipper.findViewWithTag("MapView");
        
        LocationData locationData = new LocationData();
        locationData.latitude = location.getLatitude();
        locationData.longitude = location.getLongitude();
        locationData.accuracy = location.getRadius();
        locationData.direction = location.getDerect();
        // Only the first fix adds a location overlay filled with data and animates the map there.
        if (this.firstFix) {
          MyLocationOverlay locationOverlay = new MyLocationOverlay(mapView);
          locationOverlay.setData(locationData);
          mapView.getOverlays().add(locationOverlay);
          mapView.getController().animateTo(
            new GeoPoint(
            (int)(locationData.latitude * 1000000.0D), 
            (int)(locationData.longitude * 1000000.0D)));
          mapView.refresh();
        }
      }
      // Stopping the client ends periodic updates, and onRefresh starts the first page-0 load now
      // that a position is known.
      if (this.firstFix) {
        this.locationClient.stop();
        this.firstFix = false;
        onRefresh();
      }
      // Published on every fix through UserManager for use elsewhere.
      UserManager.getInstance().setLastLocation(this.lastLocation);
    }
    catch (Exception e) {}
  }
  
  public void onReceivePoi(BDLocation location)
  {
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    setTitle(LocaleStrings.getString("nearby"));
    if (SocialConfig.SUPPORT_MAP_VIEW) {
      // The view-toggle button appears only when a map is part of the flipper.
      this.titleRightImage.setVisibility(View.VISIBLE);
      this.titleRightImage.setBackgroundDrawable(resources.createStateDrawable(this.context, "", "home_title_btn_pressed.png"));
      this.titleRightImage.setImageDrawable(resources.loadDrawable(this.context, "lbs_map.png"));
      this.titleRightImage.setOnClickListener(this);
    }
    this.moreButton = new ImageView(this.context);
    this.moreButton.setBackgroundDrawable(resources.createStateDrawable(this.context, "", "home_title_btn_pressed.png"));
    this.moreButton.setImageDrawable(resources.loadDrawable(this.context, "home_title_more.png"));
    this.moreButton.setOnClickListener(this);
    this.titleRightContainer.addView(this.moreButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    
    this.showAllButton = new ImageView(this.context);
    this.showAllButton.setImageDrawable(resources.loadDrawable(this.context, 
      "lbs_showall.png"));
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // 16 is Gravity.CENTER_VERTICAL.
    lp.gravity = 16;
    this.titleLeftContainer.addView(this.showAllButton, lp);
    
    // The adapter holds this same list object, so changes to users show up in the list.
    this.users = new ArrayList();
    this.userAdapter = new LbsUserAdapter(this.context, this.users);
    this.userListView.setAdapter(this.userAdapter);
    this.userListView.setChatInputListener(this);
    if (SocialConfig.SUPPORT_MAP_VIEW) {
      try {
        MapView mapView = (MapView)this.viewFlipper.findViewWithTag("MapView");
        initMap(mapView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Started last because the first fix calls onRefresh, which needs userListView and its adapter
    // to be ready.
    startLocation();
  }
}
