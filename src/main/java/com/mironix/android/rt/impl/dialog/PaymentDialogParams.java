/*
 * Mutable holder for a payment dialog's icons, up to three sentence texts, help text with its link
 * listener, and dialog and button ids, extending DialogParams. Callers fill it through the setters
 * and read it back through the getters. No field is checked or copied, so every value may be null
 * until it is set, and object references are shared with the caller.
 */
package com.mironix.android.rt.impl.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.mironix.android.rt.impl.model.enums.ButtonId;
import com.mironix.android.rt.impl.model.enums.DialogId;

/**
 * Holds the parameters of a payment dialog (drawables, texts, click listeners and ids).
 */
public class PaymentDialogParams extends DialogParams {
	// Icon drawables
	private Drawable iconDrawable;
	private Drawable helpIconDrawable;
	// Dialog
	private String sentence1Text;
	private String sentence2Text;
	private String sentence3Text;
	private View.OnClickListener helpLinkListener;
	/**
	 * Kept as a plain string; nothing in this class parses or escapes its content.
	 */
	private String helpTextHTML;
	// Ids
	private DialogId dialogId;
	/**
	 * Both enum ids stay null unless setDialogId and setButtonId are called.
	 */
	private ButtonId buttonId;

	public ButtonId getButtonId() {
		return buttonId;
	}

	public DialogId getDialogId() {
		return dialogId;
	}

	public Drawable getHelpIconDrawable() {
		return helpIconDrawable;
	}

	public View.OnClickListener getHelpLinkListener() {
		return helpLinkListener;
	}

	public String getHelpTextHTML() {
		return helpTextHTML;
	}

	public Drawable getIconDrawable() {
		return iconDrawable;
	}

	public String getSentence1Text() {
		return sentence1Text;
	}

	public String getSentence2Text() {
		return sentence2Text;
	}

	public String getSentence3Text() {
		return sentence3Text;
	}

	/**
	 * Setters overwrite without checks, so a later call replaces the earlier value and null is
	 * accepted.
	 */
	public void setButtonId(final ButtonId buttonId) {
		this.buttonId = buttonId;
	}

	public void setDialogId(final DialogId dialogId) {
		this.dialogId = dialogId;
	}

	public void setHelpIconDrawable(final Drawable helpIconDrawable) {
		this.helpIconDrawable = helpIconDrawable;
	}

	public void setHelpLinkListener(final View.OnClickListener helpLinkListener) {
		this.helpLinkListener = helpLinkListener;
	}

	public void setHelpTextHTML(final String helpTextHTML) {
		this.helpTextHTML = helpTextHTML;
	}

	public void setIconDrawable(final Drawable iconDrawable) {
		this.iconDrawable = iconDrawable;
	}

	public void setSentence1Text(final String sentence1Text) {
		this.sentence1Text = sentence1Text;
	}

	public void setSentence2Text(final String sentence2Text) {
		this.sentence2Text = sentence2Text;
	}

	public void setSentence3Text(final String sentence3Text) {
		this.sentence3Text = sentence3Text;
	}

}
