/*
 * Helpers that the Robolectric tests share. It keeps one PlatformServer in a static field,
 * resetting it and pointing Beldelin at it on every request. It also offers a polling wait that
 * drives the main looper, a search for the first WebView in a view tree, and capture of
 * System.out.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldelin.platform.server.PlatformServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the platform server stand-in, waiting for async work, Unity's messages. */
public final class TestPlatform {
	/**
	 * Started on first use and kept for later tests, which only reset it.
	 */
	private static PlatformServer server;

	private TestPlatform() {
	}

	/** The server stand-in on loopback, reset to its defaults, with Beldelin pointed at it. */
	public static PlatformServer server() {
		if (server == null) {
			server = PlatformServer.start();
		}
		// Reset on every call, so refusals or missing order ids set by one test do not carry into
		// the next.
		server.reset();
		Beldelin.setServerUrl(server.url());
		return server;
	}

	/** Runs the main looper until done holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling the main looper runs callbacks posted to the main thread. The condition is
			// checked after each pass, and the 20 ms sleep gives work off the main thread time to
			// progress.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws an AssertionError, which ends the loop.
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt is turned into a test failure instead of being ignored.
				throw new AssertionError(e);
			}
		}
	}

	/** The first WebView in view's tree. */
	public static WebView webView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		// Searches depth-first through children in order. A view that is not a ViewGroup skips the
		// loop and yields null unless it is itself a WebView.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** From now on keeps what is printed (UnityPlayer prints each message to Unity) and returns it. */
	public static ByteArrayOutputStream captureOut() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, so each println lands in the buffer right away and can be read as soon
		// as it is printed.
		System.setOut(new PrintStream(buffer, true));
		return buffer;
	}
}
