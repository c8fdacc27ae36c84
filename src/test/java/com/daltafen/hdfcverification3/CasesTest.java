/*
 * Exercises the case screens under Robolectric against a BackOffice server restarted for each
 * test. GPS is enabled with a fixed last known fix, so the app always finds a position unless a
 * test switches providers off. Helpers build the usual starting points: accepted cases pulled into
 * welcome2, new cases downloaded and listed by welcome, one rendered list row, and the next
 * started screen as a class name or action. Tests that stop the server restart it before
 * returning, because tearDown stops the current instance.
 */
package com.daltafen.hdfcverification3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import commonweb.BackOffice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** The cases: accept or reject, the accepted list, open, verify, upload, live tracking, and the other screens. */
@RunWith(RobolectricTestRunner.class)
public class CasesTest {
	BackOffice backOffice;
	/**
	 * The shadow of the location service, kept so tests can turn providers off and back on.
	 */
	ShadowLocationManager location;

	@Before
	public void setUp() throws Exception {
		Robo.install();
		backOffice = Robo.backOffice();
		location = shadowOf((LocationManager) Robo.context().getSystemService(Context.LOCATION_SERVICE));
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(12.97);
		here.setLongitude(77.59);
		// GPSTracker reads this fix, so coordinates stored by the app come out as "12.97,77.59".
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	@After
	public void tearDown() throws Exception {
		backOffice.stop();
	}

	/** agent1 signed in, with the back office's cases for agent1 accepted and shown by welcome2 after a pull. */
	ActivityController<welcome2> acceptedCases() throws Exception {
		// Accepting on the server first means the pull brings the cases in already accepted.
		Robo.serverUpdate(backOffice, "update datamaster set Acceptance = 'Yes' where Assign_To = 'agent1'");
		Robo.user("agent1", "pass1", true);
		ActivityController<welcome2> controller = Robolectric.buildActivity(welcome2.class).setup();
		Robo.settle();
		// The first settle lets welcome2's start-up work finish; onRefresh then runs a pull, and
		// the second settle waits for it.
		controller.get().onRefresh();
		Robo.settle();
		return controller;
	}

	/** The signed-in user's new cases: a first welcome downloads them, a second lists them. */
	static welcome newCases() {
		// The first welcome is used only for its download, which starts another screen; the
		// second, created once the cases are stored, is the one returned.
		Robolectric.buildActivity(welcome.class).setup();
		Robo.settle();
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		Robo.settle();
		return w;
	}

	static View row(ListView list, int position) {
		// Asks the adapter for a fresh view of that row; position must be below the adapter's
		// count.
		return list.getAdapter().getView(position, null, list);
	}

	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Explicit intents give the started class's name, and implicit ones such as the location
		// settings give their action; throws if nothing was started.
		return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
	}

	@Test
	public void acceptAndRejectNewCases() throws Exception {
		Robo.user("agent1", "pass1", true);
		welcome w = newCases();
		ListView list = (ListView) w.findViewById(R.id.listView1);
		assertEquals("[1610001, 1610002, RBL20003]", Robo.listed(list).toString());

		row(list, 0).findViewById(R.id.button2).performClick();
		View reject = row(list, 1).findViewById(R.id.button1);
		reject.performClick(); // before the acceptance has gone to the server
		// The negative button cancels, so the case stays local and stays assigned on the server
		// with no acceptance, while the earlier acceptance still reaches the server.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Robo.settle();
		assertEquals("Yes", Robo.local("select Acceptance from datamaster where application_no = '1610001'"));
		assertEquals("Yes", Robo.server(backOffice, "select Acceptance from datamaster where application_no = '1610001'"));
		assertNull(Robo.server(backOffice, "select Acceptance from datamaster where application_no = '1610002'"));
		assertEquals("agent1", Robo.server(backOffice, "select Assign_To from datamaster where application_no = '1610002'"));
		assertEquals("1", Robo.local("select count(*) from datamaster where application_no = '1610002'"));
		// Confirming with the positive button clears the server's Assign_To and deletes the local
		// row.
		reject.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Robo.settle();
		assertEquals("", Robo.server(backOffice, "select Assign_To from datamaster where application_no = '1610002'"));
		assertEquals("0", Robo.local("select count(*) from datamaster where application_no = '1610002'"));

		// Accepting the last remaining case leaves no new case, so welcome moves on to welcome2;
		// the server's acceptance table then holds exactly the two accepted numbers.
		row(list, 2).findViewById(R.id.button2).performClick();
		Robo.settle();
		assertEquals("none left: on to welcome2", welcome2.class.getName(), started(w));
		assertEquals("1610001 RBL20003", Robo.server(backOffice,
				"select group_concat(application_no order by application_no separator ' ') from acceptance where Assign_To = 'agent1'"));
	}

	@Test
	public void acceptedCasesByTat() throws Exception {
		// An untraced case is drawn in red; the other cases get the colour checked below.
		Robo.serverUpdate(backOffice, "update datamaster set UnTrace = 'Yes' where application_no = '1610002'");
		ActivityController<welcome2> controller = acceptedCases();
		welcome2 w2 = controller.get();
		View screen = w2.getWindow().getDecorView();
		ListView list = (ListView) w2.findViewById(R.id.listView2);
		assertEquals("[1610002, 1610001, RBL20003]", Robo.listed(list).toString());
		// The colours are read only after the screen has paused and resumed.
		controller.pause().resume();
		assertEquals("untraced", Color.RED, ((Bean) list.getAdapter().getItem(0)).getBgColor());
		assertEquals(Color.parseColor("#FAEBD7"), ((Bean) list.getAdapter().getItem(1)).getBgColor());

		// Index 1 of the task-type spinner keeps only RV cases; index 0 shows all of them again.
		Robo.select(screen, R.id.spinner2, 1);
		assertEquals("RV", "[1610001]", Robo.listed(list).toString());
		Robo.select(screen, R.id.spinner2, 0);
		((EditText) w2.findViewById(R.id.etsearch1)).setText("meera");
		w2.findViewById(R.id.bsearch).performClick();
		assertEquals("[RBL20003]", Robo.listed(list).toString());
		((EditText) w2.findViewById(R.id.etsearch1)).setText("");
		w2.findViewById(R.id.bsearch).performClick();
		assertEquals("each case once", "[1610002, 1610001, RBL20003]", Robo.listed(list).toString());

		// One accepted RV case, assigned and marked Assigned, with %s taking the application
		// number, so the same insert serves both pulls below.
		String newCase = "insert into datamaster (alt_date, application_no, name, TaskType, address, mobile, city, pincode,"
				+ " product, remarks, Assign_To, Acceptance, UnTrace, application_trace, tat_time, sile_status) values"
				+ " ('12/15/2026', '%s', 'NEW CASE', 'RV', 'ROAD', '1', 'PUNE', '1', 'LOAN', 'NONE', 'agent1', 'Yes', 'No', '',"
				+ " '2026-12-18 10:00', 'Assigned')";
		Robo.serverUpdate(backOffice, String.format(newCase, "1610005"));
		// wel_sync2 downloads the new case and then opens welcome; a later onRefresh pulls the
		// next case too.
		w2.findViewById(R.id.wel_sync2).performClick();
		Robo.settle();
		assertEquals("1", Robo.local("select count(*) from datamaster where application_no = '1610005'"));
		assertEquals(welcome.class.getName(), started(w2));
		Robo.serverUpdate(backOffice, String.format(newCase, "1610006"));
		w2.onRefresh();
		Robo.settle();
		assertEquals("1", Robo.local("select count(*) from datamaster where application_no = '1610006'"));

		// Tapping the case counter opens PayOut.
		w2.findViewById(R.id.tvTotalcase).performClick();
		assertEquals(PayOut.class.getName(), started(w2));
	}

	@Test
	public void downloadKeepsTheServerInStep() throws Exception {
		welcome2 w2 = acceptedCases().get();
		ListView list = (ListView) w2.findViewById(R.id.listView2);
		// A case assigned to the user but never accepted.
		Robo.serverUpdate(backOffice, "insert into datamaster (application_no, TaskType, Assign_To, tat_time, sile_status) values"
				+ " ('1610007', 'RV', 'agent1', '2026-12-19 10:00', 'Assigned')");
		w2.onRefresh();
		Robo.settle();
		// The server loses the acceptance of a case accepted here, and another case becomes
		// untraced.
		Robo.serverUpdate(backOffice, "update datamaster set Acceptance = NULL where application_no = '1610001'");
		Robo.serverUpdate(backOffice, "update datamaster set UnTrace = 'Yes' where application_no = 'RBL20003'");
		w2.onRefresh();
		Robo.settle();
		// The pull sends back acceptances held locally, restoring Yes, but never accepts a case
		// that was not accepted here, and that case stays off the list.
		assertEquals("accepted here: sent again", "Yes", Robo.server(backOffice, "select Acceptance from datamaster where application_no = '1610001'"));
		assertNull("not accepted here", Robo.server(backOffice, "select Acceptance from datamaster where application_no = '1610007'"));
		assertEquals("[1610002, 1610001, RBL20003]", Robo.listed(list).toString());
		// The untraced case turns red where it is, at the end of the list, so the order does not
		// depend on UnTrace.
		assertEquals("untraced", Color.RED, ((Bean) list.getAdapter().getItem(2)).getBgColor());
		assertEquals(Color.parseColor("#FAEBD7"), ((Bean) list.getAdapter().getItem(0)).getBgColor());

		backOffice.stop();
		w2.onRefresh();
		Robo.settle();
		// A failed pull must still stop the refresh spinner.
		assertFalse("a failed download ends the pull", ((SwipeRefreshLayout) w2.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
		backOffice = Robo.backOffice();
	}

	@Test
	public void openACase() throws Exception {
		welcome2 w2 = acceptedCases().get();
		ListView list = (ListView) w2.findViewById(R.id.listView2);
		// Row 0 is the BV case; its intent carries the case, the task type and the user.
		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(w2).getNextStartedActivity();
		assertEquals(taskdetails.class.getName(), open.getComponent().getClassName());
		assertEquals("1610002", open.getStringExtra("caseid"));
		assertEquals("BV", open.getStringExtra("tasktype"));
		assertEquals("agent1", open.getStringExtra("userid"));

		// With GPS switched off, opening a case starts the location settings instead of the form.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(list).performItemClick(0);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(w2));

		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// With no active network, the case is refused with a toast and nothing is started.
		shadowOf((ConnectivityManager) w2.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(list).performItemClick(0);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(w2).getNextStartedActivity());
	}

	@Test
	public void openANewCase() throws Exception {
		Robo.user("agent1", "pass1", true);
		welcome w = newCases();
		// Item positions follow the list as shown, so position 1 is the second case and, after a
		// search, position 0 is the first match.
		shadowOf((ListView) w.findViewById(R.id.listView1)).performItemClick(1);
		assertEquals("1610002", shadowOf(w).getNextStartedActivity().getStringExtra("caseid"));
		((EditText) w.findViewById(R.id.etsearch1)).setText("meera");
		w.findViewById(R.id.bsearch).performClick();
		shadowOf((ListView) w.findViewById(R.id.listView1)).performItemClick(0);
		assertEquals("a search result", "RBL20003", shadowOf(w).getNextStartedActivity().getStringExtra("caseid"));
		// The same GPS check guards new cases.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf((ListView) w.findViewById(R.id.listView1)).performItemClick(0);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(w));
	}

	@Test
	public void verifyACase() throws Exception {
		welcome2 w2 = acceptedCases().get();
		// Stopped before the form is opened: filling, previewing and submitting touch only the
		// local database.
		backOffice.stop();
		shadowOf((ListView) w2.findViewById(R.id.listView2)).performItemClick(0);
		// The form is built from the exact intent the list started.
		taskdetails form = Robolectric.buildActivity(taskdetails.class, shadowOf(w2).getNextStartedActivity()).setup().get();
		// A BV case shows the business fields and hides the residential ones.
		assertEquals(View.VISIBLE, form.findViewById(R.id.designation_input_layout).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.residential_input_layout).getVisibility());
		((EditText) form.findViewById(R.id.door_locked)).setText("Allowed");
		((EditText) form.findViewById(R.id.name_of_person)).setText("ASHA");
		((EditText) form.findViewById(R.id.designation)).setText("OWNER");
		((EditText) form.findViewById(R.id.recommended)).setText("Positive");

		form.findViewById(R.id.preview).performClick();
		// Preview shows the BV entries in the same fields, with the same groups visible.
		Preview preview = Robolectric.buildActivity(Preview.class, shadowOf(form).getNextStartedActivity()).setup().get();
		assertEquals("OWNER", ((EditText) preview.findViewById(R.id.designation)).getText().toString());
		assertEquals(View.VISIBLE, preview.findViewById(R.id.designation_input_layout).getVisibility());
		assertEquals(View.GONE, preview.findViewById(R.id.residential_input_layout).getVisibility());
		// A hand-made RV intent checks that residential entries reach Preview too.
		Intent rv = new Intent().putExtra("caseid", "1610001").putExtra("tasktype", "RV");
		taskdetails rvForm = Robolectric.buildActivity(taskdetails.class, rv).setup().get();
		((EditText) rvForm.findViewById(R.id.residential_status)).setText("OWNED");
		rvForm.findViewById(R.id.preview).performClick();
		preview = Robolectric.buildActivity(Preview.class, shadowOf(rvForm).getNextStartedActivity()).setup().get();
		assertEquals("OWNED", ((EditText) preview.findViewById(R.id.residential_status)).getText().toString());

		// Submit finishes the form and marks the case Complete locally, with the recommendation
		// and the fix from setUp.
		form.findViewById(R.id.submit).performClick();
		assertTrue(form.isFinishing());
		assertEquals("Complete", Robo.local("select sile_status from datamaster where application_no = '1610002'"));
		assertEquals("Positive", Robo.local("select Recommended from datamaster where application_no = '1610002'"));
		assertEquals("12.97,77.59", Robo.local("select Reported_location from datamaster where application_no = '1610002'"));
		// The details row holds entry, applicant_confirmation and designation, filled from the
		// door_locked, name_of_person and designation fields.
		assertEquals("Allowed ASHA OWNER", Robo.local("select entry || ' ' || applicant_confirmation || ' ' || designation"
				+ " from details where application_no = '1610002' and task_type = 'BV'"));

		welcome2 list = Robolectric.buildActivity(welcome2.class).setup().get();
		Robo.settle();
		// Index 2 of the first spinner lists completed cases waiting for upload.
		Robo.select(list.getWindow().getDecorView(), R.id.spinner1, 2);
		assertEquals("ready for upload", "[1610002]", Robo.listed((ListView) list.findViewById(R.id.listView2)).toString());
		backOffice = Robo.backOffice();
	}

	@Test
	public void uploadCompletedCases() throws Exception {
		welcome2 w2 = acceptedCases().get();
		DataBaseHelper db = Robo.database();
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		Robo.settle();
		// insertpic1 marks the case Complete locally, as submit does, without going through the
		// form.
		db.insertpic1("12.97,77.59", "12/15/2026 10:00:00", "Positive", "", "1610001", "RV");
		// wel_sync1 on welcome uploads it: the server gets Complete, the recommendation and the
		// location, and the local row is deleted.
		w.findViewById(R.id.wel_sync1).performClick();
		Robo.settle();
		assertEquals("Complete Positive 12.97,77.59", Robo.server(backOffice, "select sile_status || ' ' || Recommended || ' '"
				+ " || Reported_location from datamaster where application_no = '1610001'"));
		assertEquals("0", Robo.local("select count(*) from datamaster where application_no = '1610001'"));

		db.insertpic1("12.97,77.59", "12/15/2026 11:00:00", "Negative", "", "1610002", "BV");
		w2.findViewById(R.id.wel_sync2).performClick();
		Robo.settle();
		// The upload from welcome2 also sends the device's IMEI.
		assertEquals("Complete " + Robo.IMEI, Robo.server(backOffice, "select sile_status || ' ' || IMEI from datamaster where application_no = '1610002'"));
		assertEquals("0", Robo.local("select count(*) from datamaster where application_no = '1610002'"));

		backOffice.stop();
		// Stored while the server is down, so the row's upload button fails.
		db.insertpic1("12.97,77.59", "12/15/2026 12:00:00", "Positive", "", "RBL20003", "MERV");
		welcome2 complete = Robolectric.buildActivity(welcome2.class).setup().get();
		Robo.settle();
		Robo.select(complete.getWindow().getDecorView(), R.id.spinner1, 2);
		ListView list = (ListView) complete.findViewById(R.id.listView2);
		row(list, 0).findViewById(R.id.text7).performClick();
		Robo.settle();
		// A failed upload shows an Error toast and keeps the case for another try, which succeeds
		// once a server is back.
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
		assertEquals("1", Robo.local("select count(*) from datamaster where application_no = 'RBL20003'"));
		backOffice = Robo.backOffice();
		row(list, 0).findViewById(R.id.text7).performClick();
		Robo.settle();
		assertEquals("Complete", Robo.server(backOffice, "select sile_status from datamaster where application_no = 'RBL20003'"));
		assertEquals("0", Robo.local("select count(*) from datamaster where application_no = 'RBL20003'"));
	}

	@Test
	public void eachCompletedCaseIsSentOnce() throws Exception {
		acceptedCases();
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		Robo.settle();
		Robo.database().insertpic1("12.97,77.59", "12/15/2026 10:00:00", "Positive", "", "1610001", "RV");
		Robo.database().insertpic1("12.97,77.59", "12/15/2026 11:00:00", "Positive", "", "1610002", "BV");
		w.findViewById(R.id.wel_sync1).performClick();
		Robo.settle();
		// Two completed cases and one sync: each is sent with exactly one completetask call and
		// one uploadmultipleimg1 call, and none stays local.
		assertEquals("0", Robo.local("select count(*) from datamaster where sile_status = 'Complete'"));
		assertEquals(Integer.valueOf(2), backOffice.calls.get("completetask"));
		assertEquals(Integer.valueOf(2), backOffice.calls.get("uploadmultipleimg1"));
	}

	@Test
	public void liveTracking() throws Exception {
		Robo.user("agent1", "pass1", true);
		Robolectric.buildActivity(welcome2.class).setup();
		// Polls until welcome2's tracking sends the current fix, since tracking runs on its own
		// schedule.
		Robo.await("a tracking point", () -> "12.97,77.59".equals(
				Robo.server(backOffice, "select location from tracking where userid = 'agent1'")));
		// Points stored in the local gps table are sent when welcome or welcome2 is next created,
		// each exactly once, which leaves the table empty.
		Robo.database().gps("agent1", "18.52,73.85", "12/15/2026 10:00");
		Robolectric.buildActivity(welcome.class).setup();
		Robo.settle();
		Robo.database().gps("agent1", "18.53,73.86", "12/15/2026 10:05");
		Robolectric.buildActivity(welcome2.class).setup();
		Robo.settle();
		assertEquals("stored points, each sent once", "2", Robo.server(backOffice, "select count(*) from tracking where location like '18.5%'"));
		assertEquals("0", Robo.local("select count(*) from gps"));

		// With both providers off, welcome2's tracking calls for the settings alert, which is
		// posted to the main thread, hence the wait.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		welcome2 w2 = Robolectric.buildActivity(welcome2.class).setup().get();
		Robo.await("the settings alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The alert's Settings button opens the location settings.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Robo.settle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(w2));
	}

	@Test
	public void listsStopTrackingWhenDestroyed() throws Exception {
		Robo.user("agent1", "pass1", true);
		ActivityController<welcome2> w2 = Robolectric.buildActivity(welcome2.class).setup();
		// welcome is destroyed while welcome2 still lives, then welcome2 too; after both, no
		// tracking schedule runs and no location listener stays registered.
		Robolectric.buildActivity(welcome.class).setup().destroy();
		w2.destroy();
		assertTrue(w2.get().scheduleTaskExecutor.isShutdown());
		assertTrue(location.getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void payOutAndScanFormOpen() {
		PayOut payOut = Robolectric.buildActivity(PayOut.class).setup().get();
		assertNotNull(payOut.findViewById(R.id.tv_gross));
		// The back button on PayOut closes it.
		payOut.findViewById(R.id.wel_back).performClick();
		assertTrue(payOut.isFinishing());
		ScanForm scanForm = Robolectric.buildActivity(ScanForm.class).setup().get();
		// ScanForm only needs to set up and show its content.
		assertNotNull(scanForm.findViewById(android.R.id.content));
	}

	@Test
	public void backTwiceLeavesForHome() throws Exception {
		Activity m = Robolectric.buildActivity(main.class).setup().get();
		Robo.user("agent1", "pass1", true);
		for (Activity a : new Activity[] { m, Robolectric.buildActivity(welcome.class).setup().get(),
				Robolectric.buildActivity(welcome2.class).setup().get() }) {
			// Drops intents started during setup, so the check after the first back press can show
			// that it starts nothing.
			shadowOf(a).clearNextStartedActivities();
			a.onBackPressed();
			assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());
			// A second press starts the home screen, for each of the three screens.
			a.onBackPressed();
			Intent home = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_MAIN, home.getAction());
			assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		}
	}
}
