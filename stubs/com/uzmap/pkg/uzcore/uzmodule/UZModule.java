// Stand-in for the engine's module base class.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	private final UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
	}

	public Context context() {
		return webView.activity;
	}

	public Activity activity() {
		return webView.activity;
	}

	/**
	 * Unlike the engine, results aren't routed to onActivityResult; Example delivers them.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		webView.activity.startActivityForResult(intent, requestCode);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public String makeRealPath(String path) {
		return UZModuleContext.realPath(context(), path);
	}
}
