package com.ringdroid;

import android.app.Activity;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Stand-in for the Ringdroid ringtone editor: no audio is edited. The tune's file URI from the
 * ACTION_EDIT intent becomes the phone's default ringtone as it is, and the result is RESULT_OK;
 * with no URI the result is RESULT_CANCELED.
 */
public class RingdroidEditActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		if (uri == null) {
			setResult(RESULT_CANCELED);
		} else {
			RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
			Toast.makeText(this, "Ringtone set", Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
		}
		finish();
	}
}
