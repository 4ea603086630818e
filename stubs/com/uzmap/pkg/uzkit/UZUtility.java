// Stand-in for the engine's utilities.
package com.uzmap.pkg.uzkit;

import android.app.ActivityThread;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UZUtility {
	public static String getExternaDownloadDir() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
	}

	public static InputStream guessInputStream(String path) throws IOException {
		if (path.startsWith("file:///android_asset/")) return ActivityThread.currentApplication().getAssets().open(path.substring(22));
		return new FileInputStream(path);
	}
}
