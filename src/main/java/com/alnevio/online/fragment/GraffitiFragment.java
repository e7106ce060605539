/*
 * Builds a drawing screen: a GraffitiView canvas fills the space above a one-pixel divider and a
 * toolbar, with a clear button laid over its top-right corner. Toolbar and clear button clicks are
 * forwarded to GraffitiView operations; the send button saves the drawing, returns its path under
 * "graffiti_path" with result code 18 and finishes the host activity. Click listeners are attached
 * in onViewCreated, which relies on createContentView having created the buttons first, and
 * activity results are passed on to the canvas.
 */
package com.alnevio.online.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.online.utils.DensityUtils;
import com.alnevio.online.utils.ImageLoader;
import com.alnevio.online.utils.LocaleStrings;
import com.alnevio.online.widget.GraffitiView;

public class GraffitiFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * Colors for the dividers, the toolbar background and the send label.
     */
    private static final int COLOR_DIVIDER = Color.rgb(0xED, 0xED, 0xED),
            COLOR_BG_LIGHT = Color.rgb(0xF7, 0xF7, 0xF7),
            COLOR_TEXT_GRAY = Color.rgb(0x8E, 0x8E, 0x8E);

    private LinearLayout toolbarLayout;
    private ImageView clearButton;
    private ImageView paintButton;
    private ImageView undoButton;
    private ImageView picButton;
    private TextView sendButton;
    private GraffitiView graffitiView;
    private LinearLayout contentLayout;

    @Override
    protected View createContentView() {

        contentLayout = new LinearLayout(getActivity());

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout graffitiLayout = new FrameLayout(activity);
        // Height 0 with weight 1 lets the canvas take all height left after the divider and the
        // toolbar.
        contentLayout.addView(graffitiLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The canvas receives this fragment in its constructor.
        graffitiLayout.addView(graffitiView = new GraffitiView(getActivity(), this));

        clearButton = new ImageView(getActivity());
        clearButton.setImageDrawable(ImageLoader.getInstance().createStateDrawable(activity, "graffiti_clear_normal.png", "graffiti_clear_pressed.png"));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Overlays the clear button on the canvas's top-right corner, 10 dp from both edges.
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.rightMargin = params.topMargin = DensityUtils.dpToPx(activity, 10);
        graffitiLayout.addView(clearButton, params);
        ImageView divider = new ImageView(activity);
        divider.setBackgroundColor(COLOR_DIVIDER);
        contentLayout.addView(divider, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // 工具栏
        toolbarLayout = new LinearLayout(getActivity());
        toolbarLayout.setBackgroundColor(COLOR_BG_LIGHT);
        toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams toolbarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int length = DensityUtils.dpToPx(activity, 50);
        // One 50 dp square parameter set is shared by the paint, undo and picture buttons.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(length, length);
        buttonParam.gravity = Gravity.CENTER_VERTICAL;
        // Toolbar dividers are 1 pixel wide, full height, with 10 dp on each side.
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        dividerParam.leftMargin = dividerParam.rightMargin = DensityUtils.dpToPx(activity, 10);


        paintButton = new ImageView(getActivity());
        paintButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Both states use the same image, so these toolbar buttons show no separate pressed image.
        paintButton.setImageDrawable(ImageLoader.getInstance().createStateDrawable(activity, "graffiti_paintselector.png", "graffiti_paintselector.png"));
        toolbarLayout.addView(paintButton, buttonParam);

        divider = new ImageView(activity);
        divider.setBackgroundColor(COLOR_DIVIDER);
        toolbarLayout.addView(divider, dividerParam);


        undoButton = new ImageView(getActivity());
        undoButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        undoButton.setImageDrawable(ImageLoader.getInstance().createStateDrawable(activity, "graffiti_undo.png", "graffiti_undo.png"));
        toolbarLayout.addView(undoButton, buttonParam);

        divider = new ImageView(activity);
        divider.setBackgroundColor(COLOR_DIVIDER);
        toolbarLayout.addView(divider, dividerParam);


        picButton = new ImageView(getActivity());
        picButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        picButton.setImageDrawable(ImageLoader.getInstance().createStateDrawable(activity, "graffiti_pic.png", "graffiti_pic.png"));
        toolbarLayout.addView(picButton, buttonParam);

        divider = new ImageView(activity);
        divider.setBackgroundColor(COLOR_DIVIDER);
        toolbarLayout.addView(divider, dividerParam);

        // Fills the remaining toolbar width and right-aligns its content, pushing the send label
        // to the right edge behind a margin-free divider.
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setGravity(Gravity.RIGHT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        toolbarLayout.addView(linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        divider = new ImageView(activity);
        divider.setBackgroundColor(COLOR_DIVIDER);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.rightMargin = 0;
        params1.leftMargin = 0;
        linearLayout.addView(divider, params1);


        sendButton = new TextView(getActivity());
        sendButton.setText(LocaleStrings.getString("chatbottom_sendmessage"));
        sendButton.setGravity(Gravity.CENTER);
        sendButton.setTextColor(COLOR_TEXT_GRAY);
        sendButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params1.leftMargin = params1.rightMargin = DensityUtils.dpToPx(activity, 10);
        linearLayout.addView(sendButton, params1);

        // The toolbar is added last so it sits below the canvas and divider.
        contentLayout.addView(toolbarLayout, toolbarParam);
        return contentLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(LocaleStrings.getString("title_graffiti"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The canvas handles results itself; the null check covers results arriving when no view
        // has been built.
        if (graffitiView != null) graffitiView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one button by identity; the paint button opens the canvas popup
        // anchored to the toolbar.
        if (v == undoButton) {
            graffitiView.undo();
        } else if (v == paintButton) {
            graffitiView.togglePopup(toolbarLayout);
        } else if (v == clearButton) {
            graffitiView.clear();
        } else if (v == sendButton) {
            // The saved path goes back to the caller under "graffiti_path" with result code 18,
            // and the host activity is finished right after.
            String path = graffitiView.saveBitmap();
            Intent intent = new Intent();
            intent.putExtra("graffiti_path", path);
            setResult(18, intent);
            activity.finish();
        } else if (v == picButton) {
            graffitiView.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowTitleBar(true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Listeners are set here rather than in onCreate because the buttons exist only after
        // createContentView.
        undoButton.setOnClickListener(this);
        paintButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
    }
}
