/*
 * Base for the app's activities. Each one joins App's activity list and registers with
 * SDEventManager in onCreate and undoes both in onDestroy, so App.exitApp can finish all live
 * ones. It also offers two loading indicators, both hidden by dimissDialog.
 */
package com.raltedex.hybrid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltedex.hybrid.app.App;
import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;

public class BaseActivity extends Activity
{

	protected boolean mIsExitApp;
	protected long mExitTime;
	protected ImageView mBaseImageView;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		App.getApplication().mListActivity.add(this);
		SDEventManager.register(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		SDEventManager.unregister(this);
		App.getApplication().mListActivity.remove(this);
	}

	/**
	 * Empty by default, so only subclasses that react to events override it.
	 */
	public void onEventMainThread(SDBaseEvent event)
	{
	}

	public void showDialog()
	{
		// Requires a subclass to have set mBaseImageView first.
		mBaseImageView.setVisibility(View.VISIBLE);
	}

	public void showDialog(String msg)
	{
		mProgressDialog = ProgressDialog.show(this, null, msg);
	}

	public void dimissDialog()
	{
		if (mBaseImageView != null)
		{
			mBaseImageView.setVisibility(View.GONE);
		}
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	protected void exitApp()
	{
		finish();
	}

	protected void onRefreshWebView()
	{
	}

	public void onRefreshWebView(String url)
	{
	}
}
