package com.zz.sdk2;

import android.view.View;

/** The payment page's back button: closes the page. */
class PayWebViewBackListener
  implements View.OnClickListener
{
  private final PayWebViewActivity activity;
  
  PayWebViewBackListener(PayWebViewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
    this.activity.finish();
  }
}
