/*
 * Gives the Robolectric tests control over when the app's work happens and which data it sees.
 * install must run first in each test: it clears the queue and sends every AsyncTask into it, so
 * no background work runs until settle or await drains that queue together with the main looper.
 * database and user build the app's local database through DataBaseHelper, and user stores its row
 * with IMEI, the same id install gives the phone. backOffice starts BackOffice on main.URL's port,
 * and server and serverUpdate reach that server's database directly.
 */
package com.daltafen.hdfcverification3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import commonweb.BackOffice;

import java.net.URI;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helpers: the app's background work run when a test says, the local database, the back-office stand-in. */
final class Robo {
	/**
	 * install gives this id to the phone and user stores it with each user it makes, so the two
	 * always agree.
	 */
	static final String IMEI = "356938035643809";
	/**
	 * The queue is static, so it outlives a test until install clears it; it is concurrent because
	 * AsyncTasks started on other threads may add to it while settle polls.
	 */
	static final Queue<Runnable> background = new ConcurrentLinkedQueue<Runnable>();

	/** AsyncTasks queue here instead of running at once; this phone gets the device id IMEI. */
	static void install() {
		// Drops tasks an earlier test left queued, which would otherwise run inside this one.
		background.clear();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the queued background work and the main looper until neither has anything left. */
	static void settle() {
		// Handling looper messages can queue new background work, so the loop repeats until a
		// whole pass leaves the queue empty.
		do {
			Runnable task;
			while ((task = background.poll()) != null) {
				task.run();
			}
			shadowOf(Looper.getMainLooper()).idle();
		} while (!background.isEmpty());
	}

	/** Settles until done holds, for work that other threads hand in; fails after ten seconds. */
	static void await(String what, BooleanSupplier done) throws InterruptedException {
		// The deadline is checked only while done is false, so a result that lands in the last
		// pass still passes.
		long end = System.currentTimeMillis() + 10000;
		settle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("never happened: " + what);
			}
			// The pause lets other threads, such as HTTP calls to the back office, finish and hand
			// in work before the next settle.
			Thread.sleep(20);
			settle();
		}
	}

	/** The case numbers that a list shows, in order. */
	static List<String> listed(ListView list) {
		List<String> cases = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// A Bean shows its getData(); any other item must be a String, or the cast throws.
			cases.add(item instanceof Bean ? ((Bean) item).getData() : (String) item);
		}
		return cases;
	}

	/** Picks a spinner's item as a user would, and lets the screen answer. */
	static void select(View screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		settle();
	}

	/** The app's database, copied from the asset as main does. */
	static DataBaseHelper database() throws Exception {
		DataBaseHelper helper = new DataBaseHelper(context());
		helper.createDataBase();
		return helper;
	}

	/** A user of this phone as a sync from the back office leaves it, signed in or not. */
	static DataBaseHelper user(String name, String password, boolean signedIn) throws Exception {
		DataBaseHelper helper = database();
		// The fields are in the order of BackOffice's login rows: name, password, mobile, working
		// flag, login status "0", then device id.
		helper.leadinsert(name, password, "9800000001", "Y", "0", IMEI);
		if (signedIn) {
			// "1" in the login column marks the user as signed in, which the tests read back
			// through local.
			helper.changestatus(name, "1");
		}
		return helper;
	}

	/** The first column of the first row that sql finds in the app's database, or null. */
	static String local(String sql, String... args) throws Exception {
		// args bind to the ? marks in sql in order; the cursor is closed by the try.
		try (Cursor c = database().getReadableDatabase().rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	static BackOffice backOffice() throws Exception {
		// The server takes main.URL's port, so the app's own calls reach it; the data file path is
		// resolved against the working directory.
		return BackOffice.start("stubs/backoffice/sample.sql", URI.create(main.URL).getPort());
	}

	/** The first column of the first row that sql finds in the stand-in's database, or null. */
	static String server(BackOffice backOffice, String sql) {
		// SQL errors become AssertionError, so the test fails and shows the cause.
		try (Statement s = backOffice.db.createStatement(); ResultSet rs = s.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Unlike server, an SQLException here reaches the test unchanged.
	 */
	static void serverUpdate(BackOffice backOffice, String sql) throws Exception {
		try (Statement s = backOffice.db.createStatement()) {
			s.executeUpdate(sql);
		}
	}
}
