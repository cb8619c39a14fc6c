/*
 * Drives each ad entry point (banners, interstitials, offer wall, video download and playback)
 * under Robolectric, with AdServer started before every test. Each test then checks what appeared:
 * window overlays, started activities and services, cached files and the app's status string. The
 * last test checks channel filtering: "riverside" gets its own creatives and no landscape
 * interstitial, and an unknown channel gets nothing.
 */
package com.dalnelia.akki.newinteristisialads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellalin.videoeditor.framegrabber.Host;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		Host.runTasksAtOnce();
	}

	List<View> overlays() {
		// Banners are views added to the window manager rather than an activity, so they are read
		// from its Robolectric shadow.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	Intent nextActivity() {
		// Robolectric removes the intent it returns, so each call yields the next started
		// activity, or null once none is left; several asserts rely on that null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void bannersLayTheirImageAndCrossOverTheScreen() throws Exception {
		for (String type : new String[] { "portrate", "landscape" }) {
			new BannerCall(app, type, "mobiaviator");
			Service banner = Host.runNextService();
			List<View> views = overlays();
			// Two overlays: the 320-wide image at the bottom, whose click opens the market link,
			// and the close control, whose click removes both.
			assertEquals(2, views.size());
			assertEquals(320, ((ImageView) views.get(0)).getDrawable().getIntrinsicWidth());
			assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) views.get(0).getLayoutParams()).gravity);
			views.get(0).performClick();
			assertEquals("market://details?id=com.example.banner", nextActivity().getDataString());
			views.get(1).performClick();
			assertTrue(overlays().isEmpty());
			banner.onDestroy();
		}
	}

	@Test
	public void interstitialsStoreThePictureAndOpenDisplay() throws Exception {
		// Each case gives the ad type, the expected displayRatio extra and the expected intrinsic
		// width of the shown picture.
		String[][] cases = { { "portrate", "0.9", "300" }, { "landscape", "0.8", "480" } };
		for (String[] c : cases) {
			new CallInterstitial(app, c[0], "mobiaviator");
			Host.runNextService();
			// The service has cached the picture in "pic" before Display is started.
			assertTrue(new File(app.getCacheDir(), "pic").length() > 0);
			Intent open = nextActivity();
			assertEquals(Display.class.getName(), open.getComponent().getClassName());
			assertEquals(c[1], open.getStringExtra("displayRatio"));
			Display display = Host.follow(open);
			assertEquals(Integer.parseInt(c[2]), display.iv.getDrawable().getIntrinsicWidth());
			display.iv.performClick();
			assertTrue(nextActivity().getDataString().startsWith("market://details?id=com.example."));
			display.ibutton.performClick();
			assertTrue(display.isFinishing());
		}
	}

	@Test
	public void landscapeDisplayClosesToThePortraitBanner() throws Exception {
		new CallInterstitial(app, "landscape", "mobiaviator");
		Host.runNextService();
		// The service starts Display; setClass sends the same extras to DisplayLandscape instead.
		Intent open = nextActivity().setClass(app, DisplayLandscape.class);
		DisplayLandscape display = Host.follow(open);
		assertNotNull(display.iv.getDrawable());
		display.iv.performClick();
		assertEquals("market://details?id=com.example.landscape", nextActivity().getDataString());
		display.ibutton.performClick();
		assertTrue(display.isFinishing());
		// Closing the landscape display also starts the CallMyFuncation service.
		assertEquals(CallMyFuncation.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void offerWallListsEveryOfferAndOpensItsLink() throws Exception {
		new CallOfferWall(app);
		Host.runNextService();
		master wall = Host.follow(nextActivity());
		ListView list = wall.listview;
		assertEquals(3, list.getAdapter().getCount());
		// Each row holds icon, title and package name as children 0, 1 and 2.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(2, null, list);
		assertEquals("Third offer", ((TextView) row.getChildAt(1)).getText().toString());
		assertEquals("com.example.three", ((TextView) row.getChildAt(2)).getText().toString());
		ImageView icon = (ImageView) row.getChildAt(0);
		// The icon arrives after the row is built, so the test waits for it; the same goes for
		// wall.iv below.
		Host.await(() -> icon.getDrawable() != null);
		assertNotNull(icon.getDrawable());
		row.performClick();
		assertEquals("market://details?id=com.example.three", nextActivity().getDataString());
		Host.await(() -> wall.iv.getDrawable() != null);
		wall.iv.performClick();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void videoAdDownloadsThenPlaysWithItsSeekBarAndLink() throws Exception {
		new StartvideoDownloading(app, "mobiaviator");
		DownloadService service = (DownloadService) Host.runNextService();
		// Idling the service's own looper lets the download finish before the status is read.
		shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
		String[] status = ((globalStatus) app).getStatus().split("@");
		assertEquals(new File("stubs/www/creatives/video.mp4").length(), new File(status[0]).length());
		assertEquals("market://details?id=com.example.video", status[1]);

		new Callvideo(app);
		Intent open = nextActivity();
		assertEquals(status[0], open.getStringExtra("url"));
		ActivityController<VideoFrameCreater> controller = Robolectric.buildActivity(VideoFrameCreater.class, open).setup();
		VideoFrameCreater player = controller.get();
		ShadowVideoView video = Shadow.extract(player.video);
		assertEquals(status[0], video.getVideoURIString());
		// With a 10000 ms duration, progress 40 means 40 %, so the seek lands at 4000 ms.
		video.setDuration(10000);
		video.getOnPreparedListener().onPrepared(null);
		// The seek bar is the third child of the layout holding the video.
		SeekBar seekBar = (SeekBar) ((RelativeLayout) player.video.getParent()).getChildAt(2);
		seekBar.setProgress(40);
		player.onStopTrackingTouch(seekBar);
		assertEquals(4000, player.video.getCurrentPosition());
		// The close button stays hidden while the video plays and shows on completion.
		assertEquals(View.GONE, player.ibutton.getVisibility());
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, player.ibutton.getVisibility());
		player.video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(status[1], shadowOf(player).getNextStartedActivity().getDataString());
		player.ibutton.performClick();
		controller.destroy();
		// After destroy, no updateTimeTask callback may remain on mHandler.
		Handler handler = ReflectionHelpers.getField(player, "mHandler");
		assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(player, "updateTimeTask")));

		((globalStatus) app).setStatus(new String("False"));
		new Callvideo(app);
		assertNull(nextActivity());
	}

	@Test
	public void aChannelGetsOnlyItsOwnCreativesAndAnUnknownOneNothing() throws Exception {
		for (String type : new String[] { "portrate", "landscape" }) {
			new BannerCall(app, type, "riverside");
			Host.runNextService();
			overlays().get(0).performClick();
			assertEquals("market://details?id=com.example.riverside", nextActivity().getDataString());
			overlays().get(1).performClick();
		}
		new CallInterstitial(app, "portrate", "riverside");
		Host.runNextService();
		// The portrait interstitial carries the channel's tracking link, while the landscape one
		// starts nothing for this channel.
		assertEquals("market://details?id=com.example.riverside.portrait", nextActivity().getStringExtra("trackingLink"));
		new CallInterstitial(app, "landscape", "riverside");
		Host.runNextService();
		assertNull(nextActivity());
		new BannerCall(app, "portrate", "nochannel");
		Host.runNextService();
		assertTrue(overlays().isEmpty());
		for (String channel : new String[] { "riverside", "nochannel" }) {
			new StartvideoDownloading(app, channel);
			DownloadService service = (DownloadService) Host.runNextService();
			shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
			// For both channels the download leaves the status at "False".
			assertEquals("False", ((globalStatus) app).getStatus());
		}
	}
}
