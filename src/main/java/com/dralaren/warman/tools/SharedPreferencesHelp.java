/*
 * Wraps Android SharedPreferences to read and write string, int and Boolean values under a key in
 * a named private preferences file. Each call looks the file up again, so nothing is kept between
 * calls, and each save commits its single change synchronously.
 */
package com.dralaren.warman.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelp {

	/**
	 * UserInfo names the preferences file from which TrackDate reads the "created" key.
	 */
	public interface Utils {
		String UserInfo = "UserInfo";
	}

	/**
	 * A missing key gives a default: empty string here, 0 from loadInt, false from loadBoolean.
	 */
	public String loadData(Context context, String Name, String key) {
		SharedPreferences sp = context.getSharedPreferences(Name, context.MODE_PRIVATE);
		String Information = sp.getString(key, "");
		return Information;
	}

	public int loadInt(Context context, String Name, String key) {
		SharedPreferences sp = context.getSharedPreferences(Name, context.MODE_PRIVATE);
		int Information = sp.getInt(key, 0);
		return Information;
	}
	
	public Boolean loadBoolean(Context context, String Name, String key) {
		SharedPreferences sp = context.getSharedPreferences(Name, context.MODE_PRIVATE);
		Boolean Information = sp.getBoolean(key, false);
		return Information;
	}	

	/**
	 * Saves put the value before the file name and key, unlike the load methods' argument order.
	 */
	public void saveData(Context context, String Information, String Name,
			String Key) {
		SharedPreferences sp = context.getSharedPreferences(Name,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(Key, Information);
		editor.commit();
	}

	public void saveData(Context context, int Information, String Name,
			String Key) {
		SharedPreferences sp = context.getSharedPreferences(Name,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(Key, Information);
		editor.commit();
	}
	/**
	 * putBoolean takes a primitive, so a null Boolean throws NullPointerException on unboxing.
	 */
	public void saveData(Context context, Boolean Information, String Name,
			String Key) {
		SharedPreferences sp = context.getSharedPreferences(Name,
				context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(Key, Information);
		editor.commit();
	}
}
