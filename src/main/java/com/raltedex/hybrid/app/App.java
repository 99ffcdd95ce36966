/*
 * Application singleton stored in onCreate and reached through getApplication; it holds the
 * live-activity list that BaseActivity maintains.
 */
package com.raltedex.hybrid.app;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class App extends Application
{

	private static App mApp;

	public final List<Activity> mListActivity = new ArrayList<Activity>();

	@Override
	public void onCreate()
	{
		super.onCreate();
		mApp = this;
	}

	public static App getApplication()
	{
		return mApp;
	}

	public void exitApp(boolean isBackground)
	{
		// Loops over a copy, so the list can change while activities finish.
		for (Activity activity : new ArrayList<Activity>(mListActivity))
		{
			activity.finish();
		}
		mListActivity.clear();
	}
}
