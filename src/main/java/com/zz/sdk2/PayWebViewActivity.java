package com.zz.sdk2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class PayWebViewActivity
  extends BaseActivity
{
  private WebView webView;
  private ImageView backButton;
  private String payType;
  
  @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
  private void initWebView()
  {
    try
    {
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.addJavascriptInterface(new PayJsBridge(), "local_obj");
      this.webView.setWebChromeClient(new WebChromeClient());
      this.webView.setWebViewClient(new WebViewClient());
      this.webView.setBackgroundColor(-1);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    this.webView.setVerticalScrollBarEnabled(false);
    this.webView.setHorizontalScrollBarEnabled(false);
    this.webView.getSettings().setAllowFileAccess(true);
    this.webView.getSettings().setDomStorageEnabled(true);
    this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
  }
  
  /** Methods exposed to the payment page's JavaScript as "local_obj". */
  private final class PayJsBridge
  {
    private PayJsBridge() {}
    
    @JavascriptInterface
    public void paymentCompleted()
    {
      Intent localIntent = new Intent(PayWebViewActivity.this, RechargeActivity.class);
      PayWebViewActivity.this.setResult(100, localIntent);
      PayWebViewActivity.this.finish();
    }
    
    @JavascriptInterface
    public void sendSms(String paramString1, String paramString2)
    {
      PayWebViewActivity.this.sendSms2(paramString1, paramString2);
    }
  }
  
  public void sendSms2(String paramString1, String paramString2)
  {
    if (PhoneNumberUtils.isGlobalPhoneNumber(paramString1))
    {
      Intent localIntent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + paramString1));
      localIntent.putExtra("sms_body", paramString2);
      startActivity(localIntent);
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.com_zzsdk2_pay_webview);
    this.backButton = ((ImageView)findViewById(R.id.com_zzsdk2_bt_title_back));
    this.backButton.setOnClickListener(new PayWebViewBackListener(this));
    this.webView = ((WebView)findViewById(R.id.pay_web));
    initWebView();
    Object localObject = getIntent();
    String payUrl = ((Intent)localObject).getExtras().getString("payUrl");
    this.payType = ((Intent)localObject).getExtras().getString("payType");
    this.webView.loadUrl(payUrl);
  }
}
