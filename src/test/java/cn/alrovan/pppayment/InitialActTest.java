/*
 * Drives InitialAct with an ACTION_VIEW intent whose data is the download address. It runs once
 * against a local HttpServer that serves seven bytes, then again after that server stops. Each
 * outcome is read from the activity's result through Robolectric's shadow.
 */
package cn.alrovan.pppayment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.beldelin.platform.android.TestPlatform;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitialActTest {

	static InitialAct download(String url) {
		// Only create() runs, so the download starts from onCreate; download then waits until the
		// activity finishes itself, which both outcomes must do.
		InitialAct a = Robolectric.buildActivity(InitialAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).create().get();
		TestPlatform.waitFor(a::isFinishing);
		return a;
	}

	@Test
	public void downloadsFileThenFailsOnMissingAddress() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when the address is built.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/pp.apk", ex -> {
			// The declared length 7 matches the bytes of "payload".
			ex.sendResponseHeaders(200, 7);
			ex.getResponseBody().write("payload".getBytes());
			ex.close();
		});
		s.start();
		String url = "http://127.0.0.1:" + s.getAddress().getPort() + "/pp.apk";
		InitialAct ok = download(url);
		assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
		// The result Intent's data is the path of the saved file, whose contents must be exactly
		// what the server sent.
		File file = new File(shadowOf(ok).getResultIntent().getData().getPath());
		assertEquals("payload", new String(Files.readAllBytes(file.toPath())));

		// stop(0) closes the listener at once, so the same address now refuses connections and the
		// activity must finish with RESULT_CANCELED.
		s.stop(0);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(download(url)).getResultCode());
	}
}
