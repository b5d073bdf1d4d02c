package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ElroFen.ClockAlarmAudioSound.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Copies one raw resource to external storage on a background thread while a progress dialog
 * shows, then opens SettingDialog with the path of the copy. The byte counters start at zero and
 * only grow.
 */
public class FileDownloader {
	int downloadedSize = 0;
	int totalSize = 0;
	TextView cur_val;
	ProgressBar pb;
	Dialog dialog;
	Activity activity;
	int dwnload_file_id;
	String downloadedFileName;
	String localStoreFilePath;

	public FileDownloader(Activity context, int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;
	}

	/**
	 * Start File Download
	 */
	public void startDownload() {
		// The dialog and its views must exist before the thread starts, because the worker's UI
		// callbacks use pb, cur_val and dialog, which are set here.
		showProgress(dwnload_file_id);

		Thread thread = new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		});
		thread.start();
	}

	/**
	 * Download File
	 */
	void downloadFile() {

		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			// The elapsed-time suffix gives each copy its own name, such as "tone123456.mp3", so
			// an earlier copy is not overwritten.
			downloadedFileName = "tone"
					+ SystemClock.elapsedRealtime()
					+ "." + "mp3";

			// create a new file, specifying the path, and the filename
			// which we want to save the file as.

			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();

			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = activity.getResources().openRawResource(dwnload_file_id);
			AssetFileDescriptor sampleFD = activity.getResources().openRawResourceFd(dwnload_file_id);
			// The length comes from the resource's file descriptor, so the progress maximum is
			// known before any bytes are read.
			totalSize = (int) sampleFD.getLength();
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});

			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;

			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// update the progressbar //
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// For example, 512000 of 1024000 bytes gives 50 and the text "500KB /
						// 1000KB (50%)".
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024 + "KB / " + totalSize / 1024 + "KB (" + (int) per + "%)");
					}
				});
			}
			// close the streams when complete //
			fileOutput.close();
			inputStream.close();
			sampleFD.close();
			// This runs only after the loop has ended and the output has been closed, so
			// SettingDialog receives the complete file.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					new SettingDialog(activity, localStoreFilePath).showDialog();

				}
			});

		} catch (final Exception e) {
			showError("Error : Please check your internet connection " + e);
		}
	}

	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * This must run on the UI thread because it creates and shows a Dialog. The dialog cannot be
	 * cancelled, so it stays up until the worker dismisses it, after the copy or on its error.
	 */
	void showProgress(int file_id) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(R.drawable.green_progress));
	}
}
