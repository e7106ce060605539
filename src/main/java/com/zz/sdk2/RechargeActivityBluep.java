/*
 * Runs one BluePay payment for an order passed in as PaymentRequest.Params JSON. start launches
 * the activity for a result; onCreate parses the JSON, fills the fields and the static orderId,
 * and builds a single pay button. tryPay checks readiness and dispatches by channel to a bank,
 * wallet, SMS or cash-card call, all sharing one PayCallback. The callback and the error paths map
 * outcomes to codes passed to finishWithResult, which returns RESULT_OK with the code in the
 * "BluePayResult" extra.
 */
package com.zz.sdk2;

import android.view.Gravity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bluepay.pay.BlueMessage;
import com.bluepay.pay.BluePay;
import com.bluepay.pay.Client;
import com.bluepay.pay.IPayCallback;
import com.zz.sdk2.model.PayChannel;
import com.zz.sdk2.util.LogUtil;
import com.zz.sdk2.util.PayInfoUtil;
import com.zz.sdk2.util.PaymentRequest;
import com.zz.sdk2.util.ToastUtil;
import com.zz.sdk2.util.UserStore;

import org.json.JSONObject;

public class RechargeActivityBluep
        extends Activity
{
    /**
     * Static, so one value is shared by every instance and outlives the activity; it is reassigned
     * in each onCreate.
     */
    public static String orderId;
    private BluePay bluePay;
    private PaymentRequest.Params payInfo;
    private PayChannel payChannel;
    private String payType;
    /**
     * Replaced by the params' price text in onCreate, so this initial value matters only if
     * parsing fails first.
     */
    private String presetNumber = "";
    private String fallbackText;
    private Button payButton;
    private PayCallback payCallback = new PayCallback();
    
    /**
     * Zero yields the -1 sentinel; fractions are truncated by intValue, so 49.9 becomes 49, or
     * 4900 when the country check passes.
     */
    private int toAmount(Double amount) {
        if (amount.doubleValue() == 0.0D) {
            return -1;
        }
        int value = amount.intValue();
        // Amounts are multiplied by 100 for Thailand (country code 66)
        if (isThaiCountry()) {
            return value * 100;
        }
        return value;
    }
    
    /**
     * The button fills the frame minus 24-pixel margins; setContentView is called here, so the
     * returned view is already on screen.
     */
    private View buildLayout(Context context) {
        FrameLayout layout = new FrameLayout(context);
        Button button = new Button(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.setMargins(24, 24, 24, 24);
        layout.addView(button, params);
        button.setText(R.string.com_zzsdk2_recharge_bluepay_tip_pay);
        button.setOnClickListener(new BluepPayClickListener(this));
        this.payButton = button;
        
        setContentView(layout);
        return layout;
    }
    
    private PayChannel toChannel(PaymentRequest.Params params) {
        return PayChannel.fromType(params.getChannelType());
    }
    
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra("BluePayResult", resultCode);
        // -1 is RESULT_OK; the real outcome travels only in the "BluePayResult" extra, so callers
        // must read that extra.
        setResult(-1, intent);
        finish();
    }
    
    /**
     * User id and order id are sent as strings; payType holds the product name copied in onCreate.
     */
    private void payByCashcard(String cardType) {
        int userId = UserStore.getInstance(getBaseContext()).getCurrentUser().id;
        this.bluePay.payByCashcard(this, "" + userId, "" + orderId, this.payType, cardType, "", null, this.payCallback);
    }
    
    /**
     * Returns true only when startActivityForResult does not throw; failures while building the
     * extra from toJson are caught by the outer try.
     */
    public static boolean start(Activity activity, int requestCode, PaymentRequest.Params params) {
        try {
            Intent intent = new Intent(activity, RechargeActivityBluep.class);
            intent.putExtra(params.getExtraKey(), params.toJson());
            try {
                activity.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Does nothing when the button was never built, which happens when onCreate failed before
     * buildLayout; not ready gives 512, any exception a toast and 2514.
     */
    final void tryPay() {
        try {
            if (this.payButton != null) {
                if (isReady()) {
                    payByChannel();
                } else {
                    finishWithResult(512);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(getBaseContext(), "failed!");
            finishWithResult(2514);
        }
    }
    
    private void payByChannel() {
        // isReady in tryPay has already ensured payChannel is non-null; a null here would throw
        // and be caught by tryPay.
        switch (payChannel) {
            case BLUEPBANK: 
                payByBank();
                break;
            case BLUELINEPAY: 
                payByWallet();
                break;
            case BLUEPSMS: 
                payBySms();
                break;
            case BLUEPCARD12CALL: 
                payByCashcard("12call");
                break;
            case BLUEPCARDHAPPY: 
                payByCashcard("happy");
                break;
            case BLUEPCARDTELKOMSEL: 
                payByCashcard("telkomsel");
                break;
            case BLUEPCARDTRUEMONEY: 
                payByCashcard("truemoney");
                break;
            case BLUEPCARDUNIPIN: 
                payByCashcard("unipin");
                break;
            case BLUEPCARMOGPLAY: 
                payByCashcard("indomog");
                break;
            // Channels with no case here finish with 5512.
            default: 
                finishWithResult(5512);
                return;
        }
    }
    
    private void payByWallet() {
        int userId = UserStore.getInstance(getBaseContext()).getCurrentUser().id;
        int amount = toAmount(this.payInfo.getAmount());
        // A zero amount, mapped to -1 by toAmount, ends the flow with 128 before the wallet call.
        if (amount == -1) {
            finishWithResult(128);
            return;
        }
        LogUtil.debug(amount);
        this.bluePay.payByWallet(this, "" + userId, orderId, this.payInfo.getCurrency(), "" + amount, this.payInfo.getProductName(), "line", "yingxiong://com.zz.sdk2.bluepay", false, this.payCallback);
    }
    
    private void payBySms() {
        // With a non-null price text, the SMS request carries that text and "TRF" in place of the
        // currency and amount.
        if (hasPresetNumber()) {
            this.bluePay.payBySMS(this, orderId, "TRF", this.presetNumber, 0, this.payType, true, this.payCallback);
            return;
        }
        int amount = toAmount(this.payInfo.getAmount());
        // The amount goes to the SDK as a decimal string, scaled by toAmount.
        this.bluePay.payBySMS(this, orderId, this.payInfo.getCurrency(), "" + amount, 0, this.payType, true, this.payCallback);
    }
    
    private void payByBank() {
        int amount = toAmount(this.payInfo.getAmount());
        // The currency is fixed to "THB" whatever the params say, while the amount still goes
        // through toAmount's country scaling.
        this.bluePay.payByBank(this, orderId, "THB", "" + amount, this.payType, true, this.payCallback);
    }
    
    private boolean isThaiCountry() {
        // The first element of the pair from PayInfoUtil is the numeric country code compared
        // below.
        Pair<Integer, String> countryInfo = PayInfoUtil.getCountryInfo(Client.CONTRY_CODE);
        return countryInfo.first.intValue() == 66;
    }
    
    private boolean hasPresetNumber() {
        return this.presetNumber != null;
    }
    
    protected void showConfirmDialog() {
        String tip = getResources().getString(R.string.com_zzsdk2_recharge_bluepay_tip);
        // The pair's first element is used as the currency and its second as the price; each
        // missing part falls back to the params currency or the truncated amount.
        Pair<String, String> priceInfo = PayInfoUtil.parsePriceInfo(this.presetNumber);
        String currency;
        if (priceInfo.first != null) {
            currency = priceInfo.first;
        } else {
            currency = this.fallbackText;
        }
        String price;
        if (priceInfo.second != null) {
            price = priceInfo.second;
        } else {
            price = "" + this.payInfo.getAmount().intValue();
        }
        // Parts are joined without separators, so tip "Pay ", price "100" and currency "THB" give
        // "Pay 100THB".
        String message = tip + price + currency;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.com_zzsdk2_recharge_bluepay_tip_confirm, new BluepConfirmListener(this));
        builder.setNegativeButton(R.string.com_zzsdk2_recharge_bluepay_tip_cancle, new BluepCancelListener(this));
        builder.create().show();
    }
    
    public boolean isReady() {
        return (this.payChannel != null) && (orderId != null) && (this.bluePay != null);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE; it has to be requested before buildLayout sets the content
        // view.
        getWindow().requestFeature(1);
        try {
            this.bluePay = BluePay.getInstance();
            BluePay.setShowCardLoading(true);
            PaymentRequest.Params params = new PaymentRequest.Params();
            // The same key that start used to store the JSON; any failure while reading or parsing
            // it is only printed, leaving the screen with no pay button.
            String json = getIntent().getStringExtra(params.getExtraKey());
            params.parseJson(new JSONObject(json));
            this.payInfo = params;
            this.payChannel = toChannel(this.payInfo);
            orderId = params.getOrderId();
            this.payType = params.getProductName();
            this.presetNumber = params.getPriceText();
            this.fallbackText = params.getCurrency();
            buildLayout(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private class PayCallback
            extends IPayCallback {
        PayCallback() {
        }
        
        /**
         * message is dereferenced for logging before the switch, so it must be non-null.
         */
        public void onFinished(int resultCode, BlueMessage message) {
            LogUtil.info("result code:" + resultCode + " message:" + message.getDesc() + " code :" + message.getCode() + "   ptice:" + message.getPrice());
            // 1 with message code 200 gives 256, 1 with any other code 32, 2 gives 128 and 0 gives
            // 64; other values leave the activity open with no result.
            switch (resultCode) {
                case 1: 
                    if (message.getCode() == 200) {
                        RechargeActivityBluep.this.finishWithResult(256);
                    } else {
                        RechargeActivityBluep.this.finishWithResult(32);
                    }
                    break;
                case 2:
                    RechargeActivityBluep.this.finishWithResult(128);
                    break;
                case 0:
                    RechargeActivityBluep.this.finishWithResult(64);
                    break;
            }
        }
    }
}
