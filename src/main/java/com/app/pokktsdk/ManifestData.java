/*
 * Reads values from the app's manifest meta-data bundle by key and checks granted permissions;
 * each typed getter goes through readKey, which looks up the package's ApplicationInfo with
 * GET_META_DATA on every call and returns the raw bundle value.
 */
package com.app.pokktsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestData
{
	private static Object readKey(Context context, String keyName)
	{
		Object ret = null;
		try
		{
			// An unknown package name or a manifest without meta-data gives null rather than an
			// exception.
			ApplicationInfo appi = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appi.metaData;
			if (bundle != null)
				ret = bundle.get(keyName);
		} catch (PackageManager.NameNotFoundException e)
		{
			ret = null;
		}
		return ret;
	}
	
	public static boolean checkPermission(Context c, String permission) {
		int res = c.checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);      
	}	

	public static String getString(Context context, String keyName)
	{
		return (String) readKey(context, keyName);
	}
	
	/**
	 * A String value is parsed, so "42" gives 42 and a non-numeric string throws
	 * NumberFormatException; an absent key gives null.
	 */
	public static Integer getInt(Context context, String keyName)
	{
		Object obj = readKey(context, keyName);
		if(obj instanceof String){
			return Integer.parseInt((String) obj);
		}else
			return (Integer) obj;
	}
	
	public static Boolean getBoolean(Context context, String keyName)
	{
		return (Boolean) readKey(context, keyName);
	}
	
	/**
	 * Unlike the typed getters, any exception from readKey is swallowed here and null is returned.
	 */
	public static Object get(Context context, String keyName)
	{
		Object ret = null;
		try
		{
			ret = readKey(context, keyName);
		} catch (Exception e)
		{
			ret = null;
		}
		return ret;
	}
}
