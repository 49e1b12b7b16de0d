package com.obsalia.jinjidemowang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.beldelin.platform.android.BeldeLinDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.floatbutton.Configs;
import com.beldelin.platform.android.floatbutton.DownloadHelper;
import com.beldelin.platform.server.PlatformServer;
import com.obsalia.sns.sina.SNWBAuthActivity;
import com.obsalia.sns.sina.SinaWeibo;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does Unity's part, under Robolectric: starts the platform server stand-in on loopback, creates
 * the activity, calls its public methods by name as Unity's scripts do, answers the sign-in dialog
 * and the purchase page as a player's taps would. UnityPlayer prints what reaches Unity.
 *
 * Arguments: [--activity=BeldelinMainActivity|uc.UCMainActivity|...] [--user=NAME:PASSWORD]
 * [--register] [--page=beldelinClose|beldelinAlipay:NAME,PRICE|...] [--weibo=grant|refuse] (the
 * answer on Weibo's authorize page) [--set=FIELD=VALUE] (a BaseMainActivity field the channel
 * activity gives a placeholder, e.g. AppId) then calls, each METHOD or METHOD:ARG,ARG,..., or
 * SinaWeibo.auth (Unity's SinaWeibo.getInstance().auth()).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	private static final String SEPARATOR = "\u0001";

	public static void main(String[] args) {
		System.setProperty("example.args", String.join(SEPARATOR, args));
		org.junit.runner.Result result = JUnitCore.runClasses(Example.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private String user;
	private boolean register;
	private String page;
	private String weibo = "grant";
	private final List<Dialog> answered = new ArrayList<>();
	private Activity activity;
	private final List<Activity> started = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();

	@Test
	public void run() throws Exception {
		PlatformServer server = PlatformServer.start();
		Beldelin.setServerUrl(server.url());
		Configs.GetNewMsgUrl = server.url() + "/?act=Notice.getNewMessage";
		DownloadHelper.INSTALL_ACT_URL = server.url() + "/?act=Convert.install";
		SinaWeibo.setApiUrl(server.url());
		String activityName = "BeldelinMainActivity";
		List<String> calls = new ArrayList<>();
		List<String> settings = new ArrayList<>();
		for (String arg : System.getProperty("example.args", "").split(SEPARATOR)) {
			if (arg.startsWith("--activity=")) {
				activityName = arg.substring(11);
			} else if (arg.startsWith("--user=")) {
				user = arg.substring(7);
			} else if (arg.equals("--register")) {
				register = true;
			} else if (arg.startsWith("--set=")) {
				settings.add(arg.substring(6));
			} else if (arg.startsWith("--page=")) {
				page = arg.substring(7);
			} else if (arg.startsWith("--weibo=")) {
				weibo = arg.substring(8);
			} else if (!arg.isEmpty()) {
				calls.add(arg);
			}
		}
		Class<? extends Activity> type = Class.forName("com.obsalia.jinjidemowang." + activityName).asSubclass(Activity.class);
		activity = Robolectric.buildActivity(type).setup().get();
		for (String setting : settings) {
			java.lang.reflect.Field field = BaseMainActivity.class.getDeclaredField(setting.substring(0, setting.indexOf('=')));
			field.setAccessible(true);
			field.set(activity, setting.substring(setting.indexOf('=') + 1));
		}
		settle();
		for (String call : calls) {
			String name = call.contains(":") ? call.substring(0, call.indexOf(':')) : call;
			String[] values = call.contains(":") ? call.substring(name.length() + 1).split(",", -1) : new String[0];
			System.out.println("> " + call);
			if (call.equals("SinaWeibo.auth")) {
				SinaWeibo.getInstance().auth();
				settle();
				continue;
			}
			Method method = find(type, name, values.length);
			Object ret = method.invoke(activity, convert(method.getParameterTypes(), values));
			if (ret != null) {
				System.out.println("< " + ret);
			}
			settle();
		}
		server.stop();
	}

	/**
	 * Runs the main looper, answering dialogs as they open, until nothing has happened for a second
	 * after the last work finished.
	 */
	private void settle() throws Exception {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 15000;
		while (System.currentTimeMillis() - quietSince < 1000 && System.currentTimeMillis() < end) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || answer() || startNext();
			shadowOf(Looper.getMainLooper()).idle();
			if (busy) {
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}
	}

	/** Answers the newest dialog once: fills in a sign-in form, or makes the purchase page's call. */
	private boolean answer() throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing() || answered.contains(dialog)) {
			return false;
		}
		View root = dialog.getWindow().getDecorView();
		if (dialog instanceof BeldeLinDialog && page != null) {
			answered.add(dialog);
			WebView web = first(root, WebView.class, 0);
			Object js = shadowOf(web).getJavascriptInterface("js2java");
			String name = page.contains(":") ? page.substring(0, page.indexOf(':')) : page;
			String[] values = page.contains(":") ? page.substring(name.length() + 1).split(",", -1) : new String[0];
			System.out.println("> page " + page);
			Method method = find(js.getClass(), name, values.length);
			method.setAccessible(true);
			method.invoke(js, (Object[]) values);
			return true;
		}
		EditText name = first(root, EditText.class, 0);
		EditText password = first(root, EditText.class, 1);
		if (user != null && name != null && password != null) {
			answered.add(dialog);
			name.setText(user.substring(0, user.indexOf(':')));
			password.setText(user.substring(user.indexOf(':') + 1));
			System.out.println("> sign-in dialog: " + (register ? "register " : "sign in ") + name.getText());
			first(root, Button.class, register ? 1 : 0).performClick();
			return true;
		}
		return false;
	}

	/**
	 * Starts the next activity the code asked for, as Android would, and hands the result of a
	 * finished one started for result back to the game's activity.
	 */
	private boolean startNext() throws Exception {
		for (int i = 0; i < started.size(); i++) {
			if (started.get(i).isFinishing()) {
				Activity done = started.remove(i);
				int requestCode = requestCodes.remove(i);
				if (requestCode >= 0) {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, android.content.Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
				return true;
			}
		}
		org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		if (next == null || next.intent.getComponent() == null) {
			return false;
		}
		Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("> starts " + type.getSimpleName());
		Activity screen = Robolectric.buildActivity(type, next.intent).setup().get();
		started.add(screen);
		requestCodes.add(next.requestCode);
		if (screen instanceof SNWBAuthActivity) {
			answerWeibo((WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0));
		}
		return true;
	}

	/** Fetches the Weibo authorize page the screen loaded and follows its grant or refuse link, as a tap would. */
	private void answerWeibo(WebView web) throws Exception {
		String html;
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), "UTF-8");
		}
		Matcher link = Pattern.compile("id=\"" + weibo + "\" href=\"([^\"]*)\"").matcher(html);
		if (!link.find()) {
			throw new IllegalStateException("no " + weibo + " link on the authorize page: " + html);
		}
		System.out.println("> authorize page: " + weibo);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
	}

	private static Method find(Class<?> type, String name, int count) {
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == count) {
				return method;
			}
		}
		for (Method method : type.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == count) {
				return method;
			}
		}
		throw new IllegalArgumentException("no method " + name + " with " + count + " arguments");
	}

	private static Object[] convert(Class<?>[] types, String[] values) {
		Object[] args = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			if (types[i] == boolean.class) {
				args[i] = Boolean.parseBoolean(values[i]);
			} else if (types[i] == int.class) {
				args[i] = Integer.parseInt(values[i]);
			} else if (types[i] == float.class) {
				args[i] = Float.parseFloat(values[i]);
			} else {
				args[i] = values[i];
			}
		}
		return args;
	}

	/** The index-th view of the given type in the tree, depth first, or null. */
	private static <T extends View> T first(View root, Class<T> type, int index) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found.size() > index ? found.get(index) : null;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), type, found);
			}
		}
	}
}
