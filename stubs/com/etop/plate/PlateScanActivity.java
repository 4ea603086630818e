// Stand-in for the plate SDK's scan screen (camera and recognition not rebuilt): the plate is typed.
package com.etop.plate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlateScanActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EditText plate = new EditText(this);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(v -> {
			if (plate.length() == 0) {
				onBackPressed();
			} else {
				setResult(RESULT_OK, new Intent().putExtra("result", plate.getText().toString()));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(plate);
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent().putExtra("status", false).putExtra("code", 1));
		finish();
	}
}
