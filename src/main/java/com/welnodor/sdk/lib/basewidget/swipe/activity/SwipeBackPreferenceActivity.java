/*
 * Preference screen base that wires in the same swipe-back helper: it is created in onCreate, told
 * of onPostCreate afterwards, and asked for any view id the normal lookup cannot find.
 */
package com.welnodor.sdk.lib.basewidget.swipe.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import unnamed.SwipeBackHelper;

/**
 * 带偏好设置的滑动关闭界面基类
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity {
	
	private SwipeBackHelper swipeBackHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackHelper = new SwipeBackHelper(this);
		swipeBackHelper.onCreate();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeBackHelper.onPostCreate();
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// The null check covers lookups made before onCreate has created the helper.
		if (v == null && swipeBackHelper != null) {
			return swipeBackHelper.findViewById(id);
		}
		return v;
	}

}
