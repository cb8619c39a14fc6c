package com.mellalin.videoeditor.framegrabber;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//checks if internet connection is on/off
public class CheckInternetConnectio
{
	/**
	 * Static, so the latest constructor call sets the context for every instance.
	 */
	static Context _context;

	public CheckInternetConnectio(Context applicationContext)
	{
		this._context = applicationContext;
	}

	/**
	 * True when the active network is connected.
	 */
	public boolean checkInterntConnection()
	{

		ConnectivityManager conec = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo na = conec.getActiveNetworkInfo();
		if (na != null && na.isConnected())
		{
			return true;
		}
		return false;
	}
}
