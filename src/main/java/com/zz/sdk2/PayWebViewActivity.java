/*
 * Shows a payment page in a WebView and lets that page's scripts end the flow or open the SMS
 * composer. onCreate inflates the layout, wires the back button, configures the WebView through
 * initWebView and then loads the URL from the "payUrl" extra, also keeping the "payType" extra.
 * Script calls on the bridge either hand result code 100 back to the caller and finish the
 * activity, or pass a number and message to sendSms2.
 */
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
    // Exceptions from these calls are only printed, so the scroll-bar, file and DOM storage
    // settings below still get applied.
    try
    {
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.addJavascriptInterface(new PayJsBridge(), "local_obj");
      this.webView.setWebChromeClient(new WebChromeClient());
      this.webView.setWebViewClient(new WebViewClient());
      // -1 as an ARGB int is opaque white.
      this.webView.setBackgroundColor(-1);
    }
    catch (Exception e)
    {
      e.printStackTrace();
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
      // The intent is never started; it only travels back to the caller through setResult.
      Intent intent = new Intent(PayWebViewActivity.this, RechargeActivity.class);
      PayWebViewActivity.this.setResult(100, intent);
      PayWebViewActivity.this.finish();
    }
    
    @JavascriptInterface
    public void sendSms(String number, String text)
    {
      PayWebViewActivity.this.sendSms2(number, text);
    }
  }
  
  public void sendSms2(String number, String text)
  {
    // Numbers that fail the format check are dropped without feedback; SENDTO with an smsto URI
    // opens a pre-filled composer rather than sending the message directly.
    if (PhoneNumberUtils.isGlobalPhoneNumber(number))
    {
      Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + number));
      intent.putExtra("sms_body", text);
      startActivity(intent);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.com_zzsdk2_pay_webview);
    this.backButton = ((ImageView)findViewById(R.id.com_zzsdk2_bt_title_back));
    this.backButton.setOnClickListener(new PayWebViewBackListener(this));
    this.webView = ((WebView)findViewById(R.id.pay_web));
    // Must run before loadUrl so the bridge and settings are in place for the first page.
    initWebView();
    Intent intent = getIntent();
    // getExtras returns null when the launching intent has no extras, so onCreate throws in that
    // case.
    String payUrl = intent.getExtras().getString("payUrl");
    this.payType = intent.getExtras().getString("payType");
    this.webView.loadUrl(payUrl);
  }
}
