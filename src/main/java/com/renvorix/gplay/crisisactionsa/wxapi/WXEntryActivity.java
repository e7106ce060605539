package com.renvorix.gplay.crisisactionsa.wxapi;

import org.cyritra.bloc.third.wxapi.BlocWXEntryActivity;

/**
 * The activity that WeChat opens in the app's package ({package}.wxapi.WXEntryActivity) with
 * its answer to a share; BlocWXEntryActivity hands the answer to ThirdWeChat.
 */
public class WXEntryActivity extends BlocWXEntryActivity {
}
