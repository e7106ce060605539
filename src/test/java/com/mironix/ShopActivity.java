package com.mironix;

import com.mironix.android.api.IMironixInprogress;
import com.mironix.android.api.IMironixPurchase;
import com.mironix.android.api.IMironixResult;
import com.mironix.android.api.MironixActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A calling app's activity: it starts purchases and keeps what the library reports back.
 */
public class ShopActivity extends MironixActivity {

    /** The app secret and project id the payment service gave the demo project. */
    public static final String SECRET = "demo-secret";
    public static final long PROJECT_ID = 4711;

    public final List<IMironixInprogress> inprogress = new CopyOnWriteArrayList<>();
    public final List<IMironixResult> results = new CopyOnWriteArrayList<>();

    public void pay(IMironixPurchase purchase) {
        startPayment(purchase);
    }

    public void forgetConfig() {
        resetConfig(PROJECT_ID, SECRET);
    }

    @Override
    public void paymentInprogress(IMironixInprogress iMironixInprogress) {
        inprogress.add(iMironixInprogress);
    }

    @Override
    public void paymentResult(IMironixResult result) {
        results.add(result);
    }
}
