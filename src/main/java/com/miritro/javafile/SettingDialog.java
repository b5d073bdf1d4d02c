/*
 * Shows a list of actions for a saved audio file and runs the one picked: set it as the default
 * ringtone, alarm or notification, start a contact pick, or share it. The constructor stores the
 * path and builds the Dialog, and showDialog must follow to fill it and show it. onItemClick then
 * sends the tapped row to useToneAs, contactRingtone or shareRingtone and dismisses the dialog.
 * The path lives in a static field, so all instances share the most recently given one.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ElroFen.ClockAlarmAudioSound.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {
	private Activity act;
	/**
	 * Contact Pick Number or Name
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

	private Dialog dialog;
	private String optionArray[];
	/**
	 * Static, so building any SettingDialog replaces the path for every instance. shareRingtone
	 * and useToneAs read it when a row is tapped, not when their own dialog was built.
	 */
	public static String filePath;

	public SettingDialog(Activity context, String path) {
		this.act = context;
		filePath = path;
		// The Dialog is created once per instance and only titled here; showDialog supplies its
		// content, so nothing is visible until it is called.
		dialog = new Dialog(context);
		dialog.setTitle("Save As a");
	}

	/*
	 * Show Dialog
	 */
	public void showDialog() {

		dialog.setContentView(R.layout.layout_listview);
		ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);
		// Row positions follow the order of this string array, so the case numbers in onItemClick
		// must stay in step with it.
		optionArray = act.getResources().getStringArray(R.array.setting_dialog);
		listView.setAdapter(new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		dialog.show();
	}

	/**
	 * Set On Item Click In list Item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// useToneAs takes (ring, notification, alarm), so row 1 sets the third flag for alarm and
		// row 2 the second for notification.
		switch (position) {
		case 0:
			// Set Ring Tone
			useToneAs(true, false, false);
			break;
		case 1:
			// Set Alarm
			useToneAs(false, false, true);
			break;
		case 2:
			// Set Notification
			useToneAs(false, true, false);
			break;
		case 3:
			// Set Contact
			contactRingtone();
			break;
		case 4:
			// Set Share Mp3 file
			shareRingtone();
			break;
		default:
			break;
		}
		// Runs for every position, unmatched ones included, so the dialog closes after any tap,
		// even while the contact picker opens.
		dialog.dismiss();
	}

	/*
	 * Share mp3 file with other
	 */
	public void shareRingtone() {

		File ringfile = new File(filePath);
		Uri audioUri = Uri.fromFile(ringfile);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	/*
	 * Contact Ring Tone With Name or Number
	 */
	public void contactRingtone() {
		Intent contact_choose_intent = new Intent(Intent.ACTION_PICK);
		contact_choose_intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		// The picked contact comes back to the activity's onActivityResult under
		// CONTACT_CHOOSER_ACTIVITY_CODE, not to this class.
		act.startActivityForResult(contact_choose_intent, CONTACT_CHOOSER_ACTIVITY_CODE);

	}

	public void useToneAs(boolean ring, boolean notification, boolean alarm) {

		File mSampleFile = new File(filePath);
		// If the path no longer names a file, the path is logged and a short toast ends the call
		// before anything is written to the media store.
		if (!mSampleFile.exists()) {
			Log.i("file path", "" + mSampleFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
			return;
		}

		ContentValues values = new ContentValues();
		// absolute path of the mp3 file
		values.put(MediaStore.MediaColumns.DATA, mSampleFile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "ring");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, mSampleFile.length());
		values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
		// All three kinds are flagged on the row whatever the arguments, so the booleans only
		// choose which system default changes below.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// Chooses the media table that matches the storage volume of the path, and insert adds a
		// row there.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(mSampleFile.getAbsolutePath());

		Uri newUri = act.getContentResolver().insert(uri, values);
		// Without a row there is nothing to set, and a null Uri would clear the default.
		if (newUri == null) {
			Toast.makeText(act, "Error : the tone could not be added", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only the first true flag is applied. If all three are false, no default changes.
		// A failure here is printed and shown, and "Set" only follows success.
		try {
			if (ring) {
				RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);
				Log.i("ring_path", "" + mSampleFile.getAbsolutePath());
			} else if (notification) {
				RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);
				Log.i("notification_path", "" + mSampleFile.getAbsolutePath());
			} else if (alarm) {
				RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
				Log.i("alarm_path", "" + mSampleFile.getAbsolutePath());
			}

		} catch (Throwable t) {
			t.printStackTrace();
			Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			return;
		}

		// Also shown when all three flags are false, since only the insert and the absence of a
		// Throwable are checked.
		Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
	}
}
