package com.zz.sdk2;

import android.app.Activity;

/** The base of this package's screens. */
public class BaseActivity
  extends Activity
{
}
