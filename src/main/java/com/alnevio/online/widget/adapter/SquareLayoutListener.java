package com.alnevio.online.widget.adapter;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

/**
 * Makes a grid cell square once layout has run, by setting its height to its measured width.
 */
class SquareLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
      SquareLayoutListener(UserGridAdapter owner, View view) {
    this.owner = owner;
    this.view = view;
}
      final View view;
      final UserGridAdapter owner;

      // 布局完成后将高度设为与宽度相同
      @Override
      public void onGlobalLayout() {
    int width = view.getWidth();
    // Removes itself first, so the new layout params below do not trigger this listener again in a
    // loop.
    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    // The height is the width read above, so a 240 px wide cell becomes 240 px tall.
    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width));
}
}
