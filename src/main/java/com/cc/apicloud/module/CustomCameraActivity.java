/*
 * Lets the user take photos one by one over a live Camera preview. Each saved JPEG's path is
 * appended to imgsList, which starts from the paths passed in the intent, and is also sent
 * straight away to APIDIYMPhoto.mHandler as message 10. "完成" finishes with RESULT_OK, status true
 * and code 1, and the back key finishes with RESULT_CANCELED, status false and code 2; both hand
 * back the whole list. The camera is opened in onResume and released in onPause, so the preview
 * and shot calls rely on it being open.
 */
package com.cc.apicloud.module;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

//自定义相机：每拍一张即通知APIDIYMPhoto，结束时交回全部路径
public class CustomCameraActivity extends Activity implements SurfaceHolder.Callback, Camera.PictureCallback, View.OnClickListener {
	private Camera camera;
	/**
	 * Paths passed in plus every photo saved since; it is returned whole by either way of
	 * finishing.
	 */
	private ArrayList<String> imgsList;
	/**
	 * Limit on the list's total size, counting the paths passed in; 0 or less means no limit.
	 */
	private int maxNum;
	private Button done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		maxNum = getIntent().getIntExtra("maxNum", 0);
		imgsList = getIntent().getStringArrayListExtra("imgsList");
		if (imgsList == null) {
			imgsList = new ArrayList<>();
		}
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1 lets the preview take all the space left above the two buttons.
		root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(button("拍照"));
		// done is kept so onClick can tell it apart; any other clicked view is the shoot button.
		root.addView(done = button("完成"));
		setContentView(root);
	}

	private Button button(String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(this);
		return button;
	}

	/**
	 * With maxNum 3 and one path passed in, two shots are taken, and the third tap shows the limit
	 * toast instead.
	 */
	@Override
	public void onClick(View v) {
		if (v == done) {
			finishWith(RESULT_OK, true, 1);
		} else if (maxNum > 0 && imgsList.size() >= maxNum) {
			Toast.makeText(this, "最多只能拍" + maxNum + "张", Toast.LENGTH_SHORT).show();
		} else {
			// The null shutter and raw callbacks mean only the JPEG bytes come back, in
			// onPictureTaken.
			camera.takePicture(null, null, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opens the first back-facing camera.
		camera = Camera.open();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera while the screen is hidden; the null marks it as closed.
		camera.release();
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			// createTempFile gives each shot a unique IMG_….jpg name in the app's external
			// Pictures folder.
			File file = File.createTempFile("IMG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
			FileOutputStream output = new FileOutputStream(file);
			output.write(data);
			output.close();
			imgsList.add(file.getPath());
			// Message 10 carries the new path under "path", so the module hears of each photo
			// before the screen closes.
			Message msg = APIDIYMPhoto.mHandler.obtainMessage(10);
			msg.getData().putString("path", file.getPath());
			msg.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The platform stops the preview after a picture, so it is restarted for the next shot,
		// even when saving failed.
		camera.startPreview();
	}

	@Override
	public void onBackPressed() {
		finishWith(RESULT_CANCELED, false, 2);
	}

	/**
	 * Both outcomes carry imgsList; status and code are what tell done and back apart.
	 */
	private void finishWith(int resultCode, boolean status, int code) {
		Intent data = new Intent().putStringArrayListExtra("imgsList", imgsList);
		setResult(resultCode, data.putExtra("status", status).putExtra("code", code));
		finish();
	}
}
