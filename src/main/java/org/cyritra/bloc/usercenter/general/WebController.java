/*
 * Connects a WebView in an Activity to native SDK features. It sets up the view and exposes a
 * JavaScript bridge named "local_obj", which routes page requests to parameter lookup, SDK
 * redirects, recharge publishing and sharing. Share requests are parsed from JSON into
 * shareMessage, which either downloads an image on a background thread or goes straight to
 * shareWithFile; the share outcome goes back to the page through jsCallback and to BlocSdk. The
 * owner must call bindWebView before loading pages, forward onActivityResult and onNewIntent, and
 * call release at the end. Navigation, page lifecycle, file chooser and close events go to the
 * optional Callback.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;

import org.cyritra.bloc.config.Constants;
import org.cyritra.bloc.utils.BaseParams;
import org.cyritra.bloc.utils.BlocSdk;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.third.ShareHelper;
import org.cyritra.bloc.third.listener.ShareListener;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.params.ParamProvider;
import org.cyritra.bloc.usercenter.params.PrimaryParamProvider;
import org.cyritra.bloc.usercenter.params.SecondaryParamProvider;
import org.cyritra.bloc.usercenter.params.FallbackParamProvider;
import org.cyritra.bloc.usercenter.utils.AppKeyStore;
import org.cyritra.bloc.usercenter.utils.Logger;
import org.json.JSONObject;

/**
 * 辅助处理 WebView交互及分享的类.
 */
public class WebController {
    /**
     * Returned to page script by getRoleToken and passed with every share report; it stays null
     * until setRoleToken is called.
     */
    private String roleToken;
    private Activity activity;
    private ProgressBar progressBar;
    private WebView webView;
    private FrameLayout fullscreenContainer;
    /**
     * Set before the download thread starts and cleared when it ends, so a second image share
     * during a download is dropped rather than run twice.
     */
    private boolean imageDownloading = false;

    /**
     * Non-null while a full-screen video view is shown; onShowCustomView uses it to refuse a
     * second view and onHideCustomView to know there is one to remove.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private ShareHelper shareHelper;
    /**
     * Created on the thread that constructs the controller, so work posted from the bridge or the
     * download thread runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private Callback callback;
    /**
     * Last page-load progress. The download thread reads it to decide whether it may hide the
     * progress bar or should leave that to onProgressChanged.
     */
    private int progress = 0;
    /**
     * Host of the last URL given to loadUrl; shouldOverrideUrlLoading keeps links to this host
     * inside the WebView and hands others to other apps.
     */
    private String homeHost;

    public WebController(Activity activity) {
        // With no callback, the events and bridge actions that need one are skipped.
        this(activity, null);
    }

    public WebController(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // The share helper is created here, not at bind time, so onActivityResult and onNewIntent
        // can forward to it even before a view is bound.
        initShareHelper();
    }

    /**
     * 初始化分享服务
     */
    private void initShareHelper() {
        final Resources mResources = activity.getResources();
        // Looks up the dialog style by name at runtime; getIdentifier yields 0 when no such style
        // exists, and that 0 is passed to ShareHelper as is.
        int theme = mResources.getIdentifier("bloc_share_dialog", "style", activity.getPackageName());
        shareHelper = new ShareHelper(activity, theme);
    }

    /**
     * 操作结果
     *
     * @param requestCode 操作类型
     * @param resultCode  结果代码
     * @param data        结果内容
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            // Share flows that go through another Activity return here, and ShareHelper turns the
            // result into the listener calls in shareWithFile.
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 外部Intent
     */
    public void onNewIntent(Intent intent) {
        if (shareHelper != null) {
            shareHelper.onNewIntent(intent);
        }
    }

    /**
     * Role Token.
     */
    public void setRoleToken(String roleToken) {
        this.roleToken = roleToken;
    }

    /**
     * 更新当前WebView视图.
     *
     * @param webView            webview 视图
     * @param containerForVideo  containerForVideo
     * @param loadingProgressBar 进度条
     */
    public void bindWebView(WebView webView, FrameLayout containerForVideo, ProgressBar loadingProgressBar) {
        // Must run before loadUrl, goBack and the others; isAlive is false while no view is bound,
        // so those calls are ignored until then.
        this.webView = webView;
        this.fullscreenContainer = containerForVideo;
        this.progressBar = loadingProgressBar;
        setupWebView();
    }

    private void setupWebView() {
        // A failure anywhere in this block is printed, and setup still goes on to install the
        // clients and settings below.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
            // Makes every @JavascriptInterface method of JsBridge callable from page script as
            // window.local_obj; the fallback script in requestPageShareInfo calls shareInfo
            // through this name.
            webView.addJavascriptInterface(new JsBridge(), "local_obj");
            webView.setBackgroundColor(0);// 设置背景色
            webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ViewClient decides in-app versus external navigation, and ChromeClient drives the
        // progress bar, full-screen video and file chooser.
        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    private boolean isAlive() {
        // Every navigation method is gated by this check: the activity must exist and not be
        // finishing, and a view must be bound.
        return activity != null && !activity.isFinishing() && webView != null;
    }

    /**
     * Loads the given URL.
     *
     * @param url URL
     */
    public void loadUrl(String url) {
        if (isAlive()) {
            if (webView != null) {
                // The host is recorded before loading, so redirects of this very load are already
                // compared against it. A null URL clears homeHost, and then any link with a host
                // opens externally.
                homeHost = url != null ? Uri.parse(url).getHost() : null;
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Goes back in the history of this WebView.
     */
    public void goBack() {
        if (isAlive()) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    /**
     * Goes forward in the history of this WebView.
     */
    public void goForward() {
        if (isAlive()) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }
    }

    /**
     * Reloads the current URL.
     */
    public void reload() {
        if (isAlive()) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    /**
     * Destroys the internal state of this WebView.
     */
    public void destroyWebView() {
        try {
            if (webView != null) {
                // The view is detached from its parent before destroy, so the layout no longer
                // holds it.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 分享当前页面.
     */
    public void shareCurrentPage() {
        // Reads the bound view directly, so bindWebView must have been called first.
        requestPageShareInfo(webView);
    }

    private final class JsBridge {

        @JavascriptInterface
        public String getBaseParam(String key) {
            String value = BaseParams.params.get(key);
            try {
                if (value == null) {
                    ParamProvider mPrimaryProvider = PrimaryParamProvider.getProvider();
                    if (mPrimaryProvider != null) {
                        value = mPrimaryProvider.getParam(key);
                    }
                }

                if (value == null) {
                    ParamProvider mSecondaryProvider = SecondaryParamProvider.getProvider();
                    if (mSecondaryProvider != null) {
                        value = mSecondaryProvider.getParam(key);
                    }
                }

                if (value == null) {
                    ParamProvider mFallbackProvider = FallbackParamProvider.getProvider();
                    if (mFallbackProvider != null) {
                        value = mFallbackProvider.getParam(key);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }

            if (value != null) {
                return value;
            }
            return "";
        }

        /**
         * 响应SDK跳接
         *
         * @param target  target
         * @param action  action
         * @param data    data
         * @param isClose 跳转后,是否关闭当前页面
         */
        @JavascriptInterface
        public void onResponseSdkRedirect(final String target, final String action, final String data, final boolean isClose) {
            // Bridge methods run on a WebView background thread, so anything thrown here is caught
            // and printed rather than reaching the page.
            try {
                Logger.info("target = [" + target + "], action = [" + action + "], data = [" + data + "], isClose = [" + isClose + "]");
                // The close is signalled before the target is checked, so a page asking to close
                // with a null target still gets closed.
                if (isClose && callback != null) {
                    callback.onClose();
                }

                if (target == null) {
                    return;
                }

                // A "game" target sends action and data to the game, and an "sdk" target passes
                // only the action with the activity. Any other target is ignored.
                if (target.equals("game")) {
                    BlocSdk.sendGameAction(action, data);
                } else if (target.equals("sdk")) {
                    BlocSdk.handleSdkAction(activity, action);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getRoleToken() {
            // Null until the owner calls setRoleToken.
            return roleToken;
        }

        @JavascriptInterface
        public void showSource(String html) {
            Logger.info("HTML", html);
        }

        @JavascriptInterface
        public void shareInfo(String title) {
            // Reached from the fallback script in requestPageShareInfo, which passes a JSON object
            // with keys t, d and u, despite the parameter name.
            parseShareUrl(title);
        }

        @JavascriptInterface
        public void onResponseCall(String json) {
            try {
                // Malformed JSON or a failing action throws inside handleJsonAction; the exception
                // is printed and the page gets no reply.
                handleJsonAction(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onResponsePageShare(String json) {
            Logger.debug("WebController", "onResponse JavaScript request to onResponsePageShare and " + json);
            // Page share, copy link and save picture all depend on AppKeyStore.isBlocked(2) being
            // false; when it is true the request is only logged. A parse or share failure shows
            // the retry toast.
            if (!AppKeyStore.isBlocked(2)) {
                try {
                    shareFromJson(json);
                } catch (Exception e) {
                    showRetryToast();
                }
            } else {
                Logger.debug("WebController", "onResponse JavaScript request to onResponsePageShare but why????");
            }
        }

        @JavascriptInterface
        public void onResponseCopyLink(String url) {
            if (!AppKeyStore.isBlocked(2)) {
                AppKeyStore.copyToClipboard(activity, url);
                // The toast text is fixed and shown only when copying was allowed.
                showToast("已复制到粘贴板");
            }
        }

        @JavascriptInterface
        public void onResponseSavePic(String json) {
            if (!AppKeyStore.isBlocked(2)) {
                try {
                    // The whole argument is used as the image address, not parsed as JSON, so any
                    // non-empty value takes the download-and-share path with no title, text or
                    // link.
                    shareMessage(null, null, null, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void onResponseShareLink(String json) {
            Logger.debug("WebController", "shareUrl" + json);
            // The argument is shared as a bare link with empty title and text and no image. A null
            // or empty argument does nothing.
            if (json != null && json.length() > 0) {
                shareWithFile("", "", json, null);
            }
        }

        @JavascriptInterface
        public void onResponseCloseWebview() {
            try {
                // Unlike onResponseSdkRedirect this does not check for a callback first; anything
                // thrown is caught and printed.
                callback.onClose();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void shareWithFile(final String title, final String desc, final String url, final File file) {
        // The file path is null when there is no image, so the share carries only text, title and
        // link.
        final ShareContent shareContent = new ShareContent("", file != null ? file.getAbsolutePath() : null);
        shareContent.setText(desc);
        shareContent.setTitle(title);
        shareContent.setUrl(url);

        Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                // Each listener outcome shows a toast, calls jsCallback(0, status) with status 0
                // for success, 1 for failure and 2 for cancel, and reports the same status with
                // the role token to BlocSdk.
                shareHelper.share(shareContent, new ShareListener() {

                    @Override
                    public void onShareSucceed(int shareType) {
                        Logger.info("WebController ShareResult: onShareSucceed shareType = [" + shareType + "]");

                        final Resources mResources = activity.getResources();
                        final Toast mToast = Toast.makeText(activity, activity.getString(mResources.getIdentifier("bloc_share_succeed", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
                        mToast.show();
                        //通知JS回调
                        callJs(0, 0);

                        //分享回调
                        BlocSdk.reportShareResult(activity, roleToken, shareType, 0, null);
                    }

                    @Override
                    public void onShareFailed(int shareType, String errorMessage) {
                        Logger.info("WebController ShareResult: onShareFailed shareType = [" + shareType + "]");

                        final Resources mResources = activity.getResources();
                        final Toast mToast;
                        // A non-empty error message from the share service is shown as is;
                        // otherwise the packaged bloc_share_failed string is used.
                        if (StringUtils.isEmpty(errorMessage)) {
                            mToast = Toast.makeText(activity, activity.getString(mResources.getIdentifier("bloc_share_failed", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
                            mToast.show();
                        } else {
                            mToast = Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT);
                            mToast.show();
                        }
                        //通知JS回调
                        callJs(0, 1);
                        //分享回调
                        BlocSdk.reportShareResult(activity, roleToken, shareType, 1, null);
                    }

                    @Override
                    public void onShareCancel(int shareType) {
                        Logger.info("WebController ShareResult: onShareCancel shareType = [" + shareType + "]");

                        final Resources mResources = activity.getResources();
                        final Toast mToast = Toast.makeText(activity, activity.getString(mResources.getIdentifier("bloc_share_cancel", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
                        mToast.show();
                        callJs(0, 2);


                        //分享回调
                        BlocSdk.reportShareResult(activity, roleToken, shareType, 2, null);
                    }
                });
            }
        };

        // Bridge methods and the download thread both end up here, so the share dialog is started
        // at once only on the main thread and is posted to the handler otherwise.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mRunnable.run();
        } else {
            handler.post(mRunnable);
        }
    }

    private void setProgressVisibility(final int visibility) {
        // With no progress bar bound, show and hide requests are ignored.
        if (progressBar == null) {
            return;
        }

        // The download thread calls this, and views may only be changed on their own thread, so
        // calls from other threads are posted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            progressBar.setVisibility(visibility);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(visibility);
                }
            });
        }
    }

    /**
     * 分享消息.
     *
     * @param title   title
     * @param desc    desc
     * @param url     url
     * @param imgUrl  图标链接地址
     * @throws Exception Exception
     */
    private void shareMessage(final String title, final String desc, final String url,
                              String imgUrl) throws Exception {
        Logger.info("WebController shareMsg(...) title = [" + title + "], url = [" + url + "], desc = [" + desc + "], imgUrl = [" + imgUrl + "]");
        // Returns without any feedback if the activity is finishing or no view is bound.
        if (!isAlive()) {
            return;
        }

        // Only a non-empty image address starts a download; otherwise the share is built at once
        // with no image file.
        if (!StringUtils.isEmpty(imgUrl)) {
            downloadAndShare(title, desc, url, imgUrl);
        } else {
            shareWithFile(title, desc, url, null);
        }
    }

    private void downloadAndShare(final String title, final String desc, final String url,
                                  final String imgUrl) throws Exception {
        // The file name comes from a hash of the image address, so sharing the same image again
        // reuses the cached file and skips the network.
        String hashKey = FileUtils.hash(imgUrl);
        String filePath = Constants.Paths.IMAGE_FILE_PREFIX + hashKey + ".jpg";
        final File file = new File(filePath);
        if (file.exists()) {
            shareWithFile(title, desc, url, file);
            return;
        }

        // 开启了下载进程的, 不在重复下载.
        if (imageDownloading) {
            return;
        }

        imageDownloading = true;
        setProgressVisibility(View.VISIBLE);
        // 自动启动分享
        new Thread() {
            @Override
            public void run() {
                if (!FileUtils.exists(Constants.Paths.IMAGE_DIR)) {
                    // Creates the image directory on first use, because download writes straight
                    // to a path inside it.
                    FileUtils.mkdirs(Constants.Paths.IMAGE_DIR);
                }
                // The address is passed through AppKeyStore.resolveUrl before download. On success
                // the share goes through shareWithFile, which posts it because this is a
                // background thread; on failure the retry toast is shown.
                if (FileUtils.download(file.getPath(), AppKeyStore.resolveUrl(imgUrl))) {
                    shareWithFile(title, desc, url, file);
                } else {
                    showRetryToast();
                }
                imageDownloading = false;
                // If the page is still loading, the bar stays visible and onProgressChanged hides
                // it when progress reaches 100.
                if (progress == 100) {
                    setProgressVisibility(View.GONE);
                }
            }
        }.start();
    }

    private void parseShareUrl(String json) {
        try {
            Logger.debug("share-url", json);
            if (json != null && json.length() > 0) {
                // The values come from innerHTML, where "&" is written as "&amp;", so the entity
                // is turned back into "&" before parsing. For example, a link "a?x=1&amp;y=2"
                // becomes "a?x=1&y=2".
                json = json.replaceAll("&amp;", "&");
                JSONObject shareInfo = new JSONObject(json);
                // optString gives "" for missing keys, so a page without a description element
                // still shares with an empty text. Parse errors are printed and nothing is shared.
                shareWithFile(shareInfo.optString("t"), shareInfo.optString("d"), shareInfo.optString("u"), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like parseShareUrl but with keys title, desc, link and image_url, and it goes through
     * shareMessage so an image can be downloaded. Errors propagate to the caller.
     */
    private void shareFromJson(String json) throws Exception {
        Logger.debug("share-url", json);
        if (json != null && json.length() > 0) {
            json = json.replaceAll("&amp;", "&");
            JSONObject shareInfo = new JSONObject(json);
            shareMessage(shareInfo.optString("title"), shareInfo.optString("desc"),
                    shareInfo.optString("link"), shareInfo.optString("image_url"));
        }
    }

    /**
     * 调用相应的操作.
     *
     * @param json json 内容
     * @throws Exception Exception
     */
    private void handleJsonAction(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        // optString gives "" when the key is missing, so the length check also covers absent
        // actions.
        String action = jsonObject.optString("action");
        if (action == null || action.length() <= 0) {
            Logger.debug("WebController", "parseByJavascriptData action is null");
            return;
        }

        // Actions are matched case-insensitively: "share" goes to handleShareAction, "toBuy"
        // publishes the whole original JSON, and anything else is only logged.
        if (action.equalsIgnoreCase("share")) {
            handleShareAction(jsonObject);
        } else if (action.equalsIgnoreCase("toBuy")) {
            publishRecharge(json);
        } else {
            Logger.debug("WebController", "kit_resetCallByjavascript no support action");
        }
    }

    private void publishRecharge(String json) throws Exception {
        // The recharge data is published only when a callback exists, because the page is closed
        // right after; without a callback the request is dropped.
        if (callback != null) {
            Logger.info("WebController", "receive recharge request and prepare publish data " + json);
            JSONObject jsonObject = new JSONObject(json);
            BlocSdk.publishRechargeData(jsonObject);
            callback.onClose();
        }
    }

    public void release() {
        // The view is destroyed first, then the share helper's resources are released; the
        // controller is not meant to be used afterwards.
        destroyWebView();
        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    /**
     * 不同的分享类型.
     * @param jsonObject json 对象
     * @throws Exception Exception
     */
    private void handleShareAction(JSONObject jsonObject) throws Exception {
        // Both keys must be present and non-null. Type 0 reads data as an object holding
        // image_url, and type 1 reads data as a JSON string for shareFromJson. For example,
        // {"action":"share","type":1,"data":"{\"title\":\"T\"}"} shares title T with no link or
        // image. Other types are ignored.
        if (!jsonObject.isNull("data") && !jsonObject.isNull("type")) {
            int type = jsonObject.optInt("type");
            switch (type) {
                case 0:
                    shareImage(jsonObject.optJSONObject("data"));
                    break;
                case 1:
                    shareFromJson(jsonObject.optString("data"));
                    break;
            }
        }
    }

    /***
     * 分享图片.
     *
     * @param data 分享图片数据.
     * @throws Exception
     */
    private void shareImage(final JSONObject data) throws Exception {
        if (data != null && data.length() >= 0) {
            // Shares the image alone, with no title, text or link.
            shareMessage(null, null, null, data.optString("image_url"));
        }
    }

    private void requestPageShareInfo(WebView webView)
    {
        // Script results can be read with evaluateJavascript from KitKat on. If the API is missing
        // or the call throws, the javascript: URLs below are used, which send the result back
        // through the bridge instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Asks the page to prepare its share data; whatever this call returns is not used.
                webView.evaluateJavascript("setShare();", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        onValue((String)value);
                    }

                    public void onValue(String value) {
                    }
                });
                // Builds an object from the innerHTML of the "shareurl" and "descinfo" elements
                // (empty when absent) and the document title; its JSON text is passed to
                // parseShareUrl.
                webView.evaluateJavascript("var a=document.getElementById('shareurl'),b=document.getElementById('descinfo'),c={};"+
                                "if(a)c.u=''+a.innerHTML;else c.u='';"+
                                "if(b)c.d=''+b.innerHTML;else c.d='';"+
                                "c.t=document.title;"+
                                "c;",
                        new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                parseShareInfo((String)value);
                            }

                            public void parseShareInfo(String value) {
                                parseShareUrl(value);
                            }
                        });
                return;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        Logger.info("share", "start ...");
        webView.loadUrl("javascript:setShare()");
        // The same script as above, but it hands the object to window.local_obj.shareInfo, which
        // reaches parseShareUrl through JsBridge.
        webView.loadUrl("javascript:var a=document.getElementById('shareurl'),b=document.getElementById('descinfo'),c={};if(a)c.u=''+a.innerHTML;else c.u='';if(b)c.d=''+b.innerHTML;else c.d='';c.t=document.title;;window.local_obj.shareInfo(c);");
    }

    private void callJs(int kitCallByJavascriptType, Object kitCallByJavascriptData) {
        if (webView != null) {
            // Arguments are joined into the script text, so the integer statuses used by the share
            // listener become number literals; callers pass type 0 and status 0, 1 or 2.
            webView.loadUrl("javascript:jsCallback(" + kitCallByJavascriptType + "," + kitCallByJavascriptData + ")");
        }
    }

    /**
     * Chrome 客户端, 处理加载进度、HTML5 全屏视频及文件选择.
     */
    private class ChromeClient extends WebChromeClient {

        /**
         * Orientation saved when full-screen video starts and restored when it ends.
         */
        int lastOrientation;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Stored for the download thread, which hides the bar only once this reaches 100.
            progress = newProgress;
            // At 100 the bar is made INVISIBLE; below that it is shown again only if it was
            // INVISIBLE, and its value is updated.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // The orientation is saved and the WebView hidden before the duplicate check, so on a
            // second request the new view is dismissed at once through its own callback.
            lastOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            fullscreenContainer.addView(view);
            fullscreenContainer.setVisibility(View.VISIBLE);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // Nothing to undo when no custom view is shown.
            if (customView == null) {
                return;
            }
            fullscreenContainer.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView.setVisibility(View.GONE);
            customView = null;
            // Notify the owner of the WebChromeClient that the
            // custom view has been hidden.
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            activity.setRequestedOrientation(lastOrientation);
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true claims the request, so the owner's callback must answer
            // filePathCallback.
            if (callback != null) {
                callback.onFileChooser(filePathCallback, fileChooserParams);
            }
            return true;
        }
    }

    private class ViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            if (callback != null) {
                callback.onHistoryUpdated(webView, url, isReload);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // A link whose host differs from homeHost (case-insensitive) opens through ACTION_VIEW
            // in another app; links with no host or the same host load here. A failed external
            // start is printed and the link is still consumed.
            String host = s != null ? Uri.parse(s).getHost() : null;
            if (host != null && !host.equalsIgnoreCase(homeHost)) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            }
            webView.loadUrl(s);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int i, String description, String reportedFailingUrl) {
            super.onReceivedError(view, i, description, reportedFailingUrl);
            if (callback != null) {
                // Load errors are reported with false; onPageFinished below reports through the
                // same method with true.
                callback.onPageError(view, reportedFailingUrl, false);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Passed to the callback only; the base class method is not called.
            if (callback != null) {
                callback.onPageStarted2(webView, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (callback != null) {
                callback.onPageError(webView, url, true);
            }
        }
    }

    /**
     * 分享异常回调.
     */
    protected void showRetryToast() {
        // Shown when an image download or a page share from JSON fails; it may be called from any
        // thread because showToast posts as needed.
        showToast("\u00b0(\u00b0\u02ca\u0414\u02cb\u00b0)\u00b0\u989d\uff01\u8981\u4e0d\u60a8\u7a0d\u540e\u518d\u8bd5\u8bd5");
    }

    protected void showToast(final String message) {
        // Toasts must be created on a looper thread, so calls from the bridge or download thread
        // are posted to the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 显示页面时, 提供Webview构建触发控制.
     */
    public interface Callback {
        /**
         * 触发打开文件的选择器.
         * @param filePathCallback filePathCallback
         * @param fileChooserParams fileChooserParams
         */
        void onFileChooser(ValueCallback<Uri[]> filePathCallback,
                           WebChromeClient.FileChooserParams fileChooserParams);

        /**
         * Forwarded from ViewClient.onPageStarted with the same arguments.
         */
        void onPageStarted2(WebView webView, String url, Bitmap favicon);

        /**
         * 访问历史更新时回调.
         *
         * @param webView webView
         * @param url uri 地址
         * @param reload 是否为重新加载
         */
        void onHistoryUpdated(WebView webView, String url, boolean reload);

        /**
         * 页面加载结束或加载出错时回调.
         *
         * @param webView webView
         * @param url 路径
         * @param isHistoryUpdate 加载完成时为 true, 加载出错时为 false
         */
        void onPageError(WebView webView, String url, boolean isHistoryUpdate);

        /**
         * Called for a redirect with isClose, for the page's close request and after recharge data
         * is published; the bridge calls it from its own thread without posting.
         */
        void onClose();
    }
}
