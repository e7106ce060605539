/*
 * Builds and drives a chat input bar. The bar has a toolbar row holding a left toggle button, a
 * frame that shows either a text box (with expression and voice buttons) or a hold-to-talk button,
 * and a send/more button. Below the row is a hidden panel that holds either a graffiti grid or an
 * expression panel. The constructor only stores the Activity; initialize must run before anything
 * else, because it builds every view and then calls setMode(1). setMode switches among five
 * layouts, and onClick picks the next mode or sends the text. onTouch records voice on the
 * hold-to-talk button, and an upward drag toggles the release-send state.
 */
package com.alnevio.online.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.alnevio.online.listener.ChatEventListener;
import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.database.GoodsSqliteHelper;
import com.alnevio.online.domain.DownloadRecord;
import com.alnevio.online.domain.UserInfo;
import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.fragment.BaseFragment;
import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.GoodsType;
import com.alnevio.online.utils.AppUtils;
import com.alnevio.online.utils.ClickUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.FileUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.MediaRecorderUtil;
import com.alnevio.online.utils.SensitiveWordFilter;
import com.alnevio.online.utils.StringUtils;
import com.alnevio.online.utils.VoicePlayer;
import com.alnevio.online.widget.adapter.GraffitiAdapter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 聊天底部布局
 */
public class ChatBottomLayout extends LinearLayout implements TextWatcher,
        View.OnClickListener, View.OnTouchListener, ChatEventListener {

    private LinearLayout toolbarLayout, inputContainer;
    EditText inputEditText;
    public static EditText sharedInputEditText;

    private TextView leftButton, pressTalkButton;
    private ImageView expressionButton, voiceButton;
    TextView sendButton;
    /**
     * Current layout state, 1 to 5. It is written only by setMode and read by onClick to choose
     * the next mode.
     */
    private int mode;
    /**
     * Panel height, grid column width and grid spacing are in dp. They are converted with
     * DensityUtils.dpToPx where they are used.
     */
    private int panelHeight = 110;
    private int columnWidth = 60;
    private int gridSpacing = 12;
    ExpressionPanel expressionPanel;
    private RelativeLayout panelLayout;
    private GraffitiAdapter graffitiAdapter;
    private GridView expressionGrid;
    /**
     * Filled by initExpressionNames with "emoji_1" through "emoji_30". Element 0 also gives the
     * icon for the default expression tab.
     */
    private String[] expressionNames = new String[30];
    private Activity activity;
    private ImageLoader themeManager = ImageLoader.getInstance();

    private RecordDialog recordDialog;
    public MediaRecorderUtil recorder;
    /**
     * Becomes true after the finger moves up by more than dragDistance while talking. It is passed
     * negated to recorder.stopRecording on release, so a release after dragging up passes false,
     * the same value stopRecording() uses.
     */
    public boolean inReleaseSendState = false;

    /**
     * dragThreshold (70 dp) in pixels, computed once in the constructor. It is the vertical drag
     * needed to switch the record dialog between its two actions.
     */
    private int dragDistance;
    private VelocityTracker velocityTracker = null;
    /**
     * Y position of the last reference touch. It is reset whenever the drag pauses or reverses, so
     * a switch needs one steady run of motion.
     */
    private int lastY;
    private int dragThreshold = 70;

    PhotoPicker chatDialog;
    /**
     * Nearest ViewPager ancestor, cached on the first ACTION_DOWN that finds one. It is told not
     * to intercept touches while the user holds to talk.
     */
    private ViewParent scrollParent;

    /* 事件监听器 */
    private ChatListener chatListener;
    /**
     * Receives the actual send action, as a click on sendButton. It is called only after the
     * fast-click and sensitive-word checks in onClick pass.
     */
    private View.OnClickListener extraClickListener;

    /* 是否处于资料面板显示状态 */
    boolean userInfoShowing = false;

    /* 发表聊聊使用的用户信息面板 */
    private UserInfoDialog userInfoDialog;

    BaseFragment fragment;

    /**
     * Whether sendButton currently shows the send label and style. setMode and onTextChanged keep
     * it in step, so onTextChanged restyles the button only when the text switches between blank
     * and non-blank.
     */
    boolean sendMode = false;
    /**
     * Set on each ACTION_DOWN. When true, that press neither starts nor (on ACTION_UP) stops the
     * recorder.
     */
    private boolean tooFast;

    /**
     * The context must be an Activity, or the cast throws ClassCastException. No child views exist
     * until initialize is called.
     */
    public ChatBottomLayout(Context context) {
        super(context);
        this.activity = (Activity) context;

        dragDistance = DensityUtils.dpToPx(context, dragThreshold);
    }

    /**
     * 0 shows the graffiti grid and 1 shows the expression panel. Any other value makes
     * panelLayout visible but leaves its children's visibility unchanged.
     */
    private void showPanel(int panelType) {
        panelLayout.setVisibility(View.VISIBLE);

        switch (panelType) {
            case 0:
                expressionGrid.setVisibility(GridView.VISIBLE);
                expressionPanel.setVisibility(ExpressionPanel.GONE);
                break;

            case 1:
                expressionGrid.setVisibility(GridView.GONE);
                expressionPanel.setVisibility(ExpressionPanel.VISIBLE);
                break;

        }
    }

    private void initRecordDialog() {
        recordDialog = new RecordDialog(activity);
    }

    /**
     * Must run before initInputBar, which adds its buttons to toolbarLayout.
     */
    private void initToolbar() {
        toolbarLayout = new LinearLayout(activity);
        toolbarLayout.setBackgroundDrawable(themeManager.loadDrawable(
                activity, "chat_layout_bg.9.png"));
        toolbarLayout.setClickable(false);
        toolbarLayout.setGravity(Gravity.CENTER);
        toolbarLayout.setId(99);
        int padding = DensityUtils.dpToPx(activity, 10);
        toolbarLayout.setPadding(padding, padding, padding, padding);
        addView(toolbarLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds three children to the toolbar, in order: leftButton, a weight-1 FrameLayout that takes
     * the remaining width, and sendButton. The frame stacks inputContainer and pressTalkButton on
     * top of each other, and setMode makes only one of them visible.
     */
    private void initInputBar() {
        leftButton = new TextView(activity);
        leftButton.setOnClickListener(this);
        toolbarLayout.addView(leftButton, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        FrameLayout panel = new FrameLayout(activity);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        int margin = DensityUtils.dpToPx(activity, 8);
        lps.setMargins(margin, 0, margin, 0);
        toolbarLayout.addView(panel, lps);

        inputContainer = new LinearLayout(activity);
        inputContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        inputContainer.setBackgroundDrawable(themeManager.loadDrawable(
                activity, "edittext_bg.9.png"));
        panel.addView(inputContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        inputEditText = new EditText(activity);
        inputEditText.setMaxLines(3);
        inputEditText.setBackgroundColor(Color.TRANSPARENT);
        inputEditText.setTextColor(Color.BLACK);
        inputEditText.setPadding(0, 0, 0, DensityUtils.dpToPx(activity, 3));
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        inputEditText.addTextChangedListener(this);
        inputContainer.addView(inputEditText, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        expressionButton = new ImageView(activity);
        expressionButton.setOnClickListener(this);
        expressionButton.setPadding(0, 0, 0, DensityUtils.dpToPx(activity, 3));
        expressionButton.setImageDrawable(themeManager.createStateDrawable(
                activity, "details_expression_btn_default.png",
                "details_expression_btn_pressed.png"));
        inputContainer.addView(expressionButton, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        voiceButton = new ImageView(activity);
        voiceButton.setOnClickListener(this);
        voiceButton.setPadding(0, 0, 0, DensityUtils.dpToPx(activity, 3));
        voiceButton.setImageDrawable(themeManager.createStateDrawable(
                activity, "details_voice_btn_default.png",
                "details_voice_btn_pressed.png"));
        inputContainer.addView(voiceButton, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Vertical padding of the hold-to-talk button, 12 dp.
        int a2 = DensityUtils.dpToPx(activity, 12);
        pressTalkButton = new TextView(activity);
        pressTalkButton.setVisibility(View.INVISIBLE);
        pressTalkButton.setTextColor(Color.BLACK);
        pressTalkButton.setGravity(Gravity.CENTER);
        pressTalkButton.setPadding(0, a2, 0, a2);
        // Press, drag and release on this button are handled by onTouch.
        pressTalkButton.setOnTouchListener(this);
        pressTalkButton.setText(LocaleStrings.getString(
                "chatbottom_presstalk"));
        pressTalkButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                "voicebar_default.9.png", "voicebar_pressed.9.png"));
        pressTalkButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        panel.addView(pressTalkButton, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        sendButton = new TextView(activity);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                "details_more_btn_default.png", "details_more_btn_pressed.png"));
        sendButton.setOnClickListener(this);
        toolbarLayout.addView(sendButton,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputEditText.setOnTouchListener(new ChatBottomTouchListener(this));
    }

    /**
     * Builds panelLayout, hidden at first, with the graffiti grid centred vertically in a 110 dp
     * high holder. The layout is added below the toolbar. It must run before initExpressionPanel,
     * which adds to panelLayout.
     */
    @SuppressWarnings("deprecation")
    private void initGraffitiGrid() {
        graffitiAdapter = new GraffitiAdapter(activity);

        panelLayout = new RelativeLayout(activity);
        panelLayout.setBackgroundDrawable(themeManager.loadDrawable(activity, "chat_layout_bg.9.png"));
        panelLayout.setVisibility(RelativeLayout.GONE);

        expressionGrid = new GridView(activity);
        // setOverScrollMode is looked up by reflection. If the lookup or the call fails, the
        // exception is only printed and the grid keeps its default over-scroll behaviour.
        try {
            Method m = expressionGrid.getClass().getMethod(
                    "setOverScrollMode", int.class);
            m.setAccessible(true);
            m.invoke(expressionGrid, View.OVER_SCROLL_NEVER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Fits as many 60 dp columns as the width allows and spreads the leftover space evenly
        // between them, with 12 dp gaps.
        expressionGrid.setNumColumns(GridView.AUTO_FIT);
        expressionGrid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        expressionGrid.setColumnWidth(DensityUtils.dpToPx(activity, columnWidth));
        expressionGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        expressionGrid.setHorizontalSpacing(DensityUtils.dpToPx(activity, gridSpacing));
        expressionGrid.setVerticalSpacing(DensityUtils.dpToPx(activity, gridSpacing));
        expressionGrid.setAdapter(graffitiAdapter);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout holder = new RelativeLayout(activity);
        holder.addView(expressionGrid, lp);
        panelLayout.addView(holder, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(activity, panelHeight));

        addView(panelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        expressionGrid.setOnItemClickListener(new ChatBottomMenuClickListener(this));
    }

    /**
     * Needs inputEditText, panelLayout and expressionNames, so it must run after
     * initExpressionNames, initInputBar and initGraffitiGrid. It adds a default tab from the 30
     * emoji names, then one entry for each downloaded expression record whose file exists.
     */
    private void initExpressionPanel() {
        expressionPanel = new ExpressionPanel(activity, fragment, inputEditText,
                DensityUtils.dpToPx(activity, panelHeight));

        Drawable imgDrawable = ImageLoader.getInstance().loadDrawable(activity,
                StoragePaths.emojiPath + expressionNames[0] + ".png");
        expressionPanel.addItems("default", imgDrawable, imgDrawable, expressionNames,
                "expression_del.png", 2);

        GoodsSqliteHelper goodSqlHelper = new GoodsSqliteHelper(activity);
        // Only records of the EXPRESSION goods type are loaded here. Graffiti is handled by
        // graffitiAdapter.
        List<DownloadRecord> expressions = goodSqlHelper.query(GoodsType.EXPRESSION.getCode());
        for (int i = 0; i < expressions.size(); i++) {
            DownloadRecord record = expressions.get(i);
            // This file name must be built the same way as in onGoodsStatusChanged. Records whose file is
            // not on disk are skipped.
            String realFileName = StoragePaths.expressionDir + FileUtils.toSafeFileName(record.getFileName())
                    + "." + FileUtils.getFileExtension(record.getFileName());
            if (new File(realFileName).exists()) {
                expressionPanel.loadEmojiFile(realFileName);
            }
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        panelLayout.addView(expressionPanel, lp);
        // Queued on the panel's message queue, so it runs after the current call returns instead
        // of inside initialize.
        expressionPanel.post(new ExpressionPanelPostRunnable(this));
    }

    /**
     * Stores a PhotoPicker with cropping and delete turned off, so onActivityResult can forward
     * results to it while the profile dialog is not showing.
     */
    final void showChatDialog() {
        this.chatDialog = new PhotoPicker(
                fragment);
        this.chatDialog.setCropEnabled(false);
        this.chatDialog.setDeleteOption(false);
        this.chatDialog.setListener(chatListener);
    }

    /**
     * Each call creates a new utility instance, recognizer and dialog; nothing is kept in fields.
     * The recognition session is shown through RecognizerDialog, and its results go to
     * RecognizerResultListener.
     */
    private void startVoiceRecognition() {
        SpeechUtility.createUtility(activity, "appid=" + "YOUR_APP_ID");
        SpeechRecognizer speechRecognizer = SpeechRecognizer.createRecognizer(
                activity, new RecognizerInitListener(this));
        speechRecognizer.setParameter("params", null);
        speechRecognizer.setParameter("appid", "YOUR_APP_ID");

        // Recognition is set to Mandarin Chinese.
        speechRecognizer.setParameter("language", "zh_cn");
        speechRecognizer.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter("vad_bos", "4000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        speechRecognizer.setParameter("vad_eos", "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer.setParameter("asr_ptt", "1");
        // 设置无匹配结果时是否返回错误
        speechRecognizer.setParameter("asr_nomatch_error", "false");
        speechRecognizer.setParameter("keep_alive", "1");
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        // The audio path includes the current time in milliseconds, so each session writes a
        // separate .pcm file under StoragePaths.audioDir.
        speechRecognizer.setParameter("audio_format", 3 + "");
        speechRecognizer.setParameter(
                "asr_audio_path",
                StoragePaths.audioDir + "/audio_" + System.currentTimeMillis() + ".pcm");
        RecognizerDialog recoDialog = new RecognizerDialog(activity, new RecognizerInitListener(this));
        recoDialog.setListener(new RecognizerResultListener(this));
        recoDialog.show();

    }

    public View getSendButton() {
        return sendButton;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    /**
     * Produces names 1-based: index 0 becomes "emoji_1" and index 29 becomes "emoji_30".
     */
    void initExpressionNames() {
        for (int i = 0; i < expressionNames.length; i++) {
            expressionNames[i] = "emoji_" + (i + 1);
        }
    }

    /**
     * Modes 1, 3, 4 and 5 show the text box and set the send button from the current text. Mode 2
     * shows hold-to-talk and always uses the "more" style. Mode 3 is the only one that focuses the
     * text box and opens the keyboard; the others hide it. Mode 4 opens the graffiti grid and mode
     * 5 the expression panel; modes 1 to 3 hide the panel. Example: setMode(4) with text "hi"
     * shows the send label and the grid. Other values only store the mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        int paddingValue = DensityUtils.dpToPx(activity, 5);

        switch (mode) {
            case 1:
                // Uses isEmpty rather than the isBlank used in onTextChanged and onClick.
                if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                    sendButton.setText("");
                    sendButton.setPadding(0, 0, 0, 0);
                    sendMode = false;
                    sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                            "details_more_btn_default.png", "details_more_btn_pressed.png"));
                } else {
                    sendButton.setText(LocaleStrings.getString("chatbottom_sendmessage"));
                    sendButton.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
                    sendMode = true;
                    sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                            "details_send_btn_default.png", "details_send_pressed.png"));
                }

                leftButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                        "details_voice_btn_default.png", "details_voice_btn_pressed.png"));
                inputContainer.setVisibility(View.VISIBLE);
                pressTalkButton.setVisibility(View.INVISIBLE);
                AppUtils.hideKeyboard(activity);
                hidePanel();
                break;

            // Leaves the typed text in place but hides its container, so the text is still there
            // when a text mode returns.
            case 2:
                sendButton.setText("");
                sendButton.setPadding(0, 0, 0, 0);
                sendMode = false;
                sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                        "details_more_btn_default.png", "details_more_btn_pressed.png"));
                leftButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                        "details_keyboard_btn_default.png", "details_keyboard_btn_pressed.png"));
                inputContainer.setVisibility(View.GONE);
                pressTalkButton.setVisibility(View.VISIBLE);
                AppUtils.hideKeyboard(activity);
                hidePanel();
                break;

            case 3:
                if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                    sendButton.setText("");
                    sendButton.setPadding(0, 0, 0, 0);
                    sendMode = false;
                    sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                            "details_more_btn_default.png", "details_more_btn_pressed.png"));
                } else {
                    sendButton.setText(LocaleStrings.getString("chatbottom_sendmessage"));
                    sendButton.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
                    sendMode = true;
                    sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                            "details_send_btn_default.png", "details_send_pressed.png"));
                }

                leftButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                        "details_voice_btn_default.png", "details_voice_btn_pressed.png"));
                inputContainer.setVisibility(View.VISIBLE);
                pressTalkButton.setVisibility(View.INVISIBLE);
                // The panel is hidden before the keyboard opens, so the two never show together.
                hidePanel();
                inputEditText.requestFocus();
                AppUtils.showKeyboard(activity, inputEditText);
                break;

            case 4:
                if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                    sendButton.setText("");
                    sendButton.setPadding(0, 0, 0, 0);
                    sendMode = false;
                    sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                            "details_more_btn_default.png", "details_more_btn_pressed.png"));
                } else {
                    sendButton.setText(LocaleStrings.getString("chatbottom_sendmessage"));
                    sendButton.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
                    sendMode = true;
                    sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                            "details_send_btn_default.png", "details_send_pressed.png"));
                }

                leftButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                        "details_voice_btn_default.png", "details_voice_btn_pressed.png"));
                inputContainer.setVisibility(View.VISIBLE);
                pressTalkButton.setVisibility(View.INVISIBLE);
                AppUtils.hideKeyboard(activity);
                showPanel(0);
                break;

            case 5:
                if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                    sendButton.setText("");
                    sendButton.setPadding(0, 0, 0, 0);
                    sendMode = false;
                    sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                            "details_more_btn_default.png", "details_more_btn_pressed.png"));
                } else {
                    sendButton.setText(LocaleStrings.getString("chatbottom_sendmessage"));
                    sendButton.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
                    sendMode = true;
                    sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                            "details_send_btn_default.png", "details_send_pressed.png"));
                }

                leftButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                        "details_voice_btn_default.png", "details_voice_btn_pressed.png"));
                inputContainer.setVisibility(View.VISIBLE);
                pressTalkButton.setVisibility(View.INVISIBLE);
                AppUtils.hideKeyboard(activity);
                showPanel(1);
                break;

        }
    }

    /**
     * While the profile dialog opened by onClick is active, results go to it; otherwise they go to
     * the photo picker, if one was created. If the target is null, the result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (userInfoShowing) {
            if (null != userInfoDialog) {
                userInfoDialog.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            if (chatDialog != null) {
                chatDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void setExtraClickListener(View.OnClickListener extraClickListener) {
        this.extraClickListener = extraClickListener;
    }

    /**
     * Order matters: names before the expression panel, toolbar before input bar, the grid's
     * panelLayout before the expression panel, and recordDialog before the recorder that uses it.
     * setMode(1) needs all views, because it reads inputEditText and restyles the buttons.
     */
    public void initialize(BaseFragment fragment) {
        this.fragment = fragment;
        setClickable(false);
        setOrientation(VERTICAL);
        initExpressionNames();
        initToolbar();
        initInputBar();
        initGraffitiGrid();
        initExpressionPanel();
        initRecordDialog();
        setMode(1);
        recorder = new MediaRecorderUtil(activity,
                ConnectManager.getInstance());
        recorder.setMediaRecordDialog(recordDialog);
    }

    /**
     * EXPRESSION builds the file path the same way as initExpressionPanel and loads the file only
     * if it exists. Either way it invalidates the panel so it redraws. GRAFFIT only refreshes the
     * grid adapter if it has been created.
     */
    @Override
    public void onGoodsStatusChanged(GoodsType type, long id, String fileName) {
        switch (type) {
            case GRAFFIT:
                if (null != graffitiAdapter) {
                    graffitiAdapter.refresh();
                }
                break;

            case EXPRESSION:
                String realFileName = StoragePaths.expressionDir + FileUtils.toSafeFileName(fileName) + "."
                        + FileUtils.getFileExtension(fileName);
                if (new File(realFileName).exists()) {
                    expressionPanel.loadEmojiFile(realFileName);
                }

                expressionPanel.invalidate();
                break;

        }

    }

    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * Called with false on ACTION_DOWN, so leftButton and sendButton ignore clicks while the user
     * holds to talk. ACTION_UP and ACTION_CANCEL turn them back on.
     */
    public void setSendEnabled(boolean enabled) {
        leftButton.setClickable(enabled);
        sendButton.setClickable(enabled);
    }

    /**
     * Returns true only when it actually hid a visible panel. It returns false if the panel is not
     * built yet or already hidden. Unlike setMode, it does not change mode.
     */
    public boolean dismissPanel() {
        if (panelLayout != null && panelLayout.getVisibility() == View.VISIBLE) {
            panelLayout.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void hidePanel() {
        if (null != panelLayout) {
            panelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Passes false to the recorder, the same value a release after an upward drag passes. It does
     * nothing before initialize creates the recorder.
     */
    public void stopRecording() {
        if (null != recorder) {
            recorder.stopRecording(false);
        }
    }

    /**
     * Every click first checks the profile. If the user info is present but sex or age is -1, or
     * area or nickname is empty, the profile dialog opens and the click goes no further. If
     * getUserInfo returns null, this check is skipped.
     */
    @Override
    public void onClick(View v) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (null != userInfo) {
            int sex = userInfo.getSex();
            int age = userInfo.getAge();
            String area = userInfo.getArea();
            String nick = userInfo.getNickName();

            if (sex == -1 || age == -1 || StringUtils.isEmpty(area) || StringUtils.isEmpty(nick)) {
                // Makes onActivityResult forward results to this dialog until it is dismissed.
                userInfoShowing = true;
                userInfoDialog = new UserInfoDialog(activity, fragment);
                userInfoDialog.setCallBack(new SendCallBack(this));

                userInfoDialog
                        .setOnDismissListener(new UserInfoDismissListener(this));
                userInfoDialog.show();
                return;
            }
        }

        if (v == voiceButton) {
            startVoiceRecognition();
            return;
        }

        // 表情按钮：打开表情面板，已打开时切回普通输入模式
        if (v == expressionButton) {
            if (mode != 5) {
                setMode(5);
            } else {
                setMode(1);
            }
            return;
        }

        // Switches mode when the text is blank, when the left button was pressed, or when in voice
        // mode. leftButton goes to mode 3 from 2 and to 2 from any other mode. sendButton goes to
        // 1 from 4 and to 4 otherwise. Example: mode 1 with text "hello" and sendButton falls to
        // the send branch, but the same press in mode 2 opens the grid.
        if (StringUtils.isBlank(inputEditText.getText().toString()) || v == leftButton || mode == 2) {
            if (mode == 1) {
                if (v == leftButton) {
                    setMode(2);
                } else if (v == sendButton) {
                    setMode(4);
                }
            } else if (mode == 2) {
                if (v == leftButton) {
                    setMode(3);
                } else if (v == sendButton) {
                    setMode(4);
                }
            } else if (mode == 3) {
                if (v == leftButton) {
                    setMode(2);
                } else if (v == sendButton) {
                    setMode(4);
                }
            } else if (mode == 4) {
                if (v == leftButton) {
                    setMode(2);
                } else if (v == sendButton) {
                    setMode(1);
                }
            } else if (mode == 5) {
                if (v == leftButton) {
                    setMode(2);
                } else if (v == sendButton) {
                    setMode(4);
                }
            }
        } else {
            // Repeated taps reported as fast clicks are dropped, so one message is not sent twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // If the text contains a sensitive word, a toast is shown, nothing is sent and the
            // text is kept.
            if (SensitiveWordFilter.getInstance().containsSensitive(inputEditText.getEditableText().toString())) {
                String stringTip = LocaleStrings.getString("sensitive_warn_tip");
                Toast.makeText(activity, stringTip, Toast.LENGTH_SHORT).show();
                return;
            }
            if (null != extraClickListener) {
                extraClickListener.onClick(sendButton);
            }
        }
    }

    /**
     * Switches the send button between the send label and the "more" icon only when the text
     * crosses between blank and non-blank. Whitespace-only text counts as blank.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isBlank(s.toString())) {
            if (!sendMode) {
                sendButton.setText(LocaleStrings.getString("chatbottom_sendmessage"));
                int paddingValue = DensityUtils.dpToPx(activity, 5);
                sendButton.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
                sendMode = true;
                sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                        "details_send_btn_default.png", "details_send_pressed.png"));
            }
        } else {
            if (sendMode) {
                sendButton.setText("");
                sendButton.setPadding(0, 0, 0, 0);
                sendMode = false;
                sendButton.setBackgroundDrawable(themeManager.createStateDrawable(activity,
                        "details_more_btn_default.png", "details_more_btn_pressed.png"));
            }
        }
    }

    /**
     * On press: blocks ViewPager swipes, disables the other buttons, starts recording unless the
     * press came too fast, and stops voice playback. Moves track upward or downward drags against
     * dragDistance. Release or cancel undoes this and stops the recorder.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 查找外层 ViewPager，按住说话时禁止其拦截触摸事件
                if (scrollParent == null) {
                    ViewParent parent = null;
                    // Walks up from this view's parent until a ViewPager or the root is reached. A
                    // found pager is cached; if none is found, the search runs again on the next
                    // press.
                    while ((parent = parent != null ? parent.getParent() : this.getParent()) != null) {
                        if (parent instanceof ViewPager) {
                            scrollParent = parent;
                            break;
                        }
                    }
                }
                if (scrollParent != null) {
                    scrollParent.requestDisallowInterceptTouchEvent(true);
                }
                inReleaseSendState = false;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                setSendEnabled(false);
                // A press within 1200 ms of the previous click check counts as too fast. Both the
                // start and the ACTION_UP stop of the recorder are skipped for that press.
                tooFast = ClickUtils.isFastClick(1200);
                if (!tooFast) {
                    recorder.startRecording();
                }
                VoicePlayer.getInstance().stop();
                lastY = (int) event.getY();
                pressTalkButton.setPressed(true);
                pressTalkButton.setText(LocaleStrings.getString("chatbottom_releasesend"));
                break;

            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                // Velocity is in pixels per 500 ms. Only its sign is used, to tell upward
                // (negative) motion from downward motion.
                velocityTracker.computeCurrentVelocity(500);
                System.out.printf("event.getY():%f\n", event.getY());
                int y = (int) event.getY();

                if (!inReleaseSendState) {
                    // 移动方向朝上，进入释放发送模式
                    if (velocityTracker.getYVelocity() < 0) {
                        // Example with dragDistance 140 px: lastY 400 and an upward move to y 250
                        // gives 150 > 140, so the dialog switches to RELEASESEND and lastY becomes
                        // 250. If the finger stops or moves down first, lastY follows it and the
                        // count starts again.
                        if (lastY - y > dragDistance) {
                            recordDialog.setAction(RecordAction.RELEASESEND);
                            lastY = y;
                            inReleaseSendState = true;
                        }
                    } else {
                        lastY = y;
                    }
                }
                // Runs on the same event just after the switch, but the velocity is still
                // negative, so it only resets lastY. Switching back needs a separate downward run
                // longer than dragDistance.
                if (inReleaseSendState) {
                    if (velocityTracker.getYVelocity() > 0) {
                        if (y - lastY > dragDistance) {
                            recordDialog.setAction(RecordAction.CONTINUERECORD);
                            lastY = y;
                            inReleaseSendState = false;
                        }
                    } else {
                        lastY = y;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (scrollParent != null) {
                    scrollParent.requestDisallowInterceptTouchEvent(false);
                }
                setSendEnabled(true);
                if (!tooFast) {
                    // The recorder receives true unless the finger was dragged into the
                    // release-send state.
                    recorder.stopRecording(!inReleaseSendState);
                }
                pressTalkButton.setPressed(false);
                pressTalkButton.setText(LocaleStrings.getString("chatbottom_presstalk"));
                velocityTracker.clear();
                velocityTracker.recycle();
                break;

            // Restores the button, the other buttons and the pager the same way as release, for
            // example when a parent takes over the touch.
            case MotionEvent.ACTION_CANCEL:
                if (scrollParent != null) {
                    scrollParent.requestDisallowInterceptTouchEvent(false);
                }
                setSendEnabled(true);
                pressTalkButton.setPressed(false);
                pressTalkButton.setText(LocaleStrings.getString("chatbottom_presstalk"));
                recorder.stopRecording(!inReleaseSendState);
                velocityTracker.clear();
                velocityTracker.recycle();
                break;

        }
        // Consuming every event, including ACTION_DOWN, makes the button receive the later MOVE,
        // UP and CANCEL events.
        return true;
    }

}
