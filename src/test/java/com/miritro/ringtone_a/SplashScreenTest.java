/*
 * Runs SplashScreen under Robolectric with media players captured as they are created, and checks
 * three outcomes in real time. With a network it plays splash_sound, opens HomeActivity no sooner
 * than four seconds after start and finishes. Back pressed early opens nothing, and with no active
 * network it shows a message and stays open.
 */
package com.miritro.ringtone_a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ElroFen.ClockAlarmAudioSound.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The app's start: the splash, then the home list it opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void hostPlaysMedia() {
		// Gives every data source a 500 ms length so the splash sound can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@Test
	public void withNetworkPlaysSoundWaitsThenOpensHomeList() throws Exception {
		long started = System.currentTimeMillis();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertTrue(splash.findViewById(R.id.statusInfo) instanceof TextView);
		assertEquals(DataSource.toDataSource("android.resource://" + splash.getPackageName() + "/" + R.raw.splash_sound),
				shadowOf(players.get(0)).getDataSource());
		assertTrue(players.get(0).isPlaying());

		Intent next = null;
		// The start is awaited in real time (at least 4000 ms from before setup), so the loop
		// sleeps instead of idling the looper.
		while (next == null && System.currentTimeMillis() - started < 10000) {
			Thread.sleep(20);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertTrue(System.currentTimeMillis() - started >= 4000);
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Finishing can come after the start, so a second bounded wait checks it.
		while (!splash.isFinishing() && System.currentTimeMillis() - started < 10000) {
			Thread.sleep(20);
		}
		assertTrue(splash.isFinishing());

		// From here AsyncTask bodies run at once, so a single idle brings all 20 rows into the
		// opened home list.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, ((ListView) home.findViewById(R.id.main_grid_view)).getAdapter().getCount());
	}

	@Test
	public void backBeforeWaitEndsOpensNothing() throws Exception {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		SplashScreen splash = controller.get();
		// Back plus full teardown must cancel the pending start; 4300 ms outlasts the 4000 ms wait
		// and still nothing is started.
		splash.onBackPressed();
		controller.pause().stop().destroy();
		Thread.sleep(4300);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkShowsMessageAndOpensNothing() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the case checkNetworkConnection reports as false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("No Active Internet Connection Found\nGo to Setting for more Details",
				((TextView) splash.findViewById(R.id.statusInfo)).getText().toString());

		// Waiting past four seconds and idling shows that no start is queued and the splash stays
		// open.
		Thread.sleep(4300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}
}
