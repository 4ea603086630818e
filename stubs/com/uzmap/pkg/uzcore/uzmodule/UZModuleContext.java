// Stand-in for the engine's call from a page: its JSON arguments and its answers.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext extends JSONObject {
	private final Context context;
	public final List<JSONObject> answers = new ArrayList<>();

	public UZModuleContext(String args, Context context) throws JSONException {
		super(args);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String makeRealPath(String path) {
		return realPath(context, path);
	}

	/**
	 * Ignores delete, keeping every answer; the engine drops the callback after a deleting
	 * success.
	 */
	public void success(JSONObject ret, boolean delete) {
		System.out.println("callback: " + ret);
		answers.add(ret);
	}

	static String realPath(Context context, String path) {
		if (path.startsWith("widget://")) return "file:///android_asset/widget/" + path.substring(9);
		if (path.startsWith("fs://")) return context.getFilesDir() + "/" + path.substring(5);
		return path;
	}
}
