package com.mellalin.videoeditor.framegrabber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import adserver.AdServer;

/**
 * The app's start (not a test): with the stand-in ad server up, runs the manifest's launcher
 * activity on Robolectric, lets the splash pass, follows the screen that it opens with the services
 * that screen starts, and prints the views of its window and of the windows laid over it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AdServer.start();
		Host.queueTasks();
		Application app = RuntimeEnvironment.getApplication();
		// Comes from the manifest's launcher activity; with none, it is null and follow fails.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Host.follow(launcher);
		Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity screen = Host.follow(shadowOf(splash).getNextStartedActivity());
		// A service may start further services, so this loops until none are left.
		while (shadowOf(app).peekNextStartedService() != null) {
			Host.runNextService();
		}
		System.out.println("Screen up: " + screen.getClass().getSimpleName());
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			// The splash has finished, so its window is left out of the print.
			if (window != splash.getWindow().getDecorView()) {
				print(window, "");
			}
		}
	}

	static void print(View view, String indent) {
		// Only ids whose top byte is set, e.g. 0x7F0A0012 >>> 24 = 0x7F, have a resource entry
		// name. Generated ids have a zero top byte, and looking one up would throw.
		String id = view.getId() > 0 && view.getId() >>> 24 != 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
