// Stand-in for the plate SDK's data copier: there is no recognition data to copy.
package com.etop.utils;

import android.app.Activity;

public class PlateStreamUtil {
	public static void copyDataBase(Activity activity) {
	}
}
