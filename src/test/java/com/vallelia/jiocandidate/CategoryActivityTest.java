/*
 * Checks the category list that C1001 sees after signing in: each row's name, document count, icon
 * and Preview state, the help alert and its form download, the hand-off to upload, and back
 * navigation. Each test gets a fresh sign-in from setUp.
 */
package com.vallelia.jiocandidate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallelia.jiocandidate.activity.CategoryActivity;
import com.vallelia.jiocandidate.activity.LoginActivity;
import com.vallelia.jiocandidate.activity.UploadDocumentActivity;
import com.vallelia.jiocandidate.utility.JioCandidateConstant;
import com.vallelia.jiocandidate.utility.Util;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

	private CategoryActivity screen;

	@Before
	public void setUp() throws Exception {
		StandIn.prepare();
		screen = StandIn.categoryScreen("C1001", "pass1001");
	}

	private View row(String name) {
		return StandIn.categoryRow(screen, name);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// Identifies the icon by the drawable resource that its background was created from, read
		// through the Robolectric shadow.
		return shadowOf(((ImageView) row.findViewById(R.id.iv_doc)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void listShowsNameStarCountAndIcon() {
		View medical = row("Medical Certificate");
		assertEquals("Medical Certificate *", text(medical, R.id.tv_category_name));
		assertEquals("0", text(medical, R.id.tv_doc_counter));
		// Icons follow words in the category name: Medical gives medical_icon, Experience the
		// experience certificate icon, and PAN the PAN card icon.
		assertEquals(R.drawable.medical_icon, icon(medical));

		View experience = row("Experience Letter");
		assertEquals("Experience Letter", text(experience, R.id.tv_category_name));
		assertEquals(R.drawable.experience_certificate_icon, icon(experience));
		assertEquals(R.drawable.pan_card_icon, icon(row("PAN Card")));
	}

	@Test
	public void previewIsEnabledOnlyWithDocuments() {
		assertFalse(row("PAN Card").findViewById(R.id.btn_preview).isEnabled());

		// Index 4 of the static category list is PAN Card here. The row is fetched again
		// afterwards, because getView reads the item anew, so the count and the enabled Preview
		// follow the changed noOfDoc.
		LoginActivity.categoryDetails.get(4).setNoOfDoc("2");

		View pan = row("PAN Card");
		assertEquals("2", text(pan, R.id.tv_doc_counter));
		assertTrue(pan.findViewById(R.id.btn_preview).isEnabled());
	}

	@Test
	public void plainHelpTextShowsAsInformation() {
		row("Medical Certificate").findViewById(R.id.ll_info).performClick();

		assertEquals("Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("A fitness certificate from a registered doctor.", StandIn.alertMessage());
	}

	@Test
	public void formLinkDownloadsTheFormAndOpensIt() throws Exception {
		// The UAN Form help text is a form link. Tapping the alert's positive button downloads the
		// form.
		row("UAN Form").findViewById(R.id.ll_info).performClick();
		assertEquals("Fill in and sign the UAN form", StandIn.alertMessage().trim());

		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);

		File form = new File(Util.getDirectory() + "UAN Form.pdf");
		// The saved file must begin with the PDF signature, read as ASCII.
		assertTrue(new String(Files.readAllBytes(form.toPath()), "US-ASCII").startsWith("%PDF"));
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(form.getPath(), view.getData().getPath());
		assertEquals("application/pdf", view.getType());

		// With this help text, the same positive tap ends in the generic error alert instead of a
		// download.
		LoginActivity.categoryDetails.get(0).setHrefLink("Ask HR for the form (signed copy) [click here]");
		row("Medical Certificate").findViewById(R.id.ll_info).performClick();
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Some error occurred. Please try again later.", StandIn.alertMessage());
	}

	@Test
	public void uploadOpensTheUploadScreenForThatCategory() {
		row("Experience Letter").findViewById(R.id.ll_upload).performClick();

		Intent upload = shadowOf(screen).getNextStartedActivity();
		assertEquals(UploadDocumentActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals("Experience Letter", upload.getStringExtra("CATEGORY"));
		// Experience Letter travels as the category name plus CATEGORY_ID 2.
		assertEquals(2, upload.getIntExtra("CATEGORY_ID", -1));
	}

	@Test
	public void backClearsTheStoredCredentials() {
		// Back clears both stored credentials as well as finishing the screen.
		screen.onBackPressed();

		assertEquals("", JioCandidateConstant.CANDIDATE_ID);
		assertEquals("", JioCandidateConstant.PASSWORD);
		assertTrue(screen.isFinishing());
	}
}
