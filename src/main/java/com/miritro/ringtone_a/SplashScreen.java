/*
 * Shows a full-screen splash that plays a sound; when a network connection is found, a background
 * thread opens the home screen after about four seconds, otherwise the splash stays and shows a
 * message. onDestroy interrupts that thread and releases the player.
 */
package com.miritro.ringtone_a;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ElroFen.ClockAlarmAudioSound.R;
import com.miritro.javafile.InternetConnection;

public class SplashScreen extends Activity {
	private TextView status = null;
	String statuText = "";
	MediaPlayer player;
	Thread runTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar is removed before setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_layout);

		status = (TextView) findViewById(R.id.statusInfo);

		player = MediaPlayer.create(getBaseContext(), R.raw.splash_sound);
		player.start();

		if (!InternetConnection.checkNetworkConnection(SplashScreen.this)) {

			statuText = "No Active Internet Connection Found\nGo to Setting for more Details";
			status.setText(statuText);
		} else {

			runTime = new Thread() {
				public void run() {
					super.run();

					int wait = 0;
					try {
						// Eighty 50 ms sleeps reach 4000 ms; an interrupt stops the loop early,
						// leaving wait below 4000.
						while (wait < 4000) {
							sleep(50);
							wait += 50;
						}
					} catch (Exception ex) {
						// An interrupted wait means the splash was left, so the home screen is not opened
					} finally {
						if (wait >= 4000) {
							startActivity(new Intent(SplashScreen.this, HomeActivity.class));
						}
						player.release();

						SplashScreen.this.finish();
					}
				}
			};
			runTime.start();
		}

	}

	protected void onDestroy() {
		if (runTime != null) {
			runTime.interrupt();
		}
		this.player.release();
		super.onDestroy();
	}
}
