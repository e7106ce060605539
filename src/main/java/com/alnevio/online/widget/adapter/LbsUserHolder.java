/*
 * Caches the subviews of one FriendItemView row for LbsUserAdapter. The fields are filled once
 * when a row is created and read on every later bind of that row.
 */
package com.alnevio.online.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LbsUserHolder {
    final LbsUserAdapter owner;

    LbsUserHolder(LbsUserAdapter adapter) {
        owner = adapter;
    }

    ImageView avatarView; //头像视图
    TextView nameView; //姓名视图
    LinearLayout backgroundLayout; //背景布局

    TextView ageView; //年龄视图
    ImageView genderIcon; //性别图标
    ImageView extraIcon; //附加图标

    TextView distanceView; //距离视图
    View hiddenView; //隐藏按钮
    TextView signView; //签名视图
}
