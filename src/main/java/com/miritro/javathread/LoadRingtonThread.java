/*
 * Builds a fixed list of twenty bundled audio entries off the UI thread and hands them one by one
 * to the activity. The constructor shows a Loading dialog and binds the activity as the
 * ResultLoadListner, so it must be created on the UI thread by an activity that implements that
 * interface. After execute, doInBackground publishes each entry, onProgressUpdate delivers it on
 * the UI thread, and onPostExecute closes the dialog once every entry has gone out. The string
 * arguments given to execute are never read.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ElroFen.ClockAlarmAudioSound.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

	private ResultLoadListner resultLoadListner;
	private ProgressDialog dialog;
	/**
	 * Display titles, each paired in getRingtoneDetails with a raw resource whose numbering runs
	 * the other way.
	 */
	private static final String RINGTONE_TITLE_1 = "Audio 1";
	private static final String RINGTONE_TITLE_2 = "Audio 2";
	private static final String RINGTONE_TITLE_3 = "Audio 3";
	private static final String RINGTONE_TITLE_4 = "Audio 4";
	private static final String RINGTONE_TITLE_5 = "Audio 5";
	private static final String RINGTONE_TITLE_6 = "Audio 6";
	private static final String RINGTONE_TITLE_7 = "Audio 7";
	private static final String RINGTONE_TITLE_8 = "Audio 8";
	private static final String RINGTONE_TITLE_9 = "Audio 9";
	private static final String RINGTONE_TITLE_10 = "Audio 10";
	private static final String RINGTONE_TITLE_11 = "Audio 11";
	private static final String RINGTONE_TITLE_12 = "Audio 12";
	private static final String RINGTONE_TITLE_13 = "Audio 13";
	private static final String RINGTONE_TITLE_14 = "Audio 14";
	private static final String RINGTONE_TITLE_15 = "Audio 15";
	private static final String RINGTONE_TITLE_16 = "Audio 16";
	private static final String RINGTONE_TITLE_17 = "Audio 17";
	private static final String RINGTONE_TITLE_18 = "Audio 18";
	private static final String RINGTONE_TITLE_19 = "Audio 19";
	private static final String RINGTONE_TITLE_20 = "Audio 20";

	public LoadRingtonThread(Activity activity) {
		// The cast throws ClassCastException at construction if the activity does not implement
		// ResultLoadListner.
		resultLoadListner = (ResultLoadListner) activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		// Shown at once, before execute, and left up until onPostExecute; if the task is never
		// executed, nothing in this class dismisses it.
		dialog.show();
	}

	/**
	 * params is ignored; the whole list comes from getRingtoneDetails, so the background work is
	 * only building twenty small objects and publishing them.
	 */
	@Override
	protected Void doInBackground(String... params) {

		List<RingtoneDetails> _details = getRingtoneDetails();
		// Each entry gets its own publishProgress call, so the listener receives an array of
		// length one per row, twenty calls in all, in list order.
		final int length = _details.size();
		for (int i = 0; i < length; i++) {
			publishProgress(_details.get(i));
		}
		// null is the only Void value; onPostExecute receives it and does not use it.
		return null;

	}

	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// Runs on the UI thread, so the listener may update views; it receives the varargs array
		// unchanged.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(Void result) {
		// The check keeps a dialog that was already closed elsewhere from being dismissed again.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}

	/**
	 * Builds a new list on each call, with the title number rising as the raw resource number
	 * falls: "Audio 1" gets ringtone_20, "Audio 2" gets ringtone_19, and "Audio 20" gets
	 * ringtone_1, so entry i (counting from 1) uses ringtone_(21 - i). Adding an entry needs a new
	 * raw resource, a title constant and a block here, and the order of the blocks is the order in
	 * which rows reach the listener.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_20);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_19);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);

		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_18);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_17);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);

		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_16);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);

		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_15);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);

		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_14);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);

		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_13);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);

		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_12);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);

		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_11);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);

		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_10);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);

		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_9);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);

		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_8);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);

		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_7);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);

		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_6);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);

		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_5);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);

		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_4);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);

		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_3);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);

		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_2);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);

		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_1);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);

		return details;
	}

}
