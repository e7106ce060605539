/*
 * Mutable holder for an SMS dialog's texts, images, info button label and listener, a price view
 * and the terms check box flag, extending DialogParams. Values are set and read back through plain
 * accessors with no checks, so object fields stay null until they are set.
 */
package com.mironix.android.rt.impl.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

public class SmsDialogParams extends DialogParams {
	private String chargeMessage;
	private Drawable infoButtonDrawable;
	private String infoButtonLabel;
	private View.OnClickListener infoButtonListener;
	/**
	 * Holds the View instance itself, so the same view object is shared with whoever set it.
	 */
	private View priceView;
	private Drawable shoppingBasketLogo;
	/**
	 * Defaults to false, so the flag stays off unless setShowTermsCheckBox(true) is called.
	 */
	private boolean showTermsCheckBox;
	private String subTitle1;

	public String getChargeMessage() {
		return chargeMessage;
	}

	public Drawable getInfoButtonDrawable() {
		return infoButtonDrawable;
	}

	public String getInfoButtonLabel() {
		return infoButtonLabel;
	}

	public View.OnClickListener getInfoButtonListener() {
		return infoButtonListener;
	}

	public View getPriceView() {
		return priceView;
	}

	public Drawable getShoppingBasketLogo() {
		return shoppingBasketLogo;
	}

	public String getSubTitle1() {
		return subTitle1;
	}

	public boolean isShowTermsCheckBox() {
		return showTermsCheckBox;
	}

	public void setChargeMessage(final String chargeMessage) {
		this.chargeMessage = chargeMessage;
	}

	public void setInfoButtonDrawable(final Drawable infoButtonDrawable) {
		this.infoButtonDrawable = infoButtonDrawable;
	}

	public void setInfoButtonLabel(final String infoButtonLabel) {
		this.infoButtonLabel = infoButtonLabel;
	}

	public void setInfoButtonListener(final View.OnClickListener infoButtonListener) {
		this.infoButtonListener = infoButtonListener;
	}

	public void setPriceView(final View priceView) {
		this.priceView = priceView;
	}

	public void setShoppingBasketLogo(final Drawable shoppingBasketLogo) {
		this.shoppingBasketLogo = shoppingBasketLogo;
	}

	public void setShowTermsCheckBox(final boolean showTermsCheckBox) {
		this.showTermsCheckBox = showTermsCheckBox;
	}

	public void setSubTitle1(final String subTitle1) {
		this.subTitle1 = subTitle1;
	}

}
