/*
 * Adds a shopping basket drawable to the inherited DialogParams; it starts null and is returned
 * exactly as stored.
 */
package com.mironix.android.rt.impl.dialog;

import android.graphics.drawable.Drawable;

public class DoubleConfirmDialogParams extends DialogParams {

    private Drawable shoppingBasketLogo;

    public Drawable getShoppingBasketLogo() {
        return shoppingBasketLogo;
    }

    public void setShoppingBasketLogo(Drawable shoppingBasketLogo) {
        this.shoppingBasketLogo = shoppingBasketLogo;
    }

}
