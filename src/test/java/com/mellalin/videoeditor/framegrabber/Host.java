package com.mellalin.videoeditor.framegrabber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays the parts of the system that Robolectric leaves to the caller: it starts the services and
 * activities that the app asks for. The screen tests queue each AsyncTask and run it on the test's
 * thread once the component that started it is up, so that its result is there without waiting on
 * a real thread; a device runs it at once, in parallel, which {@link #runTasksAtOnce} comes closer to.
 */
public class Host {
	/**
	 * Static and shared by every test; queueTasks and runTasksAtOnce clear it, so each test starts
	 * with no tasks left over.
	 */
	static final List<Runnable> tasks = new ArrayList<>();

	public static void queueTasks() {
		tasks.clear();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
	}

	/** Runs each AsyncTask on the test's thread the moment it is executed, before the code after it. */
	public static void runTasksAtOnce() {
		tasks.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Runs tasks oldest first, including any added while running. It then idles the main looper so
	 * the results that the tasks post there are delivered.
	 */
	public static void runTasks() {
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Service runNextService() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Flags 0 and start id 1, as for a first start.
		Service service = (Service) Robolectric.buildService((Class) Class.forName(intent.getComponent().getClassName()), intent)
				.create().startCommand(0, 1).get();
		// Runs the tasks that the service queued while creating and starting.
		runTasks();
		return service;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T extends Activity> T follow(Intent intent) throws Exception {
		T activity = (T) Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		runTasks();
		return activity;
	}

	/** Lets the main looper run with the clock moving until the condition holds, for up to 10 s. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 100 rounds of 100 ms come to about 10 s of both real and looper time. The sleep lets
		// other threads, such as the splash's, move on. It returns quietly if the condition never
		// holds.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
