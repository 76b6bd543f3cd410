package com.vallelia.jiocandidate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallelia.jiocandidate.activity.CategoryActivity;
import com.vallelia.jiocandidate.activity.LoginActivity;
import com.vallelia.jiocandidate.bean.ReturnBean;
import com.vallelia.jiocandidate.parent.MyTimerTask;
import com.vallelia.jiocandidate.service.ServiceEnvelops;
import com.vallelia.jiocandidate.serviceImp.DataServiceImpl;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTimerTest {

	@Before
	public void setUp() throws Exception {
		StandIn.prepare();
	}

	@Test
	public void timeoutReturnsToLoginAndLogsTheSessionOut() throws Exception {
		CategoryActivity screen = StandIn.categoryScreen("C1001", "pass1001");
		String session = ServiceEnvelops.SessionID;

		// Running the task directly takes the place of the timer firing; idle then runs whatever
		// the task posted to the main looper.
		new MyTimerTask(screen).run();
		StandIn.idle();

		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// Starting the login screen from the timer's intent, then idling, lets its startup work
		// finish before the cleared id and session are checked.
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		StandIn.idle();
		assertEquals("", JioCandidateConstant.CANDIDATE_ID);
		assertEquals("", ServiceEnvelops.SessionID);

		// Putting the old session back shows that the server no longer accepts it, because the
		// recruiter check then fails with the generic error.
		ServiceEnvelops.SessionID = session;
		assertEquals("Some error occurred. Please try again later.", new DataServiceImpl().isRecruiter("E5001").getMessage());
	}

	@Test
	public void recruiterCheckAsksTheServer() throws Exception {
		DataServiceImpl service = new DataServiceImpl();
		// Signing in first means the checks below run with a live session, not the one that the
		// timeout test ends.
		service.login();

		ReturnBean recruiter = service.isRecruiter("E5001");
		assertTrue(recruiter.isSuccess());
		assertEquals("ONBC", recruiter.getMessage());

		ReturnBean other = service.isRecruiter("C1001");
		assertFalse(other.isSuccess());
		assertEquals("Invalid Credential.", other.getMessage());
	}
}
