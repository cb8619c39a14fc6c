/*
 * Drives the app's first screens on Robolectric and checks where each one leads. The splash thread
 * hands over to the home screen unless back is pressed, and the home buttons open the video list
 * and the camera. The home screen's services put up a banner and play a downloaded video, and the
 * internet check follows the active network. The ad test has Host queue AsyncTasks and start
 * services by hand, so their work only runs when Host.runNextService drains it.
 */
package com.mellalin.videoeditor.framegrabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalnelia.akki.newinteristisialads.Banner_landscape;
import com.dalnelia.akki.newinteristisialads.VideoFrameCreater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void splashOpensTheHomeScreenAfterTheWait() throws Exception {
		Splass_screenActivity splash = Robolectric.buildActivity(Splass_screenActivity.class).setup().get();
		// join waits for the splash thread to end, because the hand-over to the home screen is
		// only expected after it has run.
		splash.splashTread.join();
		assertTrue(splash.isFinishing());
		assertEquals(ShowCamGallActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		Splass_screenActivity splash = Robolectric.buildActivity(Splass_screenActivity.class).setup().get();
		// Back is pressed before the thread ends, and the test then expects the activity to finish
		// without starting any screen.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.splashTread.join();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void homeButtonsOpenTheVideoListAndTheCamera() {
		ShowCamGallActivity home = Robolectric.buildActivity(ShowCamGallActivity.class).setup().get();
		home.findViewById(R.id.choose_from_sd_button).performClick();
		assertEquals(VideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.take_picture_button).performClick();
		// The camera is started for a result, so its intent is read from the for-result queue and
		// not the plain started-activity queue.
		Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.VIDEO_CAPTURE", capture.getAction());
	}

	@Test
	public void homeShowsItsBannerAndTheGalleryPlaysTheDownloadedVideoAd() throws Exception {
		AdServer.start();
		// From here AsyncTasks stay pending until Host drains them, so each service's work runs at
		// a known point in the test.
		Host.queueTasks();
		ShowCamGallActivity home = Robolectric.buildActivity(ShowCamGallActivity.class).setup().get();
		assertTrue(Host.runNextService() instanceof Banner_landscape);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getSystemService(Context.WINDOW_SERVICE))).getViews();
		// Three window views are expected, with two image views after the first one once the
		// banner service has run.
		assertEquals(3, windows.size());
		assertTrue(windows.get(1) instanceof ImageView && windows.get(2) instanceof ImageView);
		Object download = Host.runNextService();
		// Idles the looper that the download service keeps in mServiceLooper, so the download
		// completes before the gallery button is clicked.
		shadowOf((Looper) ReflectionHelpers.getField(download, "mServiceLooper")).idle();
		home.findViewById(R.id.choose_from_sd_button).performClick();
		assertEquals(VideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The ad is started through the application context, so its intent is read from the
		// application's queue rather than the activity's.
		Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoFrameCreater.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra("url").endsWith("/downloadedfile.mp4"));
	}

	@Test
	public void internetCheckFollowsTheActiveNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		CheckInternetConnectio check = new CheckInternetConnectio(app);
		assertTrue(check.checkInterntConnection());
		// Robolectric's connectivity shadow reports an active network by default, and clearing it
		// makes the check return false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(check.checkInterntConnection());
	}
}
