/*
 * Drives HomeActivity under Robolectric with the slow parts captured. Media players report a 500
 * ms length and are collected as they are created, a fake provider under the "media" authority
 * records inserts, and AsyncTask work is queued so each test decides when the list loads. Tests
 * tap row buttons and Save As options, then check dialogs, toasts, files in external storage,
 * default tones and contact updates.
 */
package com.miritro.ringtone_a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ElroFen.ClockAlarmAudioSound.R;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the home list does: load, play, copy, and each "Save As a" option. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * Holds each ContentValues the fake media store received, in insert order; the nth insert is
	 * answered with id n.
	 */
	private final List<ContentValues> mediaRows = new ArrayList<ContentValues>();
	/**
	 * Holds AsyncTask bodies caught by the overridden executor; the first is the list load that
	 * onCreate started.
	 */
	private final List<Runnable> loads = new ArrayList<Runnable>();
	/**
	 * When true, the fake store still records the row but returns null, the way a provider
	 * rejecting an insert would.
	 */
	private boolean refuseInsert;
	private HomeActivity home;
	private ListView list;

	@Before
	public void startHome() {
		// Every source lasts 500 ms, so a played tone completes within the one second the tests
		// idle for.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Inserts aimed at the media store's "media" authority reach MediaStoreHost.
		ShadowContentResolver.registerProviderInternal("media", new MediaStoreHost());
		// Bodies are queued, not run, so the list stays empty until a test calls loadList.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		list = (ListView) home.findViewById(R.id.main_grid_view);
	}

	@Test
	public void listsTwentyTonesUnderLoadingDialog() throws Exception {
		// The load is only queued, so the loading dialog is still the latest one and the adapter
		// has no rows.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		assertEquals(0, list.getAdapter().getCount());

		loadList();
		assertEquals(20, list.getAdapter().getCount());
		for (int i = 0; i < 20; i++) {
			View row = row(i);
			assertEquals("Audio " + (i + 1), ((TextView) row.findViewById(R.id.ringtone_title)).getText().toString());
			// Titles count up while ids count down: row 0 is "Audio 1" with ringtone_20 and row 19
			// is "Audio 20" with ringtone_1, looked up by reflection on R.raw.
			assertEquals(R.raw.class.getField("ringtone_" + (20 - i)).getInt(null),
					((RingtoneDetails) list.getAdapter().getItem(i)).getRingtoneid());
			assertTrue(row.findViewById(R.id.btn_play1).hasOnClickListeners());
			assertTrue(row.findViewById(R.id.btn_setting1).hasOnClickListeners());
		}
		assertFalse(loading.isShowing());
	}

	@Test
	public void playButtonPlaysThatRowsToneAndReleasesItWhenDone() {
		loadList();
		// Rows 0 and 5 hold ringtone_20 and ringtone_15 (20 minus the position), and each tap
		// creates its own player.
		row(0).findViewById(R.id.btn_play1).performClick();
		row(5).findViewById(R.id.btn_play1).performClick();
		assertEquals(2, players.size());
		assertPlaying(players.get(0), R.raw.ringtone_20);
		assertPlaying(players.get(1), R.raw.ringtone_15);

		// One second passes the 500 ms length, so the completion listener releases the first
		// player and its state becomes END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}

	@Test
	public void setButtonCopiesToneUnderProgressThenOffersSaveAs() throws Exception {
		Environment.getExternalStorageDirectory().mkdirs();
		loadList();
		Dialog progress = copy(0);
		byte[] tone = raw(R.raw.ringtone_20);
		// Both sides use integer KB, so a 25,000-byte tone would read "Downloaded 24KB / 24KB
		// (100%)".
		int kb = tone.length / 1024;
		assertEquals("Downloaded " + kb + "KB / " + kb + "KB (100%)",
				((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString());
		assertFalse(progress.isShowing());
		File first = new File(SettingDialog.filePath);
		// The copy is named "tone", then digits, then ".mp3", and its path is published through
		// SettingDialog.filePath.
		assertTrue(first.getName().matches("tone\\d+\\.mp3"));
		assertArrayEquals(tone, Files.readAllBytes(first.toPath()));

		Dialog saveAs = ShadowDialog.getLatestDialog();
		assertTrue(saveAs.isShowing());
		ListView options = (ListView) saveAs.findViewById(R.id.main_grid_view);
		String[] expected = home.getResources().getStringArray(R.array.setting_dialog);
		assertEquals(5, options.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(expected[i], options.getAdapter().getItem(i));
		}

		// Option 4 starts the share chooser; the one-second idle lets pending main-thread messages
		// run before row 1 is copied.
		choose(4);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		copy(1);
		assertArrayEquals(raw(R.raw.ringtone_19), Files.readAllBytes(new File(SettingDialog.filePath).toPath()));
		// The second copy gets a new name, so the first keeps its bytes and the directory holds
		// exactly two files.
		assertArrayEquals(tone, Files.readAllBytes(first.toPath()));
		assertEquals(2, Environment.getExternalStorageDirectory().list().length);
	}

	@Test
	public void copyThatCannotBeWrittenShowsErrorAndNoSaveAs() throws Exception {
		// Without the external storage directory the copy cannot be written, which must end in the
		// error toast instead of a Save As dialog.
		Environment.getExternalStorageDirectory().delete();
		assertFalse(Environment.getExternalStorageDirectory().exists());
		loadList();
		Dialog progress = copy(0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : Please check your internet connection "));
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertFalse(progress.isShowing());
	}

	@Test
	public void ringtoneAlarmAndNotificationEachSetOnlyTheirDefault() throws Exception {
		Environment.getExternalStorageDirectory().mkdirs();
		loadList();
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
		for (int option = 0; option < 3; option++) {
			// Lets delayed main-thread work from the previous pass run before the next copy
			// starts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			copy(option);
			Dialog saveAs = ShadowDialog.getLatestDialog();
			Uri[] before = defaults(types);
			choose(option);

			// Inserts pile up across passes, so pass n reads row n and expects its own file path.
			ContentValues inserted = mediaRows.get(option);
			assertEquals(SettingDialog.filePath, inserted.getAsString(MediaStore.MediaColumns.DATA));
			Uri[] after = defaults(types);
			for (int t = 0; t < 3; t++) {
				// Only the chosen type moves, to the Uri the fake store returned; pass 1 (alarm)
				// expects the audio Uri with id 2 while ringtone and notification keep their
				// earlier values.
				assertEquals(t == option ? MediaStoreHost.uriOf(option + 1) : before[t], after[t]);
			}
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
			assertFalse(saveAs.isShowing());
		}
	}

	@Test
	public void toneGoneBeforeChoiceShowsError404AndSetsNothing() throws Exception {
		Environment.getExternalStorageDirectory().mkdirs();
		loadList();
		copy(0);
		// With the copy deleted, the choice must stop before any insert: an error toast, no media
		// row and no ringtone default.
		new File(SettingDialog.filePath).delete();
		choose(0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(mediaRows.isEmpty());
		assertNull(RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));
	}

	@Test
	public void mediaStoreRefusingToneShowsErrorAndKeepsDefault() throws Exception {
		Environment.getExternalStorageDirectory().mkdirs();
		loadList();
		copy(0);
		// A known earlier default (id 9) shows that a null insert result leaves the ringtone
		// setting untouched.
		RingtoneManager.setActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE, MediaStoreHost.uriOf(9));
		refuseInsert = true;
		choose(0);
		assertEquals(MediaStoreHost.uriOf(9), RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_RINGTONE));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
	}

	@Test
	public void contactOptionSetsPickedContactsRingtone() throws Exception {
		Environment.getExternalStorageDirectory().mkdirs();
		loadList();
		copy(0);
		choose(3);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.intent.getType());
		assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, pick.requestCode);

		ShadowContentResolver resolver = shadowOf(home.getContentResolver());
		// A cancelled result must update nothing; only the later RESULT_OK with a contact Uri
		// writes CUSTOM_RINGTONE to that contact.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());

		Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals(1, resolver.getUpdateStatements().size());
		ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	@Test
	public void shareOptionOffersTheCopyInAChooser() throws Exception {
		Environment.getExternalStorageDirectory().mkdirs();
		loadList();
		copy(0);
		choose(4);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Runs the first queued body, the list load, then idles the main looper so the rows it
	 * published reach the adapter; it throws if nothing was queued.
	 */
	private void loadList() {
		loads.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Passing a null convertView builds a fresh row on every call, so the title and listeners come
	 * from a new bind.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a row's set button and waits for the copy to end in the Save As dialog or a toast. */
	private Dialog copy(int position) throws InterruptedException {
		// The toast count is taken before the tap so that any new toast, such as the copy error,
		// ends the wait.
		int toasts = ShadowToast.shownToastCount();
		row(position).findViewById(R.id.btn_setting1).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls with real sleeps for up to 10 s, idling the main looper on each pass, until a
		// newer dialog or toast appears; on timeout it just returns the progress dialog.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowDialog.getLatestDialog() == progress && ShadowToast.shownToastCount() == toasts
				&& System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return progress;
	}

	/**
	 * Clicks option n in the latest dialog's list, which must be the Save As dialog, then idles so
	 * the click's effects land before the asserts run.
	 */
	private void choose(int option) {
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPlaying(MediaPlayer player, int rawId) {
		assertEquals(DataSource.toDataSource("android.resource://" + home.getPackageName() + "/" + rawId),
				shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
	}

	private byte[] raw(int rawId) throws Exception {
		try (InputStream in = home.getResources().openRawResource(rawId)) {
			return in.readAllBytes();
		}
	}

	private Uri[] defaults(int[] types) {
		Uri[] uris = new Uri[types.length];
		for (int t = 0; t < types.length; t++) {
			uris[t] = RingtoneManager.getActualDefaultRingtoneUri(home, types[t]);
		}
		return uris;
	}

	/** Stands in for the device's media store: keeps each inserted row and answers its Uri. */
	private class MediaStoreHost extends ContentProvider {
		/**
		 * Ids start at 1, so the nth insert answers the external audio Uri ending in n.
		 */
		static Uri uriOf(long id) {
			return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			mediaRows.add(values);
			// The row is kept even when refused, so mediaRows counts attempts, not successes.
			return refuseInsert ? null : uriOf(mediaRows.size());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
