/*
 * Drives main, welcome and welcome2 under Robolectric against a local database filled by
 * Robo.user, with no back office running. setUp routes AsyncTasks into Robo's queue, so each test
 * chooses when background work runs by calling Robo.settle. Tests that skip settle check only what
 * happens synchronously. Results are read from the views, the latest toast, the next started
 * activity and the login column of the login table, where "1" marks the signed-in user.
 */
package com.daltafen.hdfcverification3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in, stay signed in and sign out, with no back office answering, as the app is used offline. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() {
		// This must come before any activity is built, so the AsyncTasks an activity starts wait
		// in Robo.background.
		Robo.install();
	}

	@Test
	public void mainStartsWithItsViews() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		// Runs main's start-up background work; nothing listens on main.URL, so its call fails,
		// and that is why login stays enabled.
		Robo.settle();
		assertTrue(m.findViewById(R.id.uesrname) instanceof EditText);
		assertTrue(m.findViewById(R.id.sync) instanceof ImageButton);
		assertTrue("with no version answer sign-in stays open", ((Button) m.findViewById(R.id.login)).isEnabled());
	}

	@Test
	public void signIn() throws Exception {
		Robo.user("agent1", "pass1", false);
		main m = Robolectric.buildActivity(main.class).setup().get();
		Robo.settle();
		signIn(m, "agent1", "pass1");
		// The intent main started on sign-in; it passes the user name to welcome as the userid
		// extra.
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(welcome.class.getName(), next.getComponent().getClassName());
		assertEquals("agent1", next.getStringExtra("userid"));
		// Robo.user left this at "0", so the sign-in itself set it.
		assertEquals("1", Robo.local("select login from login where username = 'agent1'"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		Robo.user("agent1", "pass1", false);
		main m = Robolectric.buildActivity(main.class).setup().get();
		Robo.settle();
		signIn(m, "agent1", "wrong");
		assertEquals("Invalid User", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) m.findViewById(R.id.pass)).getText().toString());
		// null means the failed sign-in started no activity.
		assertEquals(null, shadowOf(m).getNextStartedActivity());
		assertEquals("0", Robo.local("select login from login where username = 'agent1'"));
	}

	@Test
	public void staysSignedIn() throws Exception {
		Robo.user("agent1", "pass1", true);
		main m = Robolectric.buildActivity(main.class).setup().get();
		// There is no settle and no click: a user stored as signed in is sent on to welcome while
		// main is being set up.
		assertEquals(welcome.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signOutFromBothLists() throws Exception {
		Robo.user("agent1", "pass1", true);
		welcome w = Robolectric.buildActivity(welcome.class).setup().get();
		// Each welcome screen's logout must set the status back to "0" and return to main.
		w.findViewById(R.id.wel_logout).performClick();
		assertEquals(main.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", Robo.local("select login from login where username = 'agent1'"));

		// Sets agent1 signed in again, so the second logout has a status to clear.
		Robo.database().changestatus("agent1", "1");
		welcome2 w2 = Robolectric.buildActivity(welcome2.class).setup().get();
		w2.findViewById(R.id.wel_logout).performClick();
		assertEquals(main.class.getName(), shadowOf(w2).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", Robo.local("select login from login where username = 'agent1'"));
	}

	/**
	 * Only fills in the fields and clicks; callers settle beforehand when main's start-up work
	 * must be done, and read the result afterwards.
	 */
	static void signIn(main m, String user, String password) {
		((EditText) m.findViewById(R.id.uesrname)).setText(user);
		((EditText) m.findViewById(R.id.pass)).setText(password);
		m.findViewById(R.id.login).performClick();
	}

	@Test
	public void signInRules() throws Exception {
		DataBaseHelper db = Robo.user("agent1", "pass1", true);
		// agent2 is bound to another phone's id, agent3 to the text NULL, and agent4 to a comma
		// list that holds this phone's IMEI.
		db.leadinsert("agent2", "pass2", "9800000002", "Y", "0", "490154203237518");
		db.leadinsert("agent3", "pass3", "9800000003", "Y", "0", "NULL");
		db.leadinsert("agent4", "pass4", "9800000004", "Y", "0", "490154203237518," + Robo.IMEI);
		// agent1 is signed in, so main starts welcome at once, as in staysSignedIn; its views
		// still take the sign-ins below.
		main m = Robolectric.buildActivity(main.class).setup().get();
		signIn(m, "agent2", "pass2");
		assertEquals("another phone's user", "Invalid User", ShadowToast.getTextOfLatestToast());
		assertEquals("a login with no device id is dropped", "0", Robo.local("select count(*) from login where username = 'agent3'"));
		// A comma-separated id list passes when one of its entries is this phone's IMEI.
		signIn(m, "agent4", "pass4");
		assertEquals("1", Robo.local("select login from login where username = 'agent4'"));
		// Signing agent4 in sets agent1, who was signed in before, back to "0".
		assertEquals("only one user is signed in", "0", Robo.local("select login from login where username = 'agent1'"));
	}
}
