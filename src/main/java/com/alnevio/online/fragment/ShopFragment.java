/*
 * Shows the shop web page in a WebView and links it to native code through a JavaScript object
 * registered under the name "social". The page calls into it to check whether goods are local,
 * start downloads, show toasts and log events. The native side reports goods status changes back
 * to the page through notifyHtmlStatus whenever UserManager calls onGoodsStatusChanged. The
 * title's right-hand text opens a filter dialog whose choice rebuilds the shop URL. goodsLoader, a
 * GoodsLoadTask bound to this fragment, runs on a new thread when the view is created and again if
 * the filter is tapped while goodsList is null.
 */
package com.alnevio.online.fragment;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.alnevio.SocialConfig;
import com.alnevio.SocialManager;
import com.alnevio.activity.BaseActivity;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.DownloadRecord;
import com.alnevio.online.domain.GameInfo;
import com.alnevio.online.listener.ChatEventListener;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.GoodsType;
import com.alnevio.online.type.Platform;
import com.alnevio.online.utils.DownloadHelper;
import com.alnevio.online.utils.FileUtils;
import com.alnevio.online.utils.GlobalDataStore;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.LogUtil;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.StringUtils;

import java.io.File;
import java.util.List;

public class ShopFragment extends WebViewFragment implements DialogInterface.OnClickListener,
		View.OnClickListener, ChatEventListener {
	/**
	 * The filter tap shows this dialog only when it is non-null and not already showing.
	 */
	Dialog dialog;
	private UserManager sessionManager;
	/**
	 * Stays null until it is loaded; the dialog handler reads entry which - 1 from it.
	 */
	List<GameInfo> goodsList = null;
	Runnable goodsLoader = new GoodsLoadTask(this);

	/**
	 * js接口
	 */
	public static final class JavascriptInterfaceObject {
		Context context;
		GlobalDataStore preferenceStore;
		BaseFragment fragment;
		private Handler handler;
		DownloadHelper downloadHelper;

		public JavascriptInterfaceObject(Context context) {
			this.context = context;
			handler = new Handler(context.getMainLooper());
			preferenceStore = GlobalDataStore.getInstance(context);
			// DownloadManager exists from API level 9, so on older systems downloadHelper stays
			// null and expression goods report 0.
			if (Build.VERSION.SDK_INT >= 9) {
				DownloadManager downloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				downloadHelper = new DownloadHelper(downloadManager);
			}
		}

		/**
		 * This constructor also keeps the fragment, so showToast can route through it instead of
		 * the context.
		 */
		public JavascriptInterfaceObject(BaseFragment fragment) {
			this.fragment = fragment;
			this.context = fragment.activity;
			handler = new Handler(context.getMainLooper());
			preferenceStore = GlobalDataStore.getInstance(context);
			if (Build.VERSION.SDK_INT >= 9) {
				DownloadManager downloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				downloadHelper = new DownloadHelper(downloadManager);
			}
		}

		// 0 未下载
		// 1 已下载
		// 2 下载中
		@JavascriptInterface
		public int checkLocalStatus(int shopType, int productId, String url) {
			// Every query gets a new helper, and the finally block closes it on every return path,
			// including the early returns.
			LogUtil.logDebug("checkLocalStatus:" + shopType + "|" + productId
					+ "|" + url);
			GoodsType goodsType = GoodsType.fromCode(shopType);

			GoodsSqliteHelper dbHelper = new GoodsSqliteHelper(context);

			try {
				if (goodsType == GoodsType.GRAFFIT) {
					// Graffiti counts as downloaded when any stored record of that shop type
					// exists, whatever the productId.
					return dbHelper.queryByType(shopType).size() > 0 ? 1 : 0;
				}

				if (goodsType == GoodsType.EXPRESSION) {
					if (Build.VERSION.SDK_INT >= 9) {
						if (downloadHelper == null) {
							return 0;
						}
						// The key joins productId and url, e.g. productId 7 and url u give
						// "down7|u"; with nothing stored the default 0 is returned.
						long downloadId = preferenceStore.getLong("down"
								+ productId + "|" + url, 0);

						// The expected local file is the download directory, then the URL made
						// into a safe file name, a dot and the URL's extension.
						File f = new File(StoragePaths.downloadDir
								+ FileUtils.toSafeFileName(url) + "."
								+ FileUtils.getFileExtension(url));
						// A negative stored id skips the DownloadManager query, and the result
						// depends only on whether the file is present.
						if (downloadId < 0) {
							if (f.exists()) {
								boolean insertResult = dbHelper
										.insert(new DownloadRecord(SocialManager
												.getLoginUserId(), goodsType,
												productId, url));
								// A file found on disk is also written to the database, and 1 is
								// reported only when that insert succeeds.
								return insertResult ? 1 : 0;
							}

							return 0;
						}

						// The third element of the array returned by queryDownload is compared
						// with the DownloadManager status codes below.
						int dStatus = downloadHelper.queryDownload(downloadId)[2];

						if (dStatus == DownloadManager.STATUS_SUCCESSFUL) {
							if (f.exists()) {
								boolean insertResult = dbHelper
										.insert(new DownloadRecord(SocialManager
												.getLoginUserId(), goodsType,
												productId, url));
								return insertResult ? 1 : 0;
							}

							return 0;
						}

						// Running reports 2; any other status, such as pending, paused or failed,
						// falls through to 0.
						if (dStatus == DownloadManager.STATUS_RUNNING) {
							return 2;
						}
					}
				}

				return 0;
			} finally {
				// 关闭数据库连接
				dbHelper.closeDatabase();
			}
		}

		@JavascriptInterface
		public void download(int shopType, long productId, String url) {
			LogUtil.logDebug("download:" + shopType + "|" + productId + "|"
					+ url);

			// The work is posted to the main looper, because WebView calls @JavascriptInterface
			// methods on a background thread.
			handler.post(new ShopDownloadRunnable(this, shopType, productId,
					url));
		}

		@JavascriptInterface
		public void showToast(String msg) {
			LogUtil.logDebug("html showToast:" + msg);

			// Toasts go through the fragment first, then a BaseActivity context, and otherwise a
			// task is posted to the main thread.
			if (fragment != null) {
				fragment.showToast(msg);
			} else if (context instanceof BaseActivity) {
				((BaseActivity) context).showToast(msg, Toast.LENGTH_SHORT);
			} else {
				handler.post(new ToastTask(this, msg));
			}

		}

		@JavascriptInterface
		public void onEvent(String label) {
			LogUtil.logDebug("html onEvent:" + label);
			Analytics.onEvent(context, label);
		}
	}

	void notifyHtmlStatus(final long productId, final int shopType,
			final int use) {
		LogUtil.logDebug("chageHtmlStatus:" + productId + "|" + shopType);

		// The update is posted with productId, shopType and the use flag; onGoodsStatusChanged
		// always passes use as 1.
		post(new ShopCallbackRunnable(this, productId, shopType, use));
	}

	@Override
	public void updateFilterVisibility(WebView view, String url, Bitmap favicon) {
		super.updateFilterVisibility(view, url, favicon);
		// The filter text is shown only on pages whose URL contains the shop index address.
		if (url
				.contains(SocialConfig.serviceUrl("shopIndex.do"))) {
			titleRightText.setVisibility(View.VISIBLE);
		} else {
			titleRightText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGoodsStatusChanged(GoodsType goodsType, long goodsId,
			String goodsContent) {
		notifyHtmlStatus(goodsId, goodsType.getCode(), 1);
	}

	@Override
	public void onBackPressed() {
		activity.finish();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Choice 0 loads the unfiltered index; choice n filters by goodsList entry n - 1, e.g.
		// which 3 uses goodsList.get(2).
		if (which == 0) {
			url = SocialConfig.serviceUrl("shopIndex.do") + "?osType="
					+ Platform.ANDROID.getCode()
					+ "&sdkUserPriId="
					+ sessionManager.getCurrentUser().getSdkUserId();
		} else {

			url = SocialConfig.serviceUrl("shopIndex.do") + "?osType="
					+ Platform.ANDROID.getCode()
					+ "&sdkUserPriId="
					+ sessionManager.getCurrentUser().getSdkUserId()
					+ "&productPriId=" + goodsList.get(which - 1).getPriId();
		}
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		if (v == titleRightText) {
			Analytics.onEvent(activity, "Click_screening_confirmed");

			// With no data yet, an error toast appears and loading restarts, but an existing
			// dialog is still shown below.
			if (goodsList == null) {
				Toast.makeText(activity,
						LocaleStrings.getString("get_data_err"),
						Toast.LENGTH_LONG).show();
				new Thread(goodsLoader).start();
			}

			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		sessionManager = UserManager.getInstance();
		// Cleared before super.onCreate, so the flag is already set when the base class's onCreate
		// runs.
		autoLoad = false;
		super.onCreate(savedInstanceState);

		Bundle arg = getArguments();

		if (arg != null) {
			url = arg.getString("key-url");
		}

		// A missing or empty "key-url" argument falls back to the shop index for the logged-in
		// user.
		if (StringUtils.isEmpty((CharSequence) url)) {
			url = SocialConfig.serviceUrl("shopIndex.do") + "?osType="
					+ Platform.ANDROID.getCode()
					+ "&sdkUserPriId="
					+ SocialManager.getLoginUserId();
		}
		// Paired with removeListener in onDestroy, so goods status callbacks stop once the
		// fragment is destroyed.
		sessionManager.addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sessionManager.removeListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Registered before super.onViewCreated, so the "social" object is in place before the
		// base class continues its setup.
		webView.addJavascriptInterface(new JavascriptInterfaceObject(this),
				"social");
		super.onViewCreated(view, savedInstanceState);
		setTitle(LocaleStrings.getString("game_shop"));
		backButtonContainer.setOnClickListener(new ShopBackClickListener(this));
		titleRightText.setText(LocaleStrings.getString("shop_filter"));
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setOnClickListener(this);

		new Thread(goodsLoader).start();
	}
}
