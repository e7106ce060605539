/*
 * Builds the fragment's view in code: a vertical root with an optional title bar, then a
 * FrameLayout. The FrameLayout holds the subclass's content from createContentView and, if
 * requested, a translucent loading mask drawn over it. The showTitleBar and showLoading flags are
 * read only while the view is built, so subclasses set them in onCreate, before onCreateView runs.
 * Loading-mask changes are queued through post. The page name set by setTitle or setPageName is
 * reported to Analytics on resume and pause.
 */
package com.alnevio.online.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnevio.online.config.StoragePaths;
import com.alnevio.online.utils.Analytics;
import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.StringUtils;

public abstract class BaseViewFragment extends BaseFragment {
    protected ImageView titleBackView;
    private TextView titleText;
    protected ImageView titleGameButton;
    protected ImageView titleRightImage;
    protected TextView titleRightText;

    protected LinearLayout titleBar;
    protected LinearLayout titleLeftContainer;
    protected LinearLayout backButtonContainer;
    protected LinearLayout titleRightContainer;

    protected LinearLayout rootLayout;
    protected LinearLayout loadingMask;

    /**
     * The same instance is set on the back area and on the game button. It is created with the
     * fragment, before any view exists.
     */
    private View.OnClickListener clickListener = new OnTitleClickListener(this);
    /*显示标题栏*/
    boolean showTitleBar = false;
    private boolean showLoading = false;
    private String title = "";
    private String pageName;

    protected abstract View createContentView();

    /**
     * The inflater, container and saved state are not used. Every view is created in code with the
     * host activity as context, which needs BaseFragment.onCreate to have run.
     */
    public ViewGroup createView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = new LinearLayout(this.activity);
        this.rootLayout.setId(32896);
        this.rootLayout.setBackgroundColor(StoragePaths.BACKGROUND_COLOR);
        this.rootLayout.setOrientation(1);
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        if (this.showTitleBar) {

            this.titleBar = new LinearLayout(this.activity);
            this.titleBar.setBackgroundDrawable(this.resources.loadDrawable(this.activity,
                    "home_title_bg.png"));
            this.rootLayout.addView(this.titleBar, new LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

            this.titleLeftContainer = new LinearLayout(this.activity);
            // Width 0 with weight 1 gives the left side all the width the right container does not
            // take, which pushes the right container to the end of the bar.
            this.titleBar.addView(titleLeftContainer, new LayoutParams(0, LayoutParams.FILL_PARENT, 1));

            // The back arrow and the title text both sit in this container, so a tap on either
            // reaches clickListener.
            this.backButtonContainer = new LinearLayout(this.activity);
            this.backButtonContainer.setOnClickListener(clickListener);
            this.backButtonContainer.setBackgroundDrawable(resources.createStateDrawable(this.activity, "",
                    "home_title_btn_pressed.png"));
            this.backButtonContainer.setGravity(Gravity.CENTER_VERTICAL);
            this.titleLeftContainer.addView(this.backButtonContainer, LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

            this.titleBackView = new ImageView(this.activity);
            this.titleBackView.setImageDrawable(resources.loadDrawable(this.activity, "home_title_back.png"));
            this.backButtonContainer.addView(this.titleBackView);

            this.titleText = new TextView(this.activity);
            this.titleText.setId(16908308);
            this.titleText.setMaxEms(10);
            this.titleText.setTextColor(Color.WHITE);
            this.titleText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            this.titleText.setSingleLine(true);
            this.titleText.setTypeface(Typeface.defaultFromStyle(1));
            this.titleText.setTextSize(2, 19.0F);
            this.titleText.setGravity(Gravity.CENTER);
            this.titleText.setPadding(0, 0, DensityUtils.dp(this.activity, 8), 0);
            this.backButtonContainer.addView(this.titleText);


            this.titleRightContainer = new LinearLayout(this.activity);
            this.titleRightContainer.setOrientation(0);
            LayoutParams rightContainerParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.FILL_PARENT);

            rightContainerParams.rightMargin = DensityUtils.dp(this.activity, 10);

            this.titleBar.addView(this.titleRightContainer, rightContainerParams);

            rightContainerParams.setMargins(0, 0, DensityUtils.dp(this.activity, 3), 0);

            this.titleGameButton = new ImageView(this.activity);
            this.titleGameButton.setBackgroundDrawable(resources.createStateDrawable(this.activity, "",
                    "home_title_btn_pressed.png"));
            this.titleGameButton.setImageDrawable(resources.loadDrawable(this.activity, "title_back_game.png"));

            this.titleGameButton.setOnClickListener(this.clickListener);
            LayoutParams gameButtonParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.FILL_PARENT);

            this.titleRightContainer.addView(this.titleGameButton, gameButtonParams);


            // The right image and the right text start GONE and take no room in the bar until a
            // subclass makes them visible.
            this.titleRightImage = new ImageView(this.activity);
            this.titleRightImage.setVisibility(View.GONE);
            this.titleRightImage.setBackgroundDrawable(resources.createStateDrawable(this.activity, "",
                    "home_title_btn_pressed.png"));
            LayoutParams rightImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.FILL_PARENT);
            this.titleRightContainer.addView(this.titleRightImage, rightImageParams);


            this.titleRightText = new TextView(this.activity);
            this.titleRightText.setVisibility(View.GONE);
            this.titleRightText.setTextColor(Color.WHITE);
            this.titleRightText.setGravity(Gravity.CENTER_VERTICAL);
            this.titleRightText.setBackgroundDrawable(resources.createStateDrawable(this.activity, "",
                    "home_title_btn_pressed.png"));
            this.titleRightText.setPadding(DensityUtils.dp(this.activity, 10),
                    DensityUtils.dp(this.activity, 5),
                    DensityUtils.dp(this.activity, 10), DensityUtils.dp(this.activity, 5));
            LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.FILL_PARENT);

            this.titleRightContainer.addView(this.titleRightText, rightTextParams);
        }
        FrameLayout fl = new FrameLayout(this.activity);

        this.rootLayout.addView(fl, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        View contentView = createContentView();
        if (contentView != null) {
            // Content without its own layout params is stretched to fill the frame. Params set by
            // createContentView, such as FeedBackFragment's margins, are kept as given. A null
            // content leaves the frame empty.
            if (contentView.getLayoutParams() == null) {
                fl.addView(contentView, LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
            } else {
                fl.addView(contentView);
            }

        }

        // The mask is added after the content, so in the FrameLayout it draws on top. Being
        // clickable, it takes touches meant for the content while it is visible. Alpha 100 of 255
        // makes it a dim black layer, and it starts GONE.
        if (this.showLoading) {
            this.loadingMask = new LinearLayout(this.activity);
            this.loadingMask.setBackgroundColor(Color.argb(100, 0, 0, 0));
            this.loadingMask.setClickable(true);
            this.loadingMask.setGravity(Gravity.CENTER);
            this.loadingMask.setVisibility(View.GONE);
            ProgressBar progressBar = new ProgressBar(this.activity);
            this.loadingMask.addView(progressBar);

            fl.addView(this.loadingMask, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
        }
        return this.rootLayout;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The title text and the title field change only once the title bar exists. Called earlier,
     * only pageName is set and getTitle keeps returning the previous value. Either way the title
     * becomes the analytics page name unless setPageName is called afterwards.
     */
    public void setTitle(String title) {
        if (this.titleText != null) {
            this.title = title;
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setText(this.title);
        }
        this.pageName = title;
    }

    public void setShowTitleBar(boolean show) {
        this.showTitleBar = show;
    }

    /**
     * Does nothing when no mask was built because showLoading was false at view creation.
     * Otherwise the task goes through post, so it is dropped while the host activity is not
     * active.
     */
    public void showLoadingMask() {
        if (this.loadingMask != null) {
            post(new LoadingViewTask(this));
        }
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setShowLoading(boolean show) {
        this.showLoading = show;
    }

    /**
     * Same rules as showLoadingMask: with no mask there is no effect, and the task is posted
     * rather than run here.
     */
    public void hideLoadingMask() {
        if (this.loadingMask != null) {
            post(new BaseViewRefreshTask(this));
        }
    }

    /**
     * Also posted, with the wanted visibility passed into the task, and skipped when no mask
     * exists.
     */
    public void setLoadingMaskVisible(boolean visible) {
        if (this.loadingMask != null) {
            post(new ShowLoadingRunnable(this, visible));
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }


    /**
     * pageEnd here pairs with pageStart in onResume. An empty page name skips both, so a fragment
     * given neither a title nor a page name is never reported.
     */
    public void onPause() {
        super.onPause();
        if (!StringUtils.isEmpty(this.pageName))
            Analytics.pageEnd(this.pageName);
    }


    public void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(this.pageName))
            Analytics.pageStart(this.pageName);
    }
}
