package com.zz.sdk2;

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
    public static String orderId;
    private BluePay bluePay;
    private PaymentRequest.Params payInfo;
    private PayChannel payChannel;
    private String payType;
    private String presetNumber = "";
    private String fallbackText;
    private Button payButton;
    private PayCallback payCallback = new PayCallback();
    
    private int toAmount(Double paramDouble) {
        if (paramDouble.doubleValue() == 0.0D) {
            return -1;
        }
        int i = paramDouble.intValue();
        // Amounts are multiplied by 100 for Thailand (country code 66)
        if (isThaiCountry()) {
            return i * 100;
        }
        return i;
    }
    
    private View buildLayout(Context paramContext) {
        FrameLayout localFrameLayout = new FrameLayout(paramContext);
        Button localButton = new Button(paramContext);
        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
        localLayoutParams.setMargins(24, 24, 24, 24);
        localFrameLayout.addView(localButton, localLayoutParams);
        localButton.setText(R.string.com_zzsdk2_recharge_bluepay_tip_pay);
        localButton.setOnClickListener(new BluepPayClickListener(this));
        this.payButton = localButton;
        
        setContentView(localFrameLayout);
        return localFrameLayout;
    }
    
    private PayChannel toChannel(PaymentRequest.Params paramParams) {
        return PayChannel.fromType(paramParams.getChannelType());
    }
    
    private void finishWithResult(int paramInt) {
        Intent localIntent = new Intent();
        localIntent.putExtra("BluePayResult", paramInt);
        setResult(-1, localIntent);
        finish();
    }
    
    private void payByCashcard(String paramString) {
        int i = UserStore.getInstance(getBaseContext()).getCurrentUser().id;
        this.bluePay.payByCashcard(this, "" + i, "" + orderId, this.payType, paramString, "", null, this.payCallback);
    }
    
    public static boolean start(Activity paramActivity, int paramInt, PaymentRequest.Params paramParams) {
        try {
            Intent localIntent = new Intent(paramActivity, RechargeActivityBluep.class);
            localIntent.putExtra(paramParams.getExtraKey(), paramParams.toJson());
            try {
                paramActivity.startActivityForResult(localIntent, paramInt);
                return true;
            } catch (Exception localException1) {
                localException1.printStackTrace();
                return false;
            }
        } catch (Exception localException2) {
            localException2.printStackTrace();
        }
        return false;
    }
    
    final void tryPay() {
        try {
            if (this.payButton != null) {
                if (isReady()) {
                    payByChannel();
                } else {
                    finishWithResult(512);
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            ToastUtil.show(getBaseContext(), "failed!");
            finishWithResult(2514);
        }
    }
    
    private void payByChannel() {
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
            default: 
                finishWithResult(5512);
                return;
        }
    }
    
    private void payByWallet() {
        int i = UserStore.getInstance(getBaseContext()).getCurrentUser().id;
        int j = toAmount(this.payInfo.getAmount());
        if (j == -1) {
            finishWithResult(128);
            return;
        }
        LogUtil.debug(j);
        this.bluePay.payByWallet(this, "" + i, orderId, this.payInfo.getCurrency(), "" + j, this.payInfo.getProductName(), "line", "yingxiong://com.zz.sdk2.bluepay", false, this.payCallback);
    }
    
    private void payBySms() {
        if (hasPresetNumber()) {
            this.bluePay.payBySMS(this, orderId, "TRF", this.presetNumber, 0, this.payType, true, this.payCallback);
            return;
        }
        int i = toAmount(this.payInfo.getAmount());
        this.bluePay.payBySMS(this, orderId, this.payInfo.getCurrency(), "" + i, 0, this.payType, true, this.payCallback);
    }
    
    private void payByBank() {
        int i = toAmount(this.payInfo.getAmount());
        this.bluePay.payByBank(this, orderId, "THB", "" + i, this.payType, true, this.payCallback);
    }
    
    private boolean isThaiCountry() {
        Pair localPair = PayInfoUtil.getCountryInfo(Client.CONTRY_CODE);
        return ((Integer) localPair.first).intValue() == 66;
    }
    
    private boolean hasPresetNumber() {
        return this.presetNumber != null;
    }
    
    protected void showConfirmDialog() {
        String str1 = getResources().getString(R.string.com_zzsdk2_recharge_bluepay_tip);
        Pair localPair = PayInfoUtil.parsePriceInfo(this.presetNumber);
        String str2;
        if (localPair.first != null) {
            str2 = (String) localPair.first;
        } else {
            str2 = this.fallbackText;
        }
        String str3;
        if (localPair.second != null) {
            str3 = (String) localPair.second;
        } else {
            str3 = "" + this.payInfo.getAmount().intValue();
        }
        String str4 = str1 + str3 + str2;
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setMessage(str4);
        localBuilder.setPositiveButton(R.string.com_zzsdk2_recharge_bluepay_tip_confirm, new BluepConfirmListener(this));
        localBuilder.setNegativeButton(R.string.com_zzsdk2_recharge_bluepay_tip_cancle, new BluepCancelListener(this));
        localBuilder.create().show();
    }
    
    public boolean isReady() {
        return (this.payChannel != null) && (orderId != null) && (this.bluePay != null);
    }
    
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        getWindow().requestFeature(1);
        try {
            this.bluePay = BluePay.getInstance();
            BluePay.setShowCardLoading(true);
            PaymentRequest.Params params = new PaymentRequest.Params();
            String str = getIntent().getStringExtra(params.getExtraKey());
            params.parseJson(new JSONObject(str));
            this.payInfo = params;
            this.payChannel = toChannel(this.payInfo);
            orderId = params.getOrderId();
            this.payType = params.getProductName();
            this.presetNumber = params.getPriceText();
            this.fallbackText = params.getCurrency();
            buildLayout(getBaseContext());
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
    
    private class PayCallback
            extends IPayCallback {
        PayCallback() {
        }
        
        public void onFinished(int paramInt, BlueMessage paramBlueMessage) {
            LogUtil.info("result code:" + paramInt + " message:" + paramBlueMessage.getDesc() + " code :" + paramBlueMessage.getCode() + "   ptice:" + paramBlueMessage.getPrice());
            switch (paramInt) {
                case 1: 
                    if (paramBlueMessage.getCode() == 200) {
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
