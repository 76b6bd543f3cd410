/*
 * Tests the screen that lists one category's documents for candidate C1002. setUp signs in with
 * DataServiceImpl and uploads four files through the token-then-REST path: three under Education
 * Certificate and one under PAN Card. Each test then opens the screen by tapping a row's Preview
 * on the category screen. Helpers read rows back from the ListView's adapter and wait for list
 * changes that do not arrive at once.
 */
package com.vallelia.jiocandidate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.vallelia.jiocandidate.activity.CategoryActivity;
import com.vallelia.jiocandidate.activity.PreviewDocumentActivity;
import com.vallelia.jiocandidate.activity.UploadDocumentActivity;
import com.vallelia.jiocandidate.bean.CandidatePreviewFiles;
import com.vallelia.jiocandidate.bean.ImageFileDetails;
import com.vallelia.jiocandidate.service.ServiceEnvelops;
import com.vallelia.jiocandidate.serviceImp.DataServiceImpl;
import com.vallelia.jiocandidate.utility.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreviewDocumentActivityTest {

	/**
	 * Static, so the four uploads run only once while the class's static state lasts, not before
	 * every test.
	 */
	private static boolean seeded;
	/**
	 * The PNG bytes are kept so they can be compared with what a later view downloads.
	 */
	private static byte[] marksheet;
	private ActivityController<PreviewDocumentActivity> preview;

	@Before
	public void setUp() throws Exception {
		StandIn.prepare();
		UploadDocumentActivity.fileDetailsList.clear();
		if (!seeded) {
			marksheet = UploadDocumentActivityTest.png();
			DataServiceImpl service = new DataServiceImpl();
			// login fills ServiceEnvelops.SessionID, which send reads for each token.
			service.login();
			send(service, "Education Certificate", "degree.pdf", "%PDF degree".getBytes());
			send(service, "Education Certificate", "Marksheet.png", marksheet);
			send(service, "Education Certificate", "transcript.docx", "transcript".getBytes());
			send(service, "PAN Card", "pan-old.jpg", marksheet);
			seeded = true;
		}
	}

	private static void send(DataServiceImpl service, String category, String name, byte[] data) throws Exception {
		// The token comes back as the ReturnBean's message. documentId is left empty for these
		// first uploads.
		String token = service.getTokenAgainstUploadDocument(ServiceEnvelops.SessionID, "C1002", category, "",
				"pass1002").getMessage();
		File file = UploadDocumentActivityTest.file(name, data);
		// ImageFileDetails takes the name the file is sent under and its local path. 201 is the
		// status the upload must return.
		assertEquals(201, service.uploadDocumentThroughRestService(token,
				new ImageFileDetails(name, file.getPath(), false)).getResponseCode());
	}

	/** Signs in and taps the category row's Preview, as the user does. */
	private PreviewDocumentActivity open(String category) {
		CategoryActivity screen = StandIn.categoryScreen("C1002", "pass1002");
		StandIn.categoryRow(screen, category).findViewById(R.id.ll_preview).performClick();
		// The Intent started by the Preview tap is replayed into a real PreviewDocumentActivity.
		// Its controller is kept in preview so tests can pause, resume or recreate it.
		preview = Robolectric.buildActivity(PreviewDocumentActivity.class, shadowOf(screen).getNextStartedActivity())
				.setup();
		StandIn.idle();
		return preview.get();
	}

	private static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.lv_document);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((CandidatePreviewFiles) list.getAdapter().getItem(i)).getFilename());
		}
		return names;
	}

	private static View row(Activity activity, String name) {
		ListView list = activity.findViewById(R.id.lv_document);
		ListAdapter adapter = list.getAdapter();
		// getView with a null convertView builds a fresh row for that item. A name that is not
		// listed gives index -1, and the call fails.
		return adapter.getView(rows(activity).indexOf(name), null, list);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times at 10 ms each, about five seconds, running StandIn.idle between
		// checks. It fails if the condition still does not hold.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			StandIn.idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void listsTheDocumentsAndSearchesByName() throws Exception {
		final PreviewDocumentActivity activity = open("Education Certificate");
		assertEquals(List.of("degree.pdf", "Marksheet.png", "transcript.docx"), rows(activity));
		ImageView icon = row(activity, "transcript.docx").findViewById(R.id.iv_doc);
		assertEquals(R.drawable.doc, shadowOf(icon.getBackground()).getCreatedFromResId());

		SearchView search = activity.findViewById(R.id.et_search);
		// The search ignores case, so mARK finds Marksheet.png. The filtered rows are waited for
		// rather than read at once.
		search.setQuery("mARK", false);
		waitFor(() -> rows(activity).equals(List.of("Marksheet.png")));

		search.setQuery("", false);
		waitFor(() -> rows(activity).size() == 3);
	}

	@Test
	public void categoryWithoutDocumentsSaysSoAndCloses() {
		// The Intent carries only CATEGORY, and UAN Form holds no documents for C1002.
		Intent intent = new Intent().putExtra("CATEGORY", "UAN Form");
		StandIn.categoryScreen("C1002", "pass1002");
		PreviewDocumentActivity activity = Robolectric.buildActivity(PreviewDocumentActivity.class, intent).setup().get();
		StandIn.idle();

		assertEquals("No Document's Found.", StandIn.alertMessage());
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void viewDownloadsTheFileAndShowsIt() throws Exception {
		PreviewDocumentActivity activity = open("Education Certificate");

		row(activity, "Marksheet.png").findViewById(R.id.ll_preview).performClick();
		StandIn.idle();
		// The file is saved under its own name in Util.getDirectory() and must match the uploaded
		// bytes exactly.
		File image = new File(Util.getDirectory() + "Marksheet.png");
		assertArrayEquals(marksheet, Files.readAllBytes(image.toPath()));
		// showImageDialog adds the preview under the empty tag, which is how it is found here.
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
		assertEquals("Marksheet.png", ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString());
		// The header's close button dismisses the dialog, after which the fragment is no longer
		// added.
		dialog.getDialog().findViewById(R.id.cancel).performClick();
		StandIn.idle();
		assertFalse(dialog.isAdded());

		// A PDF is not shown in the app. It is downloaded the same way and handed on by an
		// ACTION_VIEW Intent carrying the file Uri and the PDF type.
		row(activity, "degree.pdf").findViewById(R.id.ll_preview).performClick();
		StandIn.idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(Util.getDirectory() + "degree.pdf")), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	@Test
	public void rotationKeepsThePreviewDialogAndTheSearch() throws Exception {
		final PreviewDocumentActivity activity = open("Education Certificate");
		((SearchView) activity.findViewById(R.id.et_search)).setQuery("mark", false);
		waitFor(() -> rows(activity).equals(List.of("Marksheet.png")));
		row(activity, "Marksheet.png").findViewById(R.id.ll_preview).performClick();
		StandIn.idle();

		// recreate rebuilds the activity as a configuration change does. The dialog must come back
		// with its title and a loaded image.
		PreviewDocumentActivity turned = preview.recreate().get();
		StandIn.idle();
		DialogFragment dialog = (DialogFragment) turned.getFragmentManager().findFragmentByTag("");
		assertEquals("Marksheet.png", ((TextView) dialog.getDialog().findViewById(R.id.title)).getText().toString());
		assertTrue(((ImageView) dialog.getDialog().findViewById(R.id.image_preview)).getDrawable() != null);
	}

	@Test
	public void unreadableRepliesShowAnError() {
		PreviewDocumentActivity activity = open("Education Certificate");
		// A session id the back end can't parse: it answers with a plain-text error, not SOAP.
		ServiceEnvelops.SessionID = "&";
		row(activity, "degree.pdf").findViewById(R.id.ll_preview).performClick();
		StandIn.idle();
		assertEquals("Some error occurred. Please try again later.", StandIn.alertMessage());
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);

		// A new screen for the same category also fails, because the preview list envelope carries
		// the same unparsable session id.
		Robolectric.buildActivity(PreviewDocumentActivity.class, activity.getIntent()).setup();
		StandIn.idle();
		assertEquals("Some error occurred. Please try again later.", StandIn.alertMessage());
	}

	@Test
	public void replaceSendsTheNewFileInPlaceOfTheOld() throws Exception {
		PreviewDocumentActivity activity = open("PAN Card");
		// The PAN Card list holds only pan-old.jpg, so index 0 is its document.
		String docId = PreviewDocumentActivity.previewFileList.get(0).getDocumentid();

		row(activity, "pan-old.jpg").findViewById(R.id.ll_replace).performClick();
		UploadDocumentActivity upload = Robolectric.buildActivity(UploadDocumentActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// btn_upload_sd starts an activity for a result. The result is delivered by hand, carrying
		// the new file's Uri.
		upload.findViewById(R.id.btn_upload_sd).performClick();
		byte[] scan = "%PDF new pan".getBytes();
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(UploadDocumentActivityTest.file("pan-new.pdf", scan))));
		StandIn.idle();
		assertFalse(upload.findViewById(R.id.btn_upload_sd).isEnabled());
		upload.findViewById(R.id.btn_upload).performClick();
		StandIn.idle();
		assertEquals("Your file has been uploaded!", StandIn.alertMessage());
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		// The list is read after pause and resume, which must bring in the replaced document.
		preview.pause().resume();

		// The row shows the new name with the kept document id before the extension; for an id X
		// it reads pan-new_X.pdf. Meanwhile the server keeps that id and holds the name as
		// pan-new.pdf.
		assertEquals(List.of("pan-new_" + docId + ".pdf"), rows(activity));
		List<CandidatePreviewFiles> held = new DataServiceImpl().getPreviewFileList("C1002", "PAN Card", "pass1002")
				.getDataList();
		assertEquals(1, held.size());
		assertEquals(docId, held.get(0).getDocumentid());
		assertEquals("pan-new.pdf", held.get(0).getFilename());
	}
}
