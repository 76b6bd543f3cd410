package com.vallelia.jiocandidate;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.vallelia.jiocandidate.activity.CategoryActivity;
import com.vallelia.jiocandidate.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts stubs/CandidateServer.java once per JVM, points server.url at it, and drives the app as
 * a user would.
 */
public final class StandIn {

	private StandIn() {
	}

	/** Starts the stand-in (once) and returns its address; call before the app's classes load. */
	public static synchronized String start() throws Exception {
		// Once set, the server is already running in this JVM, so it is never started twice.
		String url = System.getProperty("server.url");
		if (url != null) {
			return url;
		}
		int port;
		// Port 0 lets the OS pick a free port; the socket is closed so the child process can bind
		// it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The source path is relative, so tests must run from the folder that holds stubs/.
		final Process process = new ProcessBuilder(java, "stubs/CandidateServer.java", String.valueOf(port))
				.redirectErrorStream(true).start();
		// Kills the child process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		// Blocks until the server prints its first line, which it does only after it starts
		// listening.
		String line = out.readLine();
		if (line == null || !line.contains("listening")) {
			throw new IllegalStateException("stand-in did not start: " + line);
		}
		// Keeps reading the child's output; a full pipe would block the server as soon as it
		// writes.
		Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
		drain.setDaemon(true);
		drain.start();
		url = "http://127.0.0.1:" + port;
		// The app reads server.url, so this must be set before its classes load.
		System.setProperty("server.url", url);
		return url;
	}

	/** Robolectric's connectivity: Wi-Fi connected, as on the device, or no network at all. */
	public static void network(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		// Mobile always reports disconnected, so only the Wi-Fi state decides whether the app sees
		// a network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				wifi ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, state));
	}

	/** Background tasks run in place, and the main looper then runs what they posted. */
	public static void prepare() throws Exception {
		start();
		network(true);
		// execute() runs the work on the calling thread; onPostExecute is still posted to the main
		// looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the login fields, with the focus in a field as after a tap, and taps Sign In. */
	public static LoginActivity signIn(ActivityController<LoginActivity> login, String user, String password) {
		LoginActivity activity = login.get();
		EditText userName = activity.findViewById(R.id.etUserName);
		userName.setText(user);
		((EditText) activity.findViewById(R.id.etPassword)).setText(password);
		userName.requestFocus();
		// Sets focus in the shadow too, so getCurrentFocus() returns the user name field.
		shadowOf(activity).setCurrentFocus(userName);
		((Button) activity.findViewById(R.id.buttonSignIn)).performClick();
		idle();
		return activity;
	}

	/** Signs in as a candidate and opens the category screen that the login starts. */
	public static CategoryActivity categoryScreen(String user, String password) {
		LoginActivity login = signIn(Robolectric.buildActivity(LoginActivity.class).setup(), user, password);
		return Robolectric.buildActivity(CategoryActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
	}

	/** The row that the category screen's list builds for a category. */
	public static View categoryRow(CategoryActivity screen, String name) {
		ListView list = screen.findViewById(R.id.lv_category);
		int position = 0;
		// An unknown name runs past the end of the list and throws IndexOutOfBoundsException.
		while (!LoginActivity.categoryDetails.get(position).getDocName().equals(name)) {
			position++;
		}
		// A fresh row with no convertView, so its click listeners work without a laid-out list.
		return list.getAdapter().getView(position, null, list);
	}

	public static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Null both when no dialog was built and when the latest one was dismissed.
		return alert == null || !alert.isShowing() ? null : shadowOf(alert).getMessage().toString();
	}

	public static void tapAlert(int which) {
		// Throws NullPointerException if no dialog was ever shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}
}
