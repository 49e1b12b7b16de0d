/*
 * onCreate names the target file in the app's files directory and either fails at once when the
 * intent has no address or hands the work to a FileDownloadThread. onDownloadFinished reports the
 * outcome by posting to the UI thread, so it can be called from any thread, then closes the
 * screen.
 */
package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * Downloads the file at the address in its intent's data and answers the caller: RESULT_OK with the
 * file's path as data, or RESULT_CANCELED.
 */
public class InitialAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		String name = uri == null ? null : uri.getLastPathSegment();
		// With no last path segment, as for an address that is only a host, the file is named
		// download.
		File file = new File(getFilesDir(), name == null ? "download" : name);
		if (uri == null) {
			onDownloadFinished(file.getPath(), false);
		} else {
			new FileDownloadThread(this, uri.toString(), file.getPath()).start();
		}
	}

	void onDownloadFinished(final String path, final boolean ok) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setResult(ok ? RESULT_OK : RESULT_CANCELED, ok ? new Intent().setData(Uri.fromFile(new File(path))) : null);
				finish();
			}
		});
	}
}
