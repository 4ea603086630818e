/*
 * Opens CustomCameraActivity from JS to take photos, once the camera permission is granted. The
 * imgsList and maxNum options go to the activity as extras. The JS context is kept in a field so
 * two kinds of result can reach it: single photo paths posted through the static handler while the
 * activity runs, and the final list returned in onActivityResult.
 */
package com.cc.apicloud.module;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class APIDIYMPhoto extends UZModule {


	public APIDIYMPhoto(UZWebView webView) {
		super(webView);
	}
	
	/**
	 * On API 23 and above a missing CAMERA permission is requested with code 100 and false is
	 * returned, so open does nothing on that call and must be called again after the user grants
	 * it; below API 23 it always returns true.
	 */
	private boolean hasPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionsList = new ArrayList<>();
			if (ActivityCompat.checkSelfPermission(context(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				permissionsList.add(Manifest.permission.CAMERA);
			}
			if (permissionsList.size() != 0) {
				ActivityCompat.requestPermissions(activity(),
						permissionsList.toArray(new String[0]),
						100);
				return false;
			}
		}
		return true;
	}

	private UZModuleContext mUZModuleContext;
	private ArrayList<String> imgsList;
	private int maxNum;

	/**
	 * Static so that other code can post to it; it is replaced on every open and bound to the
	 * looper of the thread that called open.
	 */
	public static Handler mHandler = null;

	public void jsmethod_open(
			UZModuleContext moduleContext) {
		PluginCheckUtil.getInstance().check(activity(), "APIDIYMPhoto");
		if (hasPermission()) {

			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					JSONObject ret = new JSONObject();
					switch (msg.what) {
						// Message 10 carries one photo path in its bundle under "path". It is
						// reported with code 3 and the flag false, unlike the true used for the
						// final result.
						case 10:
							try {
								ret.put("path", msg.getData().getString("path"));
								ret.put("status", true);
								ret.put("code", 3);

								mUZModuleContext.success(ret, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
					}
					
				}
			};

			mUZModuleContext = moduleContext;
			imgsList = JSONArrayToArrayList(moduleContext.optJSONArray("imgsList"));
			maxNum = moduleContext.optInt("maxNum");

			Intent intent = new Intent();
			intent.putExtra("maxNum", maxNum);
			intent.putStringArrayListExtra("imgsList", imgsList);
			intent.setClass(context(), CustomCameraActivity.class);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		JSONObject ret = new JSONObject();
		JSONArray imglist = new JSONArray();
		// A result without data, such as a cancelled camera, sends nothing back to JS.
		if (null != data && requestCode == 100) {
			try {
				ArrayList<String> imgsList = data.getStringArrayListExtra("imgsList");
				for (int i = 0; i < imgsList.size(); i++) {
					imglist.put(imgsList.get(i));
				}
				ret.put("list", imglist);
				// Missing extras default to status false and code 0, and a missing "imgsList"
				// extra throws in the loop above and is only logged.
				ret.put("status", data.getBooleanExtra("status", false));
				ret.put("code", data.getIntExtra("code", 0));
				mUZModuleContext.success(ret, true);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for a missing array, and that null is then passed on as the extra. Every item
	 * is cast to String and turned into a real path, so a non-string item throws.
	 */
	private ArrayList<String> JSONArrayToArrayList(JSONArray jsonArray){
		if(jsonArray == null)return null;
		ArrayList<String> arrayList = new ArrayList<>();
		for(int i = 0;i<jsonArray.length();i++){
			String s = (String)jsonArray.opt(i);
			s=makeRealPath(s);
			arrayList.add(s);
		}
		return arrayList;
	}
}
