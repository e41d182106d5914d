/*
 * Lazily created singleton wrapping one private preferences file named "pref". Each read and write
 * opens that file from the Context passed in, so the instance holds no state but itself. Every
 * write commits synchronously, so the value is on disk when the call returns, and the boolean
 * result of commit is discarded.
 */
package tc.wo.mbseo.calorieapp2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager
{
	private static SharedPreferencesManager instance = null;

	public static SharedPreferencesManager getInstance()
	{
		// Created on first use; later calls return the same object.
		if (instance == null)
		{
			instance = new SharedPreferencesManager();
		}
		return instance;
	}

	public String getString(Context context, String type, String defaultType)
	{
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		// Returns defaultType when the key is absent.
		return pref.getString(type, defaultType);
	}

	public int getInt(Context context, String type, int defaultType)
	{
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		// Reading a key stored under another type, such as a string, throws ClassCastException.
		return pref.getInt(type, defaultType);
	}

	public float getFloat(Context context, String type, float defaultType)
	{
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		return pref.getFloat(type, defaultType);
	}

	public boolean getBool(Context context, String type, Boolean defaultType)
	{
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		// defaultType is unboxed, so it must not be null.
		return pref.getBoolean(type, defaultType);
	}

	public void savePreferences(Context context, String type, String value)
	{
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString(type, value);
		// Blocks the calling thread until the file is written.
		editor.commit();
	}

	public void putBoolean(Context context, String type, Boolean value)
	{
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		SharedPreferences.Editor editor = pref.edit();

		editor.putBoolean(type, value);
		editor.commit();
	}

	public void putInt(Context context, String type, int value)
	{
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt(type, value);
		editor.commit();
	}

	public void putFloat(Context context, String type, float value)
	{
		// Only this writer checks for a null context, and with one it stores nothing.
		if(context != null)
		{
			SharedPreferences pref = context.getSharedPreferences("pref",0);
			SharedPreferences.Editor editor = pref.edit();

			editor.putFloat(type, value);
			editor.commit();
		}
	}

	public void removePreferences(Context context, String type)
	{
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		SharedPreferences.Editor editor = pref.edit();

		// Removing an absent key leaves the stored values unchanged.
		editor.remove(type);
		editor.commit();
	}

	public void removeAllPreferences(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences("pref",0);
		SharedPreferences.Editor editor = pref.edit();

		// Clears every key in "pref", whichever method wrote it.
		editor.clear();
		editor.commit();
	}
}
