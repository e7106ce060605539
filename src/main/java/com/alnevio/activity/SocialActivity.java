package com.alnevio.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alnevio.online.fragment.BaseFragment;

/**
 * 显示一个 BaseFragment 的宿主。附加数据："fragment" 界面类名，"bundle" 界面参数（可为空），
 * "theme" 主题（-1 表示不设置）。
 */
public class SocialActivity extends BaseActivity {

	private BaseFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		int theme = intent.getIntExtra("theme", -1);
		if (theme != -1) {
			setTheme(theme);
		}
		super.onCreate(savedInstanceState);
		String fragmentName = intent.getStringExtra("fragment");
		Class fragmentClass;
		try {
			fragmentClass = Class.forName(fragmentName);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no fragment class " + fragmentName, e);
		}
		setCurrentFragment(this, fragmentClass);
		if (savedInstanceState == null) {
			try {
				fragment = (BaseFragment) fragmentClass.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot create fragment " + fragmentName, e);
			}
			fragment.setArguments(intent.getBundleExtra("bundle"));
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		} else {
			fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		fragment.onNewBundle(intent.getBundleExtra("bundle"));
	}

	@Override
	public void onBackPressed() {
		fragment.onBackPressed();
	}
}
