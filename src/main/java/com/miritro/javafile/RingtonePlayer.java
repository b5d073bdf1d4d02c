/*
 * Plays a raw resource through a new MediaPlayer on every call, and each player frees itself on
 * completion, so taps that overlap play independently.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw resource once and releases the player when it completes.
 */
public class RingtonePlayer {
	private int rawId;
	private Activity activity;

	public RingtonePlayer(int rawId, Activity activity) {
		this.rawId = rawId;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer player = MediaPlayer.create(activity, rawId);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The player is held by no field, so this release is the only cleanup it gets.
				mp.release();
			}
		});
		player.start();
	}
}
