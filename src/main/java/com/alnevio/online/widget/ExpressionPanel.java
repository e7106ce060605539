/*
 * Lays out an emoji/expression picker: a ViewPager of grid pages, a page indicator, a divider, and
 * a scrollable tab bar with one tab per item group. Each addItems / addItemsWithTag call splits a
 * group's strings into pages whose cell size comes from the panel height and row count, and whose
 * column count comes from the screen width. It creates one grid per page and adds one tab. Every
 * group is also recorded in pendingItems, so refresh can tear the views down and replay all groups
 * when the layout width changes. loadEmojiFile reads a zip's config into a static cache and adds
 * its entries as a group.
 */
package com.alnevio.online.widget;

import android.view.View;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alnevio.online.domain.ZipResource;
import com.alnevio.online.utils.AppUtils;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.ZipResourceUtils;
import com.alnevio.online.widget.adapter.FaceAdapter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ExpressionPanel extends RelativeLayout {
    public static final int DIVIDER_COLOR = Color.rgb(240, 240, 240);
    /**
     * Static map from zip path to that zip's parsed config, shared by all panels.
     */
    static HashMap emojiCache = new HashMap();
    ExpressionPagerAdapter pagerAdapter;
    private List pages;
    Context context;
    Fragment fragment;
    EditText inputField;
    private ViewPager viewPager;
    PageIndicator indicator;
    ExpressionTabBar tabBar;
    private int panelHeight;
    private int lastWidth;
    private int paddingBottom = 20;
    /**
     * Every group added outside a rebuild, kept in order so that refresh can recreate the tabs in
     * the same sequence.
     */
    private ArrayList pendingItems = new ArrayList();
    private int paddingTop = 10;
    /**
     * True only while refresh replays pendingItems, so the replayed groups are not recorded a
     * second time.
     */
    private boolean rebuildView = false;

    public ExpressionPanel(Context context, Fragment fragment, EditText editText, int i) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        this.inputField = editText;
        this.panelHeight = i;
        initViews();
    }

    // Adds columns while the gap between them stays at least 15dp, then drops one if the gap is 5dp or less
    private int calcColumns(int i) {
        // The screen width is also stored in lastWidth, so onLayout treats the next width change
        // as a reason to refresh. Example at 3x density: width 1080, cell 200, 15dp = 45px, 5dp =
        // 15px. Four columns leave gaps of (1080-800)/5 = 56, which is not below 45, so the loop
        // goes on. Five columns leave gaps of (1080-1000)/6 = 13.3, which stops the loop. Since
        // 13.3 is not above 15, the result is 4.
        int screenWidth = this.lastWidth = AppUtils.getActivityWidth((Activity) this.context);
        int maxSpacing = DensityUtils.dpToPx(this.context, 15);
        int minSpacing = DensityUtils.dpToPx(this.context, 5);
        int i2 = 1;
        for (int i3 = 1; i3 < 1000; i3++) {
            float spacing = (float) (screenWidth - i3 * i) / (i3 + 1);
            if (spacing < maxSpacing) {
                int columns = i3;
                if (!(spacing > minSpacing)) {
                    columns--;
                }
                // Returns 1 when the cell is too wide for even one column to leave a gap over 5dp.
                return columns != 0 ? columns : i2;
            }
        }
        return i2;
    }

    private GridView createGrid(String[] strArr, int i, int i2, String str) {
        GridView gridView = new ExpressionGridView(this, this.context);
        int spacing = DensityUtils.dpToPx(this.context, this.paddingTop);
        gridView.setPadding(0, spacing, 0, DensityUtils.dpToPx(this.context, this.paddingBottom));
        gridView.setNumColumns(i2);
        gridView.setColumnWidth(i);
        gridView.setVerticalSpacing(spacing);
        gridView.setHorizontalSpacing(spacing);
        // Mode 2 is GridView.STRETCH_COLUMN_WIDTH: columns widen to fill any leftover width.
        gridView.setStretchMode(2);
        try {
            // A failed lookup is only logged.
            Method method = gridView.getClass().getMethod("setOverScrollMode", Integer.TYPE);
            method.setAccessible(true);
            method.invoke(gridView, View.OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FaceAdapter adapter = new FaceAdapter(this.context, strArr, i, i2, str);
        gridView.setAdapter(adapter);
        gridView.setSelector(ImageLoader.getInstance().createStateDrawable(this.context, "", "expression_face_click.png"));
        gridView.setOnItemClickListener(new ExpressionItemClickListener(this, str, strArr));
        gridView.setOnTouchListener(new ExpressionTouchListener(this, gridView, adapter));
        return gridView;
    }

    private int calcColumnWidth(int i) {
        // Cell size is taken from the height: one top padding per row plus one, and the bottom
        // padding, are subtracted before dividing by the row count. Example with 10dp = 30px and
        // 20dp = 60px, panelHeight 600, 3 rows: (600 - (120 + 60)) / 3 = 140.
        return (this.panelHeight - (DensityUtils.dpToPx(this.context, this.paddingTop) * (i + 1) + DensityUtils.dpToPx(this.context, this.paddingBottom))) / i;
    }

    private void initViews() {
        this.pages = new ArrayList();
        this.pagerAdapter = new ExpressionPagerAdapter(this, this.pages);
        this.viewPager = new ExpressionViewPager(this.context);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOffscreenPageLimit(3);
        // Fixed ids let the RelativeLayout rules below refer to each view.
        this.viewPager.setId(321);
        this.tabBar = new ExpressionTabBar(this.context, this.viewPager);
        this.tabBar.setOrientation(0);
        this.viewPager.setOnPageChangeListener(new ExpressionPageChangeListener(this));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this.context);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.addView(this.tabBar, layoutParams);
        // The pager gets the panel height minus the bottom padding; that padding is the height
        // given to the indicator placed below it.
        addView(this.viewPager, -1, this.panelHeight - DensityUtils.dpToPx(this.context, this.paddingBottom));
        this.indicator = new PageIndicator(this.context);
        this.indicator.setId(322);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(this.context, this.paddingBottom));
        layoutParams2.addRule(RelativeLayout.BELOW, this.viewPager.getId());
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(this.indicator, layoutParams2);
        ImageView imageView = new ImageView(this.context);
        imageView.setId(323);
        imageView.setBackgroundColor(DIVIDER_COLOR);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams3.addRule(RelativeLayout.BELOW, this.indicator.getId());
        addView(imageView, layoutParams3);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.addRule(RelativeLayout.BELOW, imageView.getId());
        addView(horizontalScrollView, layoutParams4);
    }

    /**
     * Rebuilds every view and replays the groups, because column counts depend on the width.
     */
    public void refresh() {
        removeAllViews();
        initViews();
        this.rebuildView = true;
        for (int i = 0; i < this.pendingItems.size(); i++) {
            ExpressionGroup group = (ExpressionGroup) this.pendingItems.get(i);
            addItemsWithTag(group.name, group.icon, group.selectedIcon, group.items, group.extraItem, group.rowCount, group.zipPath);
        }
        this.rebuildView = false;
        // The rest of the refresh is posted to run after the current layout pass.
        post(new RefreshRunnable(this));
    }

    public void loadEmojiFile(String str) {
        File file = new File(str);
        HashMap zipConfig = ZipResourceUtils.readZipConfig(str);
        // A null or empty config adds nothing, and neither does a config without the icon entry,
        // although a config without the icon entry is still cached.
        if (zipConfig != null && !zipConfig.isEmpty()) {
            emojiCache.put(str, zipConfig);
            ZipResource icon = (ZipResource) zipConfig.get(ZipResourceUtils.ICON_FILE_NAME);
            if (icon == null) {
                return;
            }
            String str2 = icon.entryPath;
            // The icon entry becomes the tab image, so the items array holds every other entry and
            // is one slot shorter than the config.
            String[] strArr = new String[zipConfig.size() - 1];
            int i = 0;
            for (String key : (Set<String>) zipConfig.keySet()) {
                if (key.equals(ZipResourceUtils.ICON_FILE_NAME)) {
                    continue;
                }
                strArr[i] = ((ZipResource) zipConfig.get(key)).entryPath;
                i++;
            }
            addFileItems(file.getName(), str2, strArr, 1, str);
        }
    }

    public void addItems(String str, Drawable drawable, Drawable drawable2, String[] strArr, String str2, int i) {
        addItemsWithTag(str, drawable, drawable2, strArr, str2, i, null);
    }

    /**
     * Works through the steps in order: record the group, size its cells, split its items into
     * pages, build one grid per page, then add the tab. The tab index in each PageTag is read
     * before addTab, so it equals this group's tab position.
     */
    public void addItemsWithTag(String str, Drawable drawable, Drawable drawable2, String[] strArr, String str2, int i, String str3) {
        ExpressionGroup group = new ExpressionGroup(this, str, drawable, drawable2, strArr, str2, i, str3);
        if (!this.rebuildView) {
            this.pendingItems.add(group);
        }
        int columnWidth = calcColumnWidth(i);
        int columns = calcColumns(columnWidth);
        ArrayList pageItems = new ArrayList();
        int length = strArr.length;
        // A page holds columns × rows cells.
        int pageSize = columns * i;
        int pageCount;
        // When str2 is set it takes the last cell of every page
        if (str2 != null) {
            int itemsPerPage = pageSize - 1;
            pageCount = length / itemsPerPage;
            if (strArr.length % itemsPerPage == 0) {
                pageCount--;
            }
        } else {
            pageCount = length / pageSize;
            if (strArr.length % pageSize > 0) {
                pageCount++;
            }
        }
        if (str2 != null) {
            pageCount++;
        }
        int index = 0;
        for (int page = 0; page < pageCount; page++) {
            int size = columns * i;
            String[] pageContent = new String[size];
            for (int cell = 0; cell < size; cell++) {
                // The extra entry goes in the final cell and ends the page; index is not advanced
                // for it.
                if (str2 != null && cell == size - 1) {
                    pageContent[cell] = str2;
                    break;
                }
                if (index >= strArr.length) {
                    // Cells left over after the items run out are filled with empty strings.
                    pageContent[cell] = "";
                } else {
                    pageContent[cell] = strArr[index];
                }
                index++;
            }
            pageItems.add(pageContent);
        }
        for (int page = 0; page < pageItems.size(); page++) {
            GridView gridView = createGrid((String[]) pageItems.get(page), columnWidth, columns, str3);
            gridView.setTag(new PageTag(page, this.tabBar.getTabCount(), pageItems.size()));
            this.pages.add(gridView);
        }
        // A group whose page count works out to zero, such as an empty array with str2 set, still
        // gets one empty grid, so its tab has a page to show.
        if (pageItems.size() == 0) {
            GridView gridView = createGrid(new String[0], columnWidth, columns, str3);
            gridView.setTag(new PageTag(0, this.tabBar.getTabCount(), 1));
            this.pages.add(gridView);
        }
        // The indicator is set up only when the first group is added.
        if (this.tabBar.getTabCount() == 0) {
            this.indicator.setPages(0, pageItems.size());
        }
        this.tabBar.addTab(drawable, drawable2);
        this.pagerAdapter.notifyDataSetChanged();
    }

    public void addFileItems(String str, String str2, String[] strArr, int i, String str3) {
        // The tab icon is loaded from the zip and used for both tab states; file groups have no
        // extra trailing entry.
        Drawable drawableFromZip = ZipResourceUtils.getDrawableFromZip(str3, str2);
        addItemsWithTag(str, drawableFromZip, drawableFromZip, strArr, null, i, str3);
    }

    @Override // android.widget.RelativeLayout, android.view.ViewGroup
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // A lastWidth of 0 means no width has been recorded yet, so the first layout does not
        // rebuild the panel.
        if (this.lastWidth != 0 && this.lastWidth != i3 - i) {
            refresh();
        }
        this.lastWidth = i3 - i;
    }
}
