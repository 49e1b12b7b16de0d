/*
 * Checks that Monitor routes tracking by the sub-channel given to mntInit. SOHU and aiqiyi calls
 * go to MZMonitor with their own URL codes, inmobi calls go to IMAdTracker, and beldelin is not
 * tracked. Results are read back from the lines the trackers write to the captured output.
 */
package com.obsalia.monitor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.beldelin.platform.android.TestPlatform;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
	@Test
	public void eachSubChannelReachesItsTracker() {
		Context c = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream out = TestPlatform.captureOut();
		Monitor.mntInit(c, "SOHU");
		Monitor.mntAdNewUser(c);
		Monitor.mntRegisterTrack(c);
		Monitor.mntInit(c, "aiqiyi");
		Monitor.mntRegisterTrack(c);
		Monitor.mntInit(c, "inmobi");
		Monitor.mntAdNewUser(c);
		Monitor.mntInit(c, "InMobi");
		Monitor.mntAdNewUser(c);
		Monitor.mntInit(c, "beldelin");
		Monitor.mntRegisterTrack(c);
		List<String> tracked = new ArrayList<>();
		for (String line : out.toString().split("\n")) {
			// Only tracker lines are kept, so other output does not disturb the comparison.
			if (line.startsWith("MZMonitor") || line.startsWith("IMAdTracker")) {
				tracked.add(line);
			}
		}
		String mz = "MZMonitor.adTrack ", im = "IMAdTracker.report " + MonitorConstants.InMobiAdAppId + " download";
		// The order matters: the list follows the calls above, and the expected list holds a
		// single IMAdTracker line and nothing after it, so beldelin adds no line.
		assertEquals(Arrays.asList(mz + MonitorConstants.MzKLSohuActiveURLCode, mz + MonitorConstants.MzKLSohuLoginURLCode,
				mz + MonitorConstants.MzKLSohuLoginURLCode, mz + MonitorConstants.MzKLAiqiyiActiveURLCode,
				mz + MonitorConstants.MzKLAiqiyiLoginURLCode, im), tracked);
	}
}
