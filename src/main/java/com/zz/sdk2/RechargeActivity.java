package com.zz.sdk2;

/** The recharge screen that the payment page answers to (the class of its result intent). */
public class RechargeActivity
  extends BaseActivity
{
}
