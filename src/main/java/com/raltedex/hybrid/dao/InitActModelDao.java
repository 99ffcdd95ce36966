/*
 * Reads and writes the InitActModel through PreferenceUtils using the application context, so
 * services can call it as well as activities.
 */
package com.raltedex.hybrid.dao;

import com.raltedex.hybrid.app.App;
import com.raltedex.hybrid.model.InitActModel;
import com.raltedex.hybrid.utils.PreferenceUtils;

public class InitActModelDao
{

	public static InitActModel queryModel()
	{
		return PreferenceUtils.getObject(App.getApplication(), InitActModel.class);
	}

	public static void saveModel(InitActModel model)
	{
		PreferenceUtils.setObject(App.getApplication(), model);
	}
}
