/*
 * Edits one of two profile fields, chosen by the "type" argument: 0 for nickname (at most 12
 * characters) and 1 for signature (at most 50). The box is prefilled from the "value" argument, or
 * from UserManager's current user info when that value is empty. On confirm, the trimmed text is
 * checked with StringUtils.isIllegalText, the nickname's length and the sensitive-word filter. If
 * all pass, the type and text are set as the activity result and the host activity finishes.
 */
package com.alnevio.online.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alnevio.online.manager.UserManager;
import com.alnevio.online.type.SensitiveType;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.SensitiveWordFilter;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.StringUtils;

/**
 * 玩家信息修改页面
 *
 */
public class UpdateUserInfoFragment extends BaseViewFragment implements View.OnClickListener {

    private EditText editText;
    /**
     * UserManager singleton, set in onCreate, which runs before onActivityCreated reads user info
     * from it.
     */
    private UserManager socialManager;
    /**
     * 0 means nickname and 1 means signature; any other value gets the default nickname title but
     * no length filter, no prefill and no field-specific check on confirm.
     */
    private int editType = 0;
    @Override
    protected View createContentView() {
        int padding = DensityUtils.dip2px(activity, 10);

        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        editText = new EditText(activity);
        editText.setBackgroundDrawable(resources.loadDrawable(activity, "findlayout.9.png"));
        RelativeLayout.LayoutParams nameEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameEditParams.leftMargin = padding;
        nameEditParams.rightMargin = padding;
        nameEditParams.topMargin = padding;
        nameEditParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(editText, nameEditParams);

        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = this.getArguments();
        // Default title, replaced below only when editType is 1.
        setTitle(LocaleStrings.getString("nickname_edit"));

        if (args != null) {
            editType = args.getInt("type");
        }

        if(editType == 0) {
            setTitle(LocaleStrings.getString("nickname_edit"));
            if (editText != null) {
                InputFilter[] filters = {new InputFilter.LengthFilter(12)};
                editText.setFilters(filters);
                String nickameString;
                // Requires non-null arguments carrying a "value" string, since both are
                // dereferenced here; an empty string means the stored nickname is used instead.
                if (args.getString("value").equals("")) {
                    nickameString = socialManager.getUserInfo().getNickName().toString();
                } else {
                    nickameString = args.getString("value");
                }
                editText.setText(nickameString);
            }
        } else if(editType == 1) {
            setTitle(LocaleStrings.getString("editsignature"));
            if (editText != null) {
                InputFilter[] filters = {new InputFilter.LengthFilter(50)};
                editText.setFilters(filters);
                String signString;
                if (args.getString("value").equals("")) {
                    signString = socialManager.getUserInfo().getSign();
                } else {
                    signString = args.getString("value");
                }
                editText.setText(signString);
            }
        }
        bindKeyListener(editType);

        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(LocaleStrings.getString("confirm"));
        titleRightText.setOnClickListener(this);

        UserNameEmojiWatcher watcher = new UserNameEmojiWatcher(this);
        editText.addTextChangedListener(watcher);
    }

    // 绑定输入框的按键监听
    private void bindKeyListener(final int type) {
        editText.setOnKeyListener(new EditKeyListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v == titleRightText) {
            Analytics.onEvent(activity, "Improve_data");
            Intent resultData = new Intent();
            String v1 = editText.getText().toString().trim();
            if(editType == 0) {
                // A nickname is rejected if it is illegal text or longer than 12 characters; for
                // example, a 13-character trimmed name shows the illegal-nickname toast and the
                // screen stays open.
                if (StringUtils.isIllegalText(v1) || v1.length() > 12) {
                    showToast(LocaleStrings.getString("sava_userinfo_nickname_illegal_tip"));
                    return;
                }
            } else if (editType == 1) {
                // Signatures are checked for illegal text only; their length is bounded by the
                // 50-character filter set when the screen opened.
                if (StringUtils.isIllegalText(v1)) {
                    showToast(LocaleStrings.getString("save_userinfo_sign_illegal_tip"));
                    return;
                }
            }
            // Both field types are screened with SensitiveType.NAME_TEXT, and only text that
            // passes is returned; otherwise a warning toast is shown and the screen stays open.
            if (!SensitiveWordFilter.getInstance().containsSensitiveWithType(v1, SensitiveType.NAME_TEXT)) {
                resultData.setClass(activity, EditUserInfoFragment.class);
                resultData.putExtra("type", editType);
                resultData.putExtra("value", v1);
                // The result carries "type" and "value" so the receiver knows which field the text
                // belongs to; finish() then closes the host activity.
                setResult(17, resultData);
                activity.finish();
            } else {
                showToast(LocaleStrings.getString("sensitive_warn_tip"));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 显示标题
        setShowTitleBar(true);
        // 显示loading
        setShowLoading(true);
        socialManager = UserManager.getInstance();
    }

}
