/*
 * Hosts a WebView that shows one of several SDK web pages, chosen by the extras that the static
 * factory methods put on the intent. onCreate reads those extras, inflates the layout through
 * ResourceHelper and binds the WebView to a WebController. It then waits for BlocSdk.requestToken
 * or loads at once with an empty token, and loadUrl turns the target type, action, token and data
 * into the final address. The controller reports back through the Callback methods, which enable,
 * disable and re-skin the three sets of toolbar buttons (plain, _top and _default), and sends
 * file-chooser requests to an album or camera dialog whose result returns in onActivityResult. A
 * toolbar config from BlocSdk decides which toolbar set is visible, and the lifecycle methods
 * pause, resume and tear down the WebView, the controller and the TacticHelper.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.config.UrlConfigs;
import org.cyritra.bloc.model.ToolbarConfig;
import org.cyritra.bloc.utils.BlocSdk;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.R;
import org.cyritra.bloc.usercenter.TacticHelper;
import org.cyritra.bloc.usercenter.utils.AppKeyStore;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.usercenter.utils.Logger;
import org.cyritra.bloc.usercenter.utils.ResourceHelper;

/**
 * Implements View.OnClickListener for the toolbar buttons and WebController.Callback for the page,
 * history, close and file-chooser events of the controller created in onCreate.
 */
public class UserCenterActivity extends Activity implements View.OnClickListener, WebController.Callback {
    /**
     * Resource ids resolved through ResourceHelper. Index 0 is the layout and index 1 the WebView;
     * every entry from index 2 on is a toolbar ImageView that onCreate wires to onClick.
     */
    private final int[] toolIds;

    /**
     * Created by loadUrl only when the address was not taken straight from the action, and null
     * otherwise, so onResume, onPause and onDestroy check it before use.
     */
    private TacticHelper tacticHelper;

    /**
     * Every factory goes through here, so each intent carries a .target code and .useblocparams
     * set to true, and only newActionIntent overwrites that flag. With FLAG_ACTIVITY_CLEAR_TOP,
     * activities stacked above an existing instance of this activity are removed when it starts.
     */
    static Intent createIntent(Context context, int target) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(".target", target);
        intent.putExtra(".useblocparams", true);
        return intent;
    }

    /**
     * Target 1, which loadUrl maps to the strategy address once a non-empty token is available.
     */
    public static Intent newIntent(Context context) {
        return createIntent(context, 1);
    }

    /**
     * Target 3 maps to the pull address. The .order flag set here freezes the back and forward
     * buttons in onClick, onHistoryUpdated and onPageError.
     */
    public static Intent newOrderIntent(Context context, boolean isSelf) {
        Intent intent = createIntent(context, 3);
        intent.putExtra(".order", isSelf);
        return intent;
    }

    /**
     * Target 2, which loadUrl maps to the match address and tags as match.
     */
    public static Intent newMatchIntent(Context context) {
        return createIntent(context, 2);
    }

    /**
     * Target 7, which loadUrl maps to the user club address and tags as club.
     */
    public static Intent newClubIntent(Context context) {

        return createIntent(context, 7);
    }

    /**
     * Target 4 loads the forum address. When token parameters are added, a non-empty data string
     * is appended verbatim as the data query parameter.
     */
    public static Intent newDataIntent(Context context, String data) {
        Intent intent = createIntent(context, 4);
        intent.putExtra(".data", data);
        return intent;
    }

    /**
     * Target 5, which loadUrl maps to the zone address and tags as createzone.
     */
    public static Intent newZoneIntent(Context context) {
        return createIntent(context, 5);
    }

    /**
     * Target 6, which loadUrl maps to the award address and tags as bbsaward.
     */
    public static Intent newAwardIntent(Context context) {
        return createIntent(context, 6);
    }

    /**
     * Target 0. If action parses as an absolute java.net.URL it is loaded as it is; otherwise,
     * with a non-empty token, it is appended to the strategy address. blocParams replaces the
     * default true set by createIntent. translucent selects the translucent theme, hides all
     * toolbars and turns off window animations.
     */
    public static Intent newActionIntent(Context context, String name, String action, String data,
                                         boolean blocParams, boolean translucent) {
        Intent intent = createIntent(context, 0);
        intent.putExtra(".action", action);
        intent.putExtra(".module", name);
        intent.putExtra(".data", data);
        intent.putExtra(".useblocparams", blocParams);
        intent.putExtra(".translucent", translucent);
        return intent;
    }

    private WebView webView;
    private FrameLayout videoView;
    private View toolRootView;
    private View webRootView;
    private ProgressBar progressBar;

    private List<ImageView> toolButtons;
    private WebController webController;

    /**
     * Copies of the intent extras, set once in onCreate. loadUrl reads them to build the address
     * and the tracking tag.
     */
    String action;
    int targetType;
    String data;
    /**
     * Last token passed to loadUrl, possibly empty; loadUrl also hands it to TacticHelper.create.
     */
    private String token;
    String module;
    private boolean useBlocParams;
    private boolean translucent;

    /**
     * Pending file-chooser callbacks from the page. Each is answered once, with a file or with
     * null through cancelUpload, and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;
    /**
     * Intent last launched from the chooser dialog. It is passed back to
     * FileUtils.getPathFromResult together with the returned intent.
     */
    private Intent fileIntent;
    /**
     * Set once onFileChooser has stored an array callback; onActivityResult then answers only
     * uploadMessages.
     */
    private boolean fileChooserUsed = false;
    /**
     * Read from .order. While it is true, back clicks are ignored and the back and forward buttons
     * are kept disabled after history changes and errors.
     */
    private boolean order = false;
    private ResourceHelper resourceHelper;

    public UserCenterActivity() {
        // Order matters only for the first two entries, which the button loop in onCreate skips by
        // starting at index 2.
        toolIds = new int[]{
                R.layout.usercenter_sdk_main,
                R.id.uc_sdk_webview,
                R.id.uc_sdk_webviewtool_back,
                R.id.uc_sdk_webviewtool_forward,
                R.id.uc_sdk_webviewtool_refresh,
                R.id.uc_sdk_webviewtool_share,
                R.id.uc_sdk_webviewtool_close,
                R.id.uc_sdk_webviewtool_back_top,
                R.id.uc_sdk_webviewtool_close_top,
                R.id.uc_sdk_webviewtool_refresh_top,
                R.id.uc_sdk_webviewtool_forward_top,
                R.id.uc_sdk_webviewtool_back_default,
                R.id.uc_sdk_webviewtool_forward_default,
                R.id.uc_sdk_webviewtool_refresh_default,
                R.id.uc_sdk_webviewtool_close_deufalt,
                R.id.uc_sdk_webviewtool_share_default
        };
    }

    /**
     * Any Throwable during setup is caught at the end, logged and shown as a retry toast, followed
     * by finish, so a missing view or resource closes the screen instead of crashing it.
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        try {
            // Marks the SDK state as 0 while this screen lives; onDestroy sets it back to 1.
            BlocSdk.setState(0);
            Intent intent = getIntent();
            int target = intent.getIntExtra(".target", -1);
            // Intents not built by the factories lack .target, and the screen closes immediately.
            if (target == -1) {
                finish();
                return;
            }
            this.targetType = target;
            this.data = intent.getStringExtra(".data");
            this.action = intent.getStringExtra(".action");
            this.module = intent.getStringExtra(".module");
            this.order = intent.getBooleanExtra(".order", false);
            this.useBlocParams = intent.getBooleanExtra(".useblocparams", false);
            boolean translucent = intent.getBooleanExtra(".translucent", false);
            this.translucent = translucent;

            resourceHelper = ResourceHelper.get(getApplicationContext());
            // setTheme has to run before setContentView; views inflated earlier would not pick up
            // the translucent theme.
            if (translucent) {
                setTheme(resourceHelper.resolve(R.style.bloc_h_translucent));
            }
            setContentView(resourceHelper.resolve(R.layout.usercenter_sdk_main));
            FrameLayout topView = (FrameLayout) findViewById(resourceHelper.resolve(R.id.uc_sdk_webview_root));
            if (translucent) {
                // For translucent screens, window animations are switched off and FLAG_FULLSCREEN
                // and FLAG_LAYOUT_NO_LIMITS are cleared. The root goes transparent so whatever
                // lies beneath shows through.
                Window win = getWindow();
                android.view.WindowManager.LayoutParams params = win.getAttributes();
                params.windowAnimations = 0;
                params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;// 清除FLAG_FULLSCREEN
                win.setAttributes(params);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                topView.setBackgroundColor(Color.TRANSPARENT);
            }
            // In debug builds a red label is laid over the top centre of the web root. The null
            // check covers a layout without that root.
            if (SDKConfig.DEBUG && topView != null) {
                TextView dbgLabel = new TextView(this);
                dbgLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                dbgLabel.setText(" DEBUG模式 ");
                dbgLabel.setTextColor(Color.BLACK);
                dbgLabel.setBackgroundColor(Color.RED);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
                topView.addView(dbgLabel, fl);
            }
            toolRootView = findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root));
            progressBar = (ProgressBar) findViewById(resourceHelper.resolve(R.id.uc_sdk_webview_progressbar));
            // Looked up by the same id as topView above, so both refer to the same view.
            webRootView = findViewById(resourceHelper.resolve(R.id.uc_sdk_webview_root));
            webView = (WebView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webview));
            videoView = (FrameLayout) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_video_view));
            // The controller gets this activity twice, as its context and as the Callback that
            // receives page and history events.
            webController = new WebController(this, this);
            webController.bindWebView(webView, videoView, progressBar);

            toolButtons = new ArrayList<ImageView>();
            // Ids missing from the inflated layout return null and are skipped, so toolButtons
            // holds only the buttons that exist. Each kept button gets onClick and the same
            // padding on all four sides.
            for (int i = 2; i < toolIds.length; i++) {
                ImageView v = (ImageView) findViewById(resourceHelper.resolve(toolIds[i]));
                if (v != null) {
                    v.setOnClickListener(this);
                    AppKeyStore.applyPadding(v, 20, 20, 20, 20);
                    toolButtons.add(v);
                }
            }
            // With bloc params the page waits for a token from BlocSdk. loadUrl checks isFinishing
            // because the answer may arrive after the screen has closed.
            if (useBlocParams) {
                BlocSdk.requestToken(this, new CallBack() {
                    @Override
                    public void onCall(Object object) {
                        onToken((String) object);
                    }

                    public void onToken(String token) {
                        loadUrl(token);
                    }
                });
            } else {
                // Without bloc params only an action that is itself an absolute URL can load.
                // Every target-type address needs a non-empty token, so any other intent ends in
                // the retry toast.
                loadUrl("");
            }
            this.tacticHelper = null;
            // Non-translucent screens ask for a toolbar config and keep the layout defaults if it
            // comes back null. Translucent screens hide all three toolbar roots instead.
            if (translucent == false) {
                BlocSdk.requestToolbarConfig(this, new CallBack() {
                    @Override
                    public void onCall(Object data) {
                        onConfig((ToolbarConfig) data);
                    }

                    public void onConfig(ToolbarConfig config) {
                        if (config != null) {
                            applyToolbarConfig(config);
                        }
                    }
                });
            } else {
                this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root)).setVisibility(View.GONE);
                this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root_top)).setVisibility(View.GONE);
                this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("UserCenterActivity err | " + e.toString());
            Toast.makeText(this, ResourceHelper.get(getApplicationContext()).resolve(R.string.bloc_wait_retry),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Builds the page address and loads it. An action that parses as an absolute URL wins.
     * Otherwise the target type picks an address, but only when the token is non-empty and the
     * WebView and controller exist. A null address ends in a toast and finish. With useBlocParams,
     * the token, game id, optional data and language are appended and module replaces the tracking
     * tag.
     */
    private void loadUrl(String token) {
        if (isFinishing()) {
            return;
        }
        // Only an empty or null token is logged as it is; any other value appears as three
        // asterisks.
        Logger.debug("token", TextUtils.isEmpty(token) ? token : "***");
        this.token = token;
        String url = null;
        boolean anyche = false;
        String gaTag = "tactic";
        // new URL throws for a null or relative action, which leaves anyche false and lets the
        // target type decide.
        try {
            URL urlObject = new URL(this.action);
            url = urlObject.toString();
            anyche = true;
        } catch (Exception ex) {
            // not an absolute URL: the target type picks the address below
        }
        if (anyche != true) {
            // Target codes: 1 strategy, 2 match, 3 pull, 4 forum, 5 zone, 6 award, 7 user club,
            // and 0 strategy plus action. An unknown code, or 0 with a null action, leaves url
            // null. gaTag stays tactic for targets 0 and 1.
            if (token != null && token.length() >= 1 && webView != null && this.webController != null) {
                if (this.targetType == 2) {
                    gaTag = "match";
                    url = UrlConfigs.Address.ADDRESS_MATCH.getUrl();
                } else if (targetType == 1) {
                    url = UrlConfigs.Address.ADDRESS_STRATEGY.getUrl();
                } else if (targetType == 4) {
                    url = UrlConfigs.Address.ADDRESS_PRODUCE_FORUM.getUrl();
                    gaTag = "bbs";
                } else if (targetType == 5) {
                    url = UrlConfigs.Address.ADDRESS_PRODUCE_ZONE.getUrl();
                    gaTag = "createzone";
                } else if (targetType == 6) {
                    url = UrlConfigs.Address.ADDRESS_PRODUCE_AWARD.getUrl();
                    gaTag = "bbsaward";
                } else if (targetType == 0 && this.action != null) {
                    // The action is concatenated directly to the strategy address, so it has to
                    // carry any path or query separator it needs itself.
                    url = UrlConfigs.Address.ADDRESS_STRATEGY.getUrl() + action;
                } else {
                    if (targetType == 3) {
                        url = UrlConfigs.Address.ADDRESS_PULL.getUrl();
                        gaTag = "spread";
                    } else {
                        if (targetType == 7) {
                            url = UrlConfigs.Address.ADDRESS_USER_CLUB.getUrl();
                            gaTag = "club";
                        }
                    }
                }
            }
        }
        // Reached for a non-absolute action with an empty token or WebView missing, or with an
        // unknown target code.
        if (url == null) {
            Toast.makeText(this, ResourceHelper.get(getApplicationContext()).resolve(R.string.bloc_wait_retry),
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (this.useBlocParams) {
            // The separator is & only if ? appears after position 0. Example: an address with no
            // ?, token abc, game id 42, no data and getLanguage returning EN gives
            // address?token=abc&gameid=42&lang=en.
            StringBuilder strBuilder = new StringBuilder(url).append(url.indexOf('?') > 0 ? '&' : '?')
                    .append("token=").append(token).append("&gameid=")
                    .append(BlocSdk.getGameId());

            if (this.data != null && this.data.length() > 0) {
                strBuilder.append("&data=").append(this.data);
            }
            url = strBuilder.append("&lang=")
                    .append(AppKeyStore.getLanguage(UserCenterActivity.this).toLowerCase()).toString();
            // module is null unless the intent came from newActionIntent, so other targets keep
            // the tag chosen above.
            if (module != null) {
                gaTag = module;
            }
        }
        // Every occurrence of the token in the address is masked before logging. An empty token is
        // excluded because replacing an empty string would insert asterisks between every
        // character.
        String loggedUrl = TextUtils.isEmpty(token) ? url : url.replace(token, "***");
        Logger.error("UserCenterActivity", "url " + loggedUrl);
        this.webController.setRoleToken(token);
        this.webController.loadUrl(url);
        // A page opened from an absolute action gets no TacticHelper. Otherwise the helper
        // receives the tag chosen above or the module.
        if (anyche == false) {
            this.tacticHelper = TacticHelper.create(this, 0, this.token, gaTag);
        }
    }

    /**
     * Each action matches any of its plain, _top or _default buttons by comparing resolved ids.
     * Back is ignored whenever order is set, while among the forward buttons only the _top one
     * checks order. Share is skipped when AppKeyStore.isBlocked(1) is true. Close destroys the
     * WebView through the controller before finish.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (resourceHelper.resolve(R.id.uc_sdk_webviewtool_back) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default) == id) {
            if (this.webController != null && !order) {
                this.webController.goBack();

            }
        } else if (resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward) == id
                || (resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top) == id && !order)) {
            if (this.webController != null) {
                this.webController.goForward();
            }
        } else if (resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_default) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_top) == id) {
            Logger.info("UserCenterActivity", "onRefresh");
            if (this.webController != null) {
                this.webController.reload();
            }
        } else if (resourceHelper.resolve(R.id.uc_sdk_webviewtool_share) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_share_top) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_share_default) == id) {
            if (this.webController != null) {
                if (!AppKeyStore.isBlocked(1)) {
                    this.webController.shareCurrentPage();
                }
            }
        } else if (resourceHelper.resolve(R.id.uc_sdk_webviewtool_close_deufalt) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_close) == id
                || resourceHelper.resolve(R.id.uc_sdk_webviewtool_close_top) == id) {
            if (this.webController != null) {
                this.webController.destroyWebView();
            }
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {

        super.onConfigurationChanged(config);
        if (this.webController != null && this.toolRootView == null) {
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the zero animations replace the exit transition of a
        // translucent screen. It applies to every finish in this class, including the error path
        // in onCreate.
        if (this.translucent) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * finish is posted through runOnUiThread, so this can be called from any thread. isFinishing
     * is checked both before posting and inside the Runnable, so a second close request after the
     * first does nothing.
     */
    @Override
    public void onClose() {
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isFinishing()) {
                        return;
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * In order mode the back and forward icons are forced to their _sel drawables and disabled,
     * while close and refresh stay enabled. Otherwise back and forward follow canGoBack and
     * canGoForward, and their icons are left untouched.
     */
    @Override
    public void onHistoryUpdated(WebView view, String url, boolean forceReturnUrl) {

        if (this.order) {
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_back_sel));
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_back_sel));
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_dark_img_back_sel));

            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_forward_sel));
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_forward_sel));
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_dark_img_forward_sel));

            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)).setEnabled(false);

            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close_deufalt)).setEnabled(true);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close)).setEnabled(true);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close_top)).setEnabled(true);

            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_default)).setEnabled(true);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_top)).setEnabled(true);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh)).setEnabled(true);

            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)).setEnabled(false);

        } else {

            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)).setEnabled(view.canGoBack());
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)).setEnabled(view.canGoBack());
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)).setEnabled(view.canGoBack());
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)).setEnabled(view.canGoForward());
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)).setEnabled(view.canGoForward());
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default))
                    .setEnabled(view.canGoForward());
        }
    }

    @Override
    public void onPageStarted2(WebView view, String url, Bitmap favicon) {

        // While a page loads, back and forward are disabled on all three toolbars and only refresh
        // stays usable. A later onHistoryUpdated or onPageError sets them again.
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)).setEnabled(false);
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)).setEnabled(false);
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)).setEnabled(false);
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)).setEnabled(false);
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)).setEnabled(false);
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)).setEnabled(false);
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh)).setEnabled(true);
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_default)).setEnabled(true);
        findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_top)).setEnabled(true);
    }

    /**
     * In order mode a frozen state like the one in onHistoryUpdated is applied. Otherwise nothing
     * happens unless onReceivedError is true. Refresh and close are then enabled, and back and
     * forward are either enabled with _nor icons or disabled with _sel icons, depending on the
     * history. Example: after an error on the first page, canGoBack is false, so back is disabled
     * and shows bloc_light_img_back_sel.
     */
    @Override
    public void onPageError(WebView view, String url, boolean onReceivedError) {
        if (this.order) {
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_back_sel));
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_back_sel));
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_dark_img_back_sel));

            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_forward_sel));
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_forward_sel));
            ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)))
                    .setImageResource(resourceHelper.resolve(R.drawable.bloc_dark_img_forward_sel));
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)).setEnabled(false);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)).setEnabled(false);

            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close_deufalt)).setEnabled(true);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close)).setEnabled(true);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close_top)).setEnabled(true);
            findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_default)).setEnabled(true);

        } else {

            if (onReceivedError) {
                findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_default)).setEnabled(true);
                findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh_top)).setEnabled(true);
                findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_refresh)).setEnabled(true);
                // ----------- back
                if (view.canGoBack()) {
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)).setEnabled(true);
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)).setEnabled(true);
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)).setEnabled(true);
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_back_nor));
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_back_nor));
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_dark_img_back_nor));
                } else {
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)).setEnabled(false);
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)).setEnabled(false);
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)).setEnabled(false);
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_back_sel));
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_top)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_dark_img_back_sel));
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_back_default)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_back_sel));
                }

                if (view.canGoForward()) {
                    // ----------- forward
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)).setEnabled(true);
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)).setEnabled(true);
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)).setEnabled(true);
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_forward_nor));
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_forward_nor));
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_dark_img_forward_nor));

                } else {
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)).setEnabled(false);
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)).setEnabled(false);
                    findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)).setEnabled(false);
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_default)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_forward_sel));
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_light_img_forward_sel));
                    ((ImageView) findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_forward_top)))
                            .setImageResource(resourceHelper.resolve(R.drawable.bloc_dark_img_forward_sel));
                }
                findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close_deufalt)).setEnabled(true);
                findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close)).setEnabled(true);
                findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_close_top)).setEnabled(true);
            }
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (this.webView != null) {
            try {
                // WebView.onResume is public from API 11. The branch for older releases calls it
                // by reflection and only prints any failure.
                if (Build.VERSION.SDK_INT >= 11) {
                    this.webView.onResume();
                } else {
                    Method m = this.webView.getClass().getMethod("onResume");
                    m.invoke(webView, (Object[]) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The TacticHelper exists only when loadUrl created it, and it is resumed alongside the
        // WebView.
        if (this.tacticHelper != null) {
            this.tacticHelper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.webView != null) {
            try {
                // Mirrors onResume: a direct call from API 11 on, reflection below that, with
                // failures only printed.
                if (Build.VERSION.SDK_INT >= 11) {
                    this.webView.onPause();
                } else {
                    Method m = this.webView.getClass().getMethod("onPause");
                    m.invoke(webView, (Object[]) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.tacticHelper != null) {
            this.tacticHelper.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released first. The WebView is then detached from its parent and
        // emptied before destroy, since a WebView should be out of the view tree when it is
        // destroyed. Fields are nulled after use.
        if (this.webController != null) {
            this.webController.release();
            this.webController = null;
        }
        if (this.toolButtons != null) {
            this.toolButtons.clear();
            this.toolButtons = null;
        }
        this.toolRootView = null;
        this.webRootView = null;
        this.videoView = null;
        if (this.webView != null) {
            ViewParent parent = this.webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        if (this.tacticHelper != null) {
            this.tacticHelper.destroy();
            this.tacticHelper = null;
        }
        // Restores the SDK state that onCreate set to 0.
        BlocSdk.setState(1);
    }

    @Override
    public void onFileChooser(ValueCallback<Uri[]> uploadMessages, WebChromeClient.FileChooserParams fileChooserParams) {

        // Keeps the page's array callback and opens the album or camera dialog. The callback is
        // answered once, either by onActivityResult or by cancelUpload.
        this.uploadMessages = uploadMessages;
        this.fileChooserUsed = true;
        showChooseDialog();
    }

    public void showChooseDialog() {

        // Dismissing the dialog without a choice goes to cancelUpload, so the page is not left
        // waiting. Item 0 starts the album intent with request code 0, and any other item starts
        // the camera intent with code 1. onActivityResult accepts only these two codes.
        AlertDialog.Builder builder = new AlertDialog.Builder(UserCenterActivity.this);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.debug("UserCenterActivity", "onCancel");
                cancelUpload();
            }
        });
        builder.setTitle("choose");
        builder.setItems(new String[]{"相册", "拍照" }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            if (which == 0) {
                                fileIntent = FileUtils.getAlbumIntent();
                                startActivityForResult(fileIntent, 0);
                            } else {
                                fileIntent = FileUtils.getCameraIntent();
                                startActivityForResult(fileIntent, 1);
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }
                    }
                });

        builder.show();
    }

    /**
     * Answers the page's pending file chooser with no file, so that it can open again.
     */
    private void cancelUpload() {
        // Each callback is cleared right after being answered, so a later result or cancel cannot
        // answer it a second time.
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(null);
            uploadMessages = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result is offered to the controller first. A result other than RESULT_OK then
        // cancels any pending upload, whatever its request code, and only codes 0 and 1 go on.
        if (webController != null) {
            webController.onActivityResult(requestCode, resultCode, intent);
        }
        if (resultCode != RESULT_OK) {

            cancelUpload();
            return;
        }
        if (requestCode != 0 && requestCode != 1) {
            return;
        }
        try {
            // 判断是否为空
            if (uploadMessage == null && uploadMessages == null) {
                return;
            }

            // 获得路径
            String sourcePath = FileUtils.getPathFromResult(this, this.fileIntent, intent);
            // A path that is empty or names no existing file answers the page with null. Otherwise
            // the file is wrapped as a file Uri.
            if (TextUtils.isEmpty(sourcePath) || new File(sourcePath).exists() == false) {
                Logger.debug("UserCenterActivity", "sourcePath empty or not exists.");
                cancelUpload();
            } else {

                Uri result = Uri.fromFile(new File(sourcePath));
                // After onFileChooser only the array callback is answered, with a one-element
                // array. Otherwise each pending callback receives the same Uri.
                if (this.fileChooserUsed == true && uploadMessages != null) {
                    uploadMessages.onReceiveValue(new Uri[]{result});
                    uploadMessages = null;
                } else {
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                    if (uploadMessages != null) {
                        uploadMessages.onReceiveValue(new Uri[]{result});
                        uploadMessages = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure while resolving the path still answers the page with null.
            cancelUpload();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the controller sees the redelivered intent. The extras read in onCreate are not
        // read again, so target, action and data keep their first values.
        if (this.webController != null) {
            this.webController.onNewIntent(intent);
        }
    }

    /**
     * Position top shows the _top root and hides the plain one. Any other non-empty value shows
     * the plain root and hides _top. An empty position hides the plain root and shows _default.
     * The background colour applies only when a position was given, since root stays null
     * otherwise.
     */
    private void applyToolbarConfig(ToolbarConfig config) {
        try {
            int backgroundColor;
            View root = null;
            String position = config.getPosition();
            if (StringUtils.isEmpty(position) == false) {
                if (position.equals("top")) {
                    root = this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root_top));
                    this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root)).setVisibility(View.GONE);
                } else {
                    root = this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root));
                    this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root_top)).setVisibility(View.GONE);
                }
                root.setVisibility(View.VISIBLE);
            } else {
                this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root)).setVisibility(View.GONE);
                this.findViewById(resourceHelper.resolve(R.id.uc_sdk_webviewtool_root_default)).setVisibility(View.VISIBLE);
            }
            String bgColor = config.getBackgroundColor();
            if (StringUtils.isEmpty(bgColor) == false) {
                // Color.parseColor throws on a string that is not a colour. The catch below
                // swallows it, and the visibility changes already made remain.
                backgroundColor = Color.parseColor(bgColor);
                if (root != null) {
                    root.setBackgroundColor(backgroundColor);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
