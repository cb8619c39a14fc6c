package com.mellalin.videoeditor.framegrabber;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings; the ads-on flag is true unless something has set it.
 */
public class Preferences
{
	private SharedPreferences preferences;

	public Preferences(Context context)
	{
		preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	public boolean getaddEnable()
	{
		// A missing "addEnable" key reads as true, so ads start enabled.
		return preferences.getBoolean("addEnable", true);
	}
}
