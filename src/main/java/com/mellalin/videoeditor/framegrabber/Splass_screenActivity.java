/*
 * Splash screen that shows its layout and then, on a background thread, waits up to _splashTime in
 * one-second sleeps. After the wait it finishes itself and opens ShowCamGallActivity only if
 * _active is still true. Pressing Back clears the flag to cancel that.
 */
package com.mellalin.videoeditor.framegrabber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public class Splass_screenActivity extends Activity {
	Thread splashTread;
	boolean _sound;
	int flag = 0;
	public static Integer[] id2 = new Integer[50];
	public static Integer[] id1 = new Integer[50];

	public static int position = 0;

	public static Integer current = 0;
	protected boolean _active = true;
	protected int _splashTime = 2500; // time to
										// display
										// the
										// splash
										// screen
										// in ms
	ProgressDialog pd;
	boolean no;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_scr);

		
		splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// With _splashTime 2500, waited is checked at 0, 1000 and 2000, so three
					// sleeps run and the splash lasts about three seconds.
					while (_active && (waited < _splashTime)) {
						sleep(1000);
						// If Back cleared _active during a sleep, waited stays put, but the loop
						// still exits on the _active test.
						if (_active) {
							waited += 1000;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// This sits in finally, so an interrupted wait still finishes the splash and,
					// if _active is still true, opens the next screen.
					finish();
if (_active) {
					
					Intent i_main = new Intent(Splass_screenActivity.this,	ShowCamGallActivity.class);
					 startActivity(i_main);
				}
					
				}
			}
		};
		splashTread.start();
	}

	/**
	 * Back finishes the splash early and clears _active, so the waiting thread opens nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			_active = false;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
