package com.mellalin.videoeditor.framegrabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void splashOpensTheHomeScreenAfterTheWait() throws Exception {
		Splass_screenActivity splash = Robolectric.buildActivity(Splass_screenActivity.class).setup().get();
		splash.splashTread.join();
		assertTrue(splash.isFinishing());
		assertEquals(ShowCamGallActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception {
		Splass_screenActivity splash = Robolectric.buildActivity(Splass_screenActivity.class).setup().get();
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
		Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.VIDEO_CAPTURE", capture.getAction());
	}
}
