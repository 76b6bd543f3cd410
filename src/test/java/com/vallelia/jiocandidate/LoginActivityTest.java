/*
 * Drives LoginActivity through StandIn.signIn and checks what each outcome leaves behind: the next
 * screen, the alert text, and the static CANDIDATE_ID, PASSWORD and ServiceEnvelops.SessionID.
 */
package com.vallelia.jiocandidate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelia.jiocandidate.activity.CategoryActivity;
import com.vallelia.jiocandidate.activity.LoginActivity;
import com.vallelia.jiocandidate.service.ServiceEnvelops;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		StandIn.prepare();
		// CANDIDATE_ID is static, so any value left by an earlier sign-in is cleared. A
		// LoginActivity created while it is set logs the session out.
		JioCandidateConstant.CANDIDATE_ID = "";
	}

	private LoginActivity signIn(String user, String password) {
		return StandIn.signIn(Robolectric.buildActivity(LoginActivity.class).setup(), user, password);
	}

	@Test
	public void rightPasswordOpensCategoriesOfTheCandidate() {
		CategoryActivity categories = StandIn.categoryScreen("C1001", "pass1001");

		assertEquals("Asha Rao", ((TextView) categories.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("JIO-MUM", ((TextView) categories.findViewById(R.id.tv_desig)).getText().toString());
		assertEquals(5, ((ListView) categories.findViewById(R.id.lv_category)).getAdapter().getCount());
		assertEquals("C1001", JioCandidateConstant.CANDIDATE_ID);
	}

	@Test
	public void emptyFieldsAskForBoth() {
		LoginActivity login = signIn("", "");

		assertEquals("Please enter Username and Password.", StandIn.alertMessage());
		// getNextStartedActivity is null when nothing was started, which is how these tests show
		// that the login stopped.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = signIn("C1001", "wrong");

		assertEquals("Invalid Candidate ID or Password.", StandIn.alertMessage());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", JioCandidateConstant.CANDIDATE_ID);
	}

	@Test
	public void noNetworkStopsBeforeTheServer() {
		// The network check comes before any server call, so even correct credentials fail here.
		StandIn.network(false);
		LoginActivity login = signIn("C1001", "pass1001");

		assertEquals("No Internet Connection, Please try again later!", StandIn.alertMessage());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void returningToLoginLogsTheSessionOut() throws Exception {
		StandIn.categoryScreen("C1001", "pass1001");
		String session = ServiceEnvelops.SessionID;
		assertTrue(session.length() > 0);

		// Opening LoginActivity again while C1001 is signed in is what triggers the logout. idle
		// is run before the checks.
		Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
		StandIn.idle();

		assertEquals("", JioCandidateConstant.CANDIDATE_ID);
		assertEquals("", JioCandidateConstant.PASSWORD);
		assertEquals("", ServiceEnvelops.SessionID);
		// The old id is put back so that logout sends it again. The test expects the back end to
		// refuse an ended session, which DataServiceImpl reports as the generic error message.
		ServiceEnvelops.SessionID = session;
		assertEquals("Some error occurred. Please try again later.",
				new com.vallelia.jiocandidate.serviceImp.DataServiceImpl().logout(session).getMessage());
	}
}
