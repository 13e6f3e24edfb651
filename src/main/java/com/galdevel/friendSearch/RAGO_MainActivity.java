/*
 * Shows the first screen, asks for read and write contacts permission with request code 1 on each
 * creation, and makes the create button start RAGO_CreateActivity. No state is kept between these
 * steps.
 */
package com.galdevel.friendSearch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class RAGO_MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rago_activity_main);
		requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 1);
		findViewById(R.id.btnCreate).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RAGO_MainActivity.this, RAGO_CreateActivity.class));
			}
		});
	}
}
