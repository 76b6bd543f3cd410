/*
 * Boots the app under Robolectric the way a launcher would. StandIn.start supplies a URL, and the
 * network is switched on before anything launches. The launch activity is then resolved from the
 * package's launch intent and built through setup. Finally the screen is walked depth-first, and
 * each visible text view is printed as a field, button or text line.
 */
package com.vallelia.jiocandidate;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the stand-in, launches the activity that the manifest
 * marks MAIN/LAUNCHER under Robolectric, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String url = StandIn.start();
		StandIn.network(true);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, launch).setup().get();
		System.out.println("Stand-in: " + url);
		System.out.println("Screen: " + type.getSimpleName() + ", title \"" + activity.getTitle() + "\"");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown is false for a view or for one under a hidden parent, so whole hidden branches
		// print nothing.
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			String kind = view instanceof EditText ? "field" : view instanceof Button ? "button" : "text";
			// Only the variation bits are compared. Text with the password variation has input
			// type 0x81, and 0x81 & 0xff0 gives 0x80, the password variation.
			boolean password = (text.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
			System.out.println("  " + kind + ": " + (text.length() > 0 ? "\"" + text.getText() + "\""
					: "empty, hint \"" + text.getHint() + "\"") + (password ? " (password)" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
