/*
 * Shows the bundled tones in a list. onCreate attaches an empty adapter, then starts
 * LoadRingtonThread with this activity as the listener, and onResultLoad appends whatever arrives.
 * Each row binds its play and set buttons to one ListviewBtnClickListner carrying the tone id, the
 * position and this activity. When the contact picker returns, onActivityResult writes the path
 * held in SettingDialog.filePath onto the picked contact.
 */
package com.miritro.ringtone_a;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ElroFen.ClockAlarmAudioSound.R;
import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * The home list: one row per bundled tone, in the order LoadRingtonThread publishes them, each
 * with a play and a set button.
 */
public class HomeActivity extends Activity implements ResultLoadListner {
	private ArrayAdapter<RingtoneDetails> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_listview);

		// Rows are recycled through convertView, so every bind must reset the title and both
		// listeners, or a reused view would act on another row's tone.
		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.listview_row) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.listview_row, parent, false);
				}
				RingtoneDetails ringtone = getItem(position);
				((TextView) row.findViewById(R.id.ringtone_title)).setText(ringtone.getTitle());
				ListviewBtnClickListner listner = new ListviewBtnClickListner(ringtone.getRingtoneid(), position,
						HomeActivity.this);
				row.findViewById(R.id.btn_play1).setOnClickListener(listner);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listner);
				return row;
			}
		};
		((ListView) findViewById(R.id.main_grid_view)).setAdapter(adapter);

		// The adapter is assigned before the load starts because onResultLoad adds straight into
		// it.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... values) {
		adapter.addAll(values);
	}

	/**
	 * The contact picker that SettingDialog starts answers here: the picked contact gets the copied
	 * file as its ringtone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick carries no data, so checking the result code keeps data.getData() from
		// running on null.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(SettingDialog.filePath)).toString());
			getContentResolver().update(data.getData(), values, null, null);
		}
	}
}
