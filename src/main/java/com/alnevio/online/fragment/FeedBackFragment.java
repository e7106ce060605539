/*
 * A feedback form: a multi-line edit limited to 140 characters sits above a commit button in the
 * bottom-right corner, with the title bar turned on. Every text change is written to
 * GlobalDataStore under the key "feedback" and committed. onActivityCreated puts the stored draft
 * back, so unsent text survives the screen being closed. The commit button's clicks go to
 * CommitClickListener.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alnevio.online.utils.AppConfig;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.GlobalDataStore;
import com.alnevio.online.utils.DataEditor;

//片段，意见反馈，发送意见反馈
public class FeedBackFragment extends BaseViewFragment implements
        TextWatcher {
    AppConfig appConfig;
    EditText feedbackEdit;
    private Button commitButton;
    ProgressDialog progressDialog;
    FeedbackSender sender;
    GlobalDataStore localStore;
    private DataEditor preferenceEditor;

    protected View createContentView() {
        RelativeLayout contentLayout = new RelativeLayout(this.activity);
        contentLayout.setBackgroundDrawable(this.resources.loadDrawable(this.activity,
                "feedbackedit_bg.9.png"));
        contentLayout.setClickable(false);
        // FrameLayout params, because this view is placed in BaseViewFragment's FrameLayout. It
        // gets 10 dp margins on every side, and the padding below adds 14 dp at the sides and 10
        // dp at top and bottom.
        android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int padding = DensityUtils.dp(this.activity, 10);
        layoutParams.setMargins(padding, padding, padding, padding);
        contentLayout.setLayoutParams(layoutParams);
        int horizontalPadding = DensityUtils.dp(this.activity, 14);
        contentLayout.setPadding(horizontalPadding, padding, horizontalPadding,
                padding);

        commitButton = new Button(this.activity);
        commitButton.setText(LocaleStrings.getString("commit"));
        commitButton.setId(1);
        commitButton.setTextColor(Color.WHITE);
        commitButton.setClickable(true);
        commitButton.setBackgroundDrawable(this.resources.createStateDrawable(this.activity,
                "userinfodialog_send.png", "userinfodialog_send_pressed.png"));
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        feedbackEdit = new EditText(this.activity);
        feedbackEdit.setHint(LocaleStrings.getString("feededitinfo"));
        feedbackEdit.setPadding(0, 0, 0, 0);
        feedbackEdit.setId(16908291);
        feedbackEdit.setGravity(51);
        feedbackEdit.setTextSize(2, 16.0F);
        feedbackEdit.setTextColor(Color.BLACK);
        feedbackEdit.setHintTextColor(Color.GRAY);
        feedbackEdit.addTextChangedListener(this);
        // Longer input is cut to 140 characters, pasted text included.
        InputFilter filter = new InputFilter.LengthFilter(140);
        feedbackEdit.setFilters(new InputFilter[]{filter});
        // With no background on the edit, only the layout's 9-patch frame shows.
        feedbackEdit.setBackgroundDrawable(null);

        RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The edit fills the space over the button. The button's id must be set
        // before this rule is added.
        editLayoutParams.addRule(RelativeLayout.ABOVE, this.commitButton.getId());


        contentLayout.addView(this.feedbackEdit, editLayoutParams);
        contentLayout.addView(this.commitButton, buttonLayoutParams);
        return contentLayout;
    }


    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(LocaleStrings.getString("feedback"));

        commitButton.setOnClickListener(new CommitClickListener(this));

        // setText fires onTextChanged, so restoring writes the same draft back. When nothing is
        // stored, it stores an empty string under the key.
        if (localStore.contains("feedback"))
            feedbackEdit.setText(localStore.getString(
                    "feedback", ""));
        else
            this.feedbackEdit.setText("");
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, before onCreateView builds the view. super.onCreate runs first because
        // it sets activity, which the store lookup uses.
        setShowTitleBar(true);
        this.appConfig = AppConfig.getInstance();
        this.localStore = GlobalDataStore.getInstance(this.activity);
        this.preferenceEditor = this.localStore.getEditor();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Writes and commits on every change, so the stored draft tracks the edit, empty text
        // included.
        this.preferenceEditor.putString("feedback", s.toString());
        this.preferenceEditor.commit();
    }
}
