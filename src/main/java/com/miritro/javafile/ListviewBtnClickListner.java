package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.ElroFen.ClockAlarmAudioSound.R;

/**
 * One listener per list row. ringtoneid holds a raw resource id, which goes to both the player and
 * the copier.
 */
public class ListviewBtnClickListner implements View.OnClickListener {
	int position;
	Activity activity;
	int ringtoneid;
	private RingtonePlayer player;

	public ListviewBtnClickListner(int ringtoneid, int position, Activity activity) {
		this.position = position;
		this.activity = activity;
		this.ringtoneid = ringtoneid;
	}

	@Override
	public void onClick(View v) {
		FileDownloader downoader;
		// The listener dispatches on the clicked view's id, so one instance can serve both row
		// buttons.
		switch (v.getId()) {
		case R.id.btn_play1:
			player = new RingtonePlayer(ringtoneid, activity);
			player.startPlaying();
			break;
		case R.id.btn_setting1:
			downoader = new FileDownloader(activity, ringtoneid);
			downoader.startDownload(); // Download File In thread

			break;

		default:
			break;
		}
	}
}
