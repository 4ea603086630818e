// Stand-in for the engine's web view (a host program, not rebuilt): holds the page's Activity.
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
	public final Activity activity;

	public UZWebView(Activity activity) {
		this.activity = activity;
	}
}
