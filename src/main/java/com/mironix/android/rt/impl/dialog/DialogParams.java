/*
 * A mutable holder of texts, colors, drawables and click listeners for the payment dialogs, with
 * no logic of its own. Each getter returns exactly the reference or value its setter last stored,
 * with no validation or copying, so arrays and listeners stay shared with the caller. Unset object
 * fields read as null and unset int colors as 0. The title separator is the exception: it starts
 * with a preset color and a height of 1.5.
 */
package com.mironix.android.rt.impl.dialog;

import android.graphics.drawable.Drawable;
import android.view.View.OnClickListener;

/**
 * Parameter class to customize mironix payment dialogs.
 * 
 */
public class DialogParams {
    /**
     * Read only as the starting value of titleSeparatorHeight; the setter can replace that value
     * afterwards.
     */
    private final float defaultSeparatorHeight = 1.5f;

    /**
     * Held by reference; neither the array's length nor its entries are checked in this class.
     */
    private int[] cancelButtonColor;
    private String cancelButtonLabel;
    private OnClickListener cancelButtonListener;
    private Drawable cancelButtonLogo;
    /**
     * Stays 0 unless setCancelButtonTextColor is called; the same holds for
     * confirmButtonTextColor.
     */
    private int cancelButtonTextColor;
    /**
     * Kept as a raw string; no HTML parsing or escaping happens in this class.
     */
    private String checkBoxHTMLText;
    /**
     * Set separately from the button listeners, so it may be null while they are not.
     */
    private OnClickListener checkBoxTextLinkListener;
    private int[] confirmButtonColor;
    private String confirmButtonLabel;
    private OnClickListener confirmButtonListener;
    private int confirmButtonTextColor;
    private String dialogMessage;
    private String dialogTitle;
    private Drawable mironixLogo;
    /**
     * Preset ARGB value in effect until setTitleSeparatorColor is called, unlike the other colors,
     * which default to 0.
     */
    private int titleSeparatorColor = 0xff888888;
    /**
     * Initialised from defaultSeparatorHeight; no unit or range is enforced anywhere here.
     */
    private float titleSeparatorHeight = defaultSeparatorHeight;

    public int[] getCancelButtonColor() {
        return cancelButtonColor;
    }

    public String getCancelButtonLabel() {
        return cancelButtonLabel;
    }

    public OnClickListener getCancelButtonListener() {
        return cancelButtonListener;
    }

    public Drawable getCancelButtonLogo() {
        return cancelButtonLogo;
    }

    public int getCancelButtonTextColor() {
        return cancelButtonTextColor;
    }

    public String getCheckBoxHTMLText() {
        return checkBoxHTMLText;
    }

    public OnClickListener getCheckBoxTextLinkListener() {
        return checkBoxTextLinkListener;
    }

    public int[] getConfirmButtonColor() {
        return confirmButtonColor;
    }

    public String getConfirmButtonLabel() {
        return confirmButtonLabel;
    }

    public OnClickListener getConfirmButtonListener() {
        return confirmButtonListener;
    }

    public int getConfirmButtonTextColor() {
        return confirmButtonTextColor;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public Drawable getMironixLogo() {
        return mironixLogo;
    }

    public int getTitleSeparatorColor() {
        return titleSeparatorColor;
    }

    public float getTitleSeparatorHeight() {
        return titleSeparatorHeight;
    }

    /**
     * Sets up the color values for the cancel button.
     */
    public void setCancelButtonColor(int[] cancelButtonColor) {
        // Because the array is stored by reference, changing its entries after this call changes
        // what getCancelButtonColor returns.
        this.cancelButtonColor = cancelButtonColor;
    }

    public void setCancelButtonLabel(String cancelButtonLabel) {
        this.cancelButtonLabel = cancelButtonLabel;
    }

    public void setCancelButtonListener(OnClickListener cancelButtonListener) {
        this.cancelButtonListener = cancelButtonListener;
    }

    /**
     * Sets up a logo for the cancel button.
     */
    public void setCancelButtonLogo(Drawable cancelButtonLogo) {
        // Null is accepted and simply clears the logo.
        this.cancelButtonLogo = cancelButtonLogo;
    }

    /**
     * Sets the text color of the cancel button.
     */
    public void setCancelButtonTextColor(int cancelButtonTextColor) {
        this.cancelButtonTextColor = cancelButtonTextColor;
    }

    public void setCheckBoxHTMLText(String checkBoxHTMLText) {
        this.checkBoxHTMLText = checkBoxHTMLText;
    }

    public void setCheckBoxTextLinkListener(
            OnClickListener checkBoxTextLinkListener) {
        this.checkBoxTextLinkListener = checkBoxTextLinkListener;
    }

    /**
     * Sets up the color values for the confirm button.
     */
    public void setConfirmButtonColor(int[] confirmButtonColor) {
        // Stored by reference like the cancel colors, so the caller should not reuse the array for
        // other values.
        this.confirmButtonColor = confirmButtonColor;
    }

    public void setConfirmButtonLabel(String confirmButtonLabel) {
        this.confirmButtonLabel = confirmButtonLabel;
    }

    public void setConfirmButtonListener(OnClickListener confirmButtonListener) {
        this.confirmButtonListener = confirmButtonListener;
    }

    /**
     * Sets the text color of the confirm button.
     */
    public void setConfirmButtonTextColor(int confirmButtonTextColor) {
        this.confirmButtonTextColor = confirmButtonTextColor;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setMironixLogo(Drawable mironixLogo) {
        this.mironixLogo = mironixLogo;
    }

    public void setTitleSeparatorColor(int titleSeparatorColor) {
        this.titleSeparatorColor = titleSeparatorColor;
    }

    public void setTitleSeparatorHeight(float titleSeparatorHeight) {
        // Accepts any float, including zero or negative, without a check.
        this.titleSeparatorHeight = titleSeparatorHeight;
    }

}
