/*
 * Lets the user rename a group through a single edit box capped at 8 characters, with a save
 * action in the title bar. The group id comes from the "key_group" argument in onCreate. On save,
 * the trimmed text is checked for emptiness, a non-cancelable progress dialog is shown, and
 * ConnectManager.groupReName is called with a GroupRenameCallback holding this fragment.
 */
package com.alnevio.online.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.alnevio.online.extendlib.correspondence.ConnectManager;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.utils.StringUtils;

/**
 * 修改房间名称页面
 *
 */
public class UpdateRoomNameFragment extends BaseViewFragment implements View.OnClickListener {

    private EditText nameEdit;
    ProgressDialog progressDialog;
    /**
     * Id of the group to rename; it stays 0 when no arguments are given or the key is absent,
     * since Bundle.getLong defaults to 0.
     */
    public long groupId;

    @Override
    protected View createContentView() {
        int padding = DensityUtils.dip2px(activity, 10);
        
        RelativeLayout layout = new RelativeLayout(activity);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        
        nameEdit = new EditText(activity);
        nameEdit.setSingleLine();
        // LengthFilter drops typed or pasted characters beyond the eighth, so at most 8 reach the
        // save step.
        InputFilter[] filters = {new InputFilter.LengthFilter(8)};
        nameEdit.setFilters(filters);
        nameEdit.setBackgroundDrawable(resources.loadDrawable(activity, "findlayout.9.png"));
        RelativeLayout.LayoutParams nameEditParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameEditParams.leftMargin = padding;
        nameEditParams.rightMargin = padding;
        nameEditParams.topMargin = padding;
        nameEditParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(nameEdit, nameEditParams);
        
        return layout;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(LocaleStrings.getString("running_tip"));
        // Neither the back key nor an outside touch dismisses the dialog, so the screen stays
        // blocked while the rename request is pending.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        setTitle(LocaleStrings.getString("group_name"));
        titleRightText.setVisibility(View.VISIBLE);
        titleRightText.setText(LocaleStrings.getString("savedata"));
        titleRightText.setOnClickListener(this);

        // RoomNameEmojiWatcher receives each text change of the name box and is given this
        // fragment to act on.
        RoomNameEmojiWatcher watcher = new RoomNameEmojiWatcher(this);
        nameEdit.addTextChangedListener(watcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = new Bundle();
        args = getArguments();
        if (args != null) {
            groupId = args.getLong("key_group");
        }
        //  显示标题
        setShowTitleBar(true);
    }
    
    @Override
    public void onClick(View v) {
        if (v == titleRightText) {
            // 检查输入合法性
            String v1 = nameEdit.getText().toString().trim();
            if (StringUtils.isEmpty(v1)) {
                showToast(LocaleStrings.getString("broadcast_edit_warn_tip"));
                return;
            }
            progressDialog.show();
            ConnectManager.getInstance().groupReName(groupId, v1, new GroupRenameCallback(this));
        }
    }
}
