package com.alnevio.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * 社交界面的宿主基类。记录所有存活的宿主、各自显示的界面类和是否存活（从创建到销毁）。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 存活的宿主，按创建顺序
	 */
	private static final ArrayList<BaseActivity> hosts = new ArrayList<BaseActivity>();

	private Class currentFragment; // 当前显示的界面类
	private boolean active = false; // 是否存活，未销毁

	/**
	 * 关闭旧的显示该界面类的宿主；最新的一个（正在打开它的宿主）保留
	 */
	public static void clearStack(Class<?> fragmentClass) {
		ArrayList<BaseActivity> matches = new ArrayList<BaseActivity>();
		synchronized (hosts) {
			for (BaseActivity host : hosts) {
				if (fragmentClass.equals(host.currentFragment)) {
					matches.add(host);
				}
			}
		}
		for (int i = 0; i < matches.size() - 1; i++) {
			matches.get(i).finish();
		}
	}

	/**
	 * 关闭所有宿主
	 */
	public static void finishAll() {
		ArrayList<BaseActivity> all;
		synchronized (hosts) {
			all = new ArrayList<BaseActivity>(hosts);
		}
		for (BaseActivity host : all) {
			host.finish();
		}
	}

	/**
	 * 记录宿主当前显示的界面类
	 */
	public static void setCurrentFragment(BaseActivity activity, Class fragmentClass) {
		activity.currentFragment = fragmentClass;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (hosts) {
			hosts.add(this);
		}
		active = true;
	}

	@Override
	protected void onDestroy() {
		active = false;
		synchronized (hosts) {
			hosts.remove(this);
		}
		super.onDestroy();
	}

	/**
	 * 是否存活：界面的 post 只在存活时送出
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * 可在任意线程调用：聊天客户端的回调不在界面线程
	 */
	public void showToast(final CharSequence text, final int duration) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(BaseActivity.this, text, duration).show();
			}
		});
	}
}
