/*
 * Runs one module method as a page would under Robolectric. It maps a module.json name to its
 * class, builds the module on a blank Activity, and calls jsmethod_<method> with the JSON
 * arguments. It then acts as the user on any screen started for result: it types into the focused
 * field, clicks views by label, and passes the result back to the module. Finally it waits for an
 * alert and prints each toast, opened screen and alert it sees.
 */
package com.cc.apicloud.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.*;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.ArrayList;

import standin.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class Example {
	/**
	 * page hosts the last call; screen is the activity that call opened, or null.
	 */
	static Activity page, screen;
	/**
	 * Number of toasts already printed, so idle prints only new ones.
	 */
	private static int toasts;

	@Test
	public void run() throws Exception {
		// Driven by system properties; tap lists button labels separated by commas, and an empty
		// value gives no taps.
		String tap = System.getProperty("tap", "");
		call(System.getProperty("module"), System.getProperty("method"), System.getProperty("args", "{}"), true,
				System.getProperty("type"), tap.isEmpty() ? new String[0] : tap.split(","));
	}

	/** One call: the user's part on the screen it opens, then the licence check's answer. */
	static UZModuleContext call(String name, String method, String args, boolean grant, String type, String... taps) throws Exception {
		// Set on the first call only, so HTTP requests from then on, whatever their host, go to
		// the local LicenceServer, which answers every path.
		if (System.getProperty("http.proxyPort") == null) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + LicenceServer.start());
		}
		page = Robolectric.setupActivity(Activity.class);
		screen = null;
		toasts = ShadowToast.shownToastCount();
		ShadowAlertDialog.reset();
		// When grant is true, every permission the manifest requests is granted; otherwise the
		// requested list is emptied, so none can be granted.
		var info = shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName());
		if (grant) shadowOf(page.getApplication()).grantPermissions(info.requestedPermissions);
		else info.requestedPermissions = null;
		var modules = new JSONArray(new String(Example.class.getResourceAsStream("/module.json").readAllBytes(), "UTF-8"));
		for (int i = 0; i < modules.length(); i++) {
			// A name found in module.json becomes its class; any other name is used as a class
			// name as it stands.
			if (modules.getJSONObject(i).getString("name").equals(name)) name = modules.getJSONObject(i).getString("class");
		}
		UZModule module = (UZModule) Class.forName(name).getConstructor(UZWebView.class).newInstance(new UZWebView(page));
		var context = new UZModuleContext(args, page);
		// For example, method "open" calls jsmethod_open(UZModuleContext).
		module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
		idle();
		var next = shadowOf(page).getNextStartedActivityForResult();
		// Only explicit intents, those with a component, are launched; others are ignored.
		if (next != null && next.intent.getComponent() != null) {
			String opened = next.intent.getComponent().getClassName();
			System.out.println("opened: " + opened);
			screen = Robolectric.buildActivity(Class.forName(opened).asSubclass(Activity.class), next.intent).setup().get();
			View root = screen.getWindow().getDecorView();
			// type goes into whichever view takes focus, which must be a TextView.
			if (type != null && root.requestFocus()) ((TextView) root.findFocus()).setText(type);
			for (String label : taps) {
				ArrayList<View> views = new ArrayList<>();
				root.findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
				// Clicks the first view whose text contains the label, ignoring case; with no
				// match, get(0) throws.
				views.get(0).performClick();
				idle();
			}
			// The result reaches the module only if the screen finished, with the request code it
			// was started with.
			if (screen.isFinishing()) module.onActivityResult(next.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		}
		// Polls for up to 250 × 20 ms, about five seconds, because the licence answer comes back
		// on another thread.
		for (int i = 0; i < 250 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		var alert = ShadowAlertDialog.getLatestAlertDialog();
		if (alert != null) System.out.println("alert: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
		return context;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (; toasts < ShadowToast.shownToastCount(); toasts++) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
