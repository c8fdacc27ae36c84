/*
 * Drives the main, welcome and welcome2 screens under Robolectric against a BackOffice server
 * started fresh for each test. Each check reads the local database through Robo.local and the
 * server's tables through Robo.server. Robo.settle lets queued background work finish before each
 * check. Tests that stop the server start a new one before returning, because tearDown always
 * stops the current one.
 */
package com.daltafen.hdfcverification3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import commonweb.BackOffice;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sync users, version expiry, new cases and the reports, against the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeTest {
	BackOffice backOffice;

	@Before
	public void setUp() throws Exception {
		Robo.install();
		backOffice = Robo.backOffice();
	}

	@After
	public void tearDown() throws Exception {
		backOffice.stop();
	}

	@Test
	public void syncUsersThenAUserWhoStoppedWorkingIsRefused() throws Exception {
		main m = Robolectric.buildActivity(main.class).setup().get();
		Robo.settle();
		// The sync button pulls the server's user list into the local login table: two users, with
		// the first marked working.
		m.findViewById(R.id.sync).performClick();
		Robo.settle();
		assertEquals("2", Robo.local("select count(*) from login"));
		assertEquals("Y", Robo.local("select working from login where username = 'agent1'"));

		// The user is marked not working on the server, then synced again through the settings
		// menu item; that must update the existing row rather than add a second one.
		Robo.serverUpdate(backOffice, "update codemaster set working = 'N' where username = 'agent1'");
		shadowOf(m).clickMenuItem(R.id.action_settings);
		Robo.settle();
		assertEquals("a second sync adds no one twice", "2", Robo.local("select count(*) from login"));

		// With the server down, sign-in is decided from the local login table, so the user, now
		// marked not working, is refused.
		backOffice.stop();
		main offline = Robolectric.buildActivity(main.class).setup().get();
		Robo.settle();
		SignInTest.signIn(offline, "agent1", "pass1");
		assertEquals("Invalid User", ShadowToast.getTextOfLatestToast());
		offline.findViewById(R.id.sync).performClick();
		Robo.settle();
		// An unreachable server turns the sync into an "Error" toast.
		assertEquals("no answer", "Error", ShadowToast.getTextOfLatestToast());
		// Restarted so tearDown has a running server to stop.
		backOffice = Robo.backOffice();
	}

	@Test
	public void syncWithNoNetwork() {
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) Robo.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main m = Robolectric.buildActivity(main.class).setup().get();
		m.findViewById(R.id.sync).performClick();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		Robo.settle();
		// Nothing waits in Robo.background, so the sync was refused before any background work
		// started.
		assertEquals(0, Robo.background.size());
	}

	@Test
	public void expiredVersionBlocksSignIn() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		Robo.settle();
		// On launch, main shows the version's expiry, keeps sign-in disabled and offers the update
		// button.
		assertTrue(((TextView) m.findViewById(R.id.version_startdate)).getText().toString().startsWith("This version will expire on "));
		assertFalse(m.findViewById(R.id.login).isEnabled());
		View update = m.findViewById(R.id.app_update);
		assertEquals(View.VISIBLE, update.getVisibility());
		update.performClick();
		// The update button opens the app's store page with a VIEW intent.
		Intent store = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/details?id="));
		// A version answer with a later expiry date enables sign-in again and hides the update
		// button.
		m.showVersion("3#3#01/01/2099");
		assertTrue("a later expiry date leaves sign-in open", m.findViewById(R.id.login).isEnabled());
		assertEquals(View.GONE, update.getVisibility());
	}

	@Test
	public void newCasesAreListedFilteredAndSearched() throws Exception {
		Calendar c = Calendar.getInstance();
		// Calendar months count from zero, hence the +1, and nothing is zero-padded, so the fifth
		// of March gives "3/5/" followed by the year.
		String today = (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.YEAR);
		Robo.serverUpdate(backOffice, "update datamaster set alt_date = '" + today + "' where application_no = 'RBL20003'");
		Robo.user("agent1", "pass1", true);
		welcome first = Robolectric.buildActivity(welcome.class).setup().get();
		// With no new case stored yet, the first welcome goes straight on to welcome2, and its
		// download still completes.
		assertEquals("no new case yet: on to welcome2", welcome2.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		Robo.settle();
		assertEquals("agent1's cases from task1", "3", Robo.local("select count(*) from datamaster"));

		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		Robo.settle();
		View screen = w.getWindow().getDecorView();
		ListView list = (ListView) w.findViewById(R.id.listView1);
		assertEquals("[1610001, 1610002, RBL20003]", Robo.listed(list).toString());
		assertEquals("0/3", ((TextView) w.findViewById(R.id.tvTotalcase)).getText().toString());
		// Index 2 of the task-type spinner keeps only BV cases; index 1 of the first spinner keeps
		// only the case whose alt_date was set to today above.
		Robo.select(screen, R.id.spinner2, 2);
		assertEquals("BV", "[1610002]", Robo.listed(list).toString());
		Robo.select(screen, R.id.spinner2, 0);
		Robo.select(screen, R.id.spinner1, 1);
		assertEquals("TODAY", "[RBL20003]", Robo.listed(list).toString());
		Robo.select(screen, R.id.spinner1, 0);
		((EditText) w.findViewById(R.id.etsearch1)).setText("asha");
		// A name search narrows the list; an empty search restores all three cases with no
		// duplicates.
		w.findViewById(R.id.bsearch).performClick();
		assertEquals("[1610002]", Robo.listed((ListView) w.findViewById(R.id.listView1)).toString());
		((EditText) w.findViewById(R.id.etsearch1)).setText("");
		w.findViewById(R.id.bsearch).performClick();
		assertEquals("each case once", "[1610001, 1610002, RBL20003]", Robo.listed((ListView) w.findViewById(R.id.listView1)).toString());
		// Opening welcome also reports the app's version for the user to the server.
		assertEquals("welcome reports the app's version", "3", Robo.server(backOffice, "select App_Version from codemaster where username = 'agent1'"));
	}

	@Test
	public void aNameWithAnApostrophe() throws Exception {
		// The doubled quote is how SQL writes one apostrophe, so the user name holds a single
		// quote that the app must carry through its own queries and requests.
		Robo.serverUpdate(backOffice, "insert into codemaster values ('d''souza', 'pass3', '1', 'Y', '" + Robo.IMEI + "', NULL, NULL)");
		Robo.serverUpdate(backOffice, "update datamaster set Assign_To = 'd''souza' where Assign_To = 'agent1'");
		Robo.user("d'souza", "pass3", false);
		main m = Robolectric.buildActivity(main.class).setup().get();
		SignInTest.signIn(m, "d'souza", "pass3");
		Robo.settle();
		// Sign-in records the result of main.isConnectedFast as the user's network_info on the
		// server.
		assertEquals(main.isConnectedFast(m), Robo.server(backOffice, "select network_info from codemaster where username = 'd''souza'"));

		welcome w = CasesTest.newCases();
		assertEquals("3", Robo.server(backOffice, "select App_Version from codemaster where username = 'd''souza'"));
		ListView list = (ListView) w.findViewById(R.id.listView1);
		assertEquals("[1610001, 1610002, RBL20003]", Robo.listed(list).toString());
		// button2 accepts a row; button1 asks for confirmation, and its positive button rejects
		// the case, which empties the server's Assign_To.
		CasesTest.row(list, 0).findViewById(R.id.button2).performClick();
		View reject = CasesTest.row(list, 1).findViewById(R.id.button1);
		reject.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Robo.settle();
		assertEquals("Yes", Robo.server(backOffice, "select Acceptance from datamaster where application_no = '1610001'"));
		assertEquals("", Robo.server(backOffice, "select Assign_To from datamaster where application_no = '1610002'"));

		// With the server stopped, accepting the third case ends in an "Error" toast.
		backOffice.stop();
		CasesTest.row(list, 2).findViewById(R.id.button2).performClick();
		Robo.settle();
		assertEquals("the server never heard", "Error", ShadowToast.getTextOfLatestToast());
		backOffice = Robo.backOffice();
	}

	@Test
	public void signInReportsTheNetworkType() throws Exception {
		Robo.user("agent1", "pass1", false);
		main m = Robolectric.buildActivity(main.class).setup().get();
		SignInTest.signIn(m, "agent1", "pass1");
		Robo.settle();
		assertEquals(main.isConnectedFast(m), Robo.server(backOffice, "select network_info from codemaster where username = 'agent1'"));
	}
}
