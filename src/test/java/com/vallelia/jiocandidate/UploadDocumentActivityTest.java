package com.vallelia.jiocandidate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallelia.jiocandidate.activity.CategoryActivity;
import com.vallelia.jiocandidate.activity.LoginActivity;
import com.vallelia.jiocandidate.activity.UploadDocumentActivity;
import com.vallelia.jiocandidate.bean.CandidatePreviewFiles;
import com.vallelia.jiocandidate.bean.ImageFileDetails;
import com.vallelia.jiocandidate.dialog_fragment.ImageCaptionDialog;
import com.vallelia.jiocandidate.service.ServiceEnvelops;
import com.vallelia.jiocandidate.serviceImp.DataServiceImpl;
import com.vallelia.jiocandidate.utility.ScreenDimension;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadDocumentActivityTest {

	/**
	 * Kept so that the rotation test can recreate the activity through the same controller.
	 */
	private ActivityController<UploadDocumentActivity> screen;
	/**
	 * The current activity instance; it must be reassigned after each recreate, because the old
	 * instance is gone.
	 */
	private UploadDocumentActivity upload;

	@Before
	public void setUp() throws Exception {
		StandIn.prepare();
		// The list is static and outlives each activity, so without this, entries from an earlier
		// test would show up in names() and in the counter.
		UploadDocumentActivity.fileDetailsList.clear();
	}

	/** Opens the upload screen from the category row, as the user does. */
	private void open(String category) {
		// Robolectric only records started activities, so the upload screen is built by hand from
		// the intent produced by the tap on the row's upload area.
		CategoryActivity screen = StandIn.categoryScreen("C1002", "pass1002");
		StandIn.categoryRow(screen, category).findViewById(R.id.ll_upload).performClick();
		this.screen = Robolectric.buildActivity(UploadDocumentActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup();
		upload = this.screen.get();
	}

	/**
	 * Writes data to a file of that name in the app's cache directory, replacing any earlier file;
	 * the tests choose the extension through the name.
	 */
	static File file(String name, byte[] data) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
		return file;
	}

	/**
	 * Encodes a 40 by 30 bitmap of one opaque colour as PNG, so the gallery and camera files hold
	 * real image bytes.
	 */
	static byte[] png() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Answers the picker that the last tap opened. */
	private IntentForResult answerPicker(Intent data) {
		// Takes the last activity started for a result and hands RESULT_OK with data back to the
		// screen, as if that activity had returned; idle lets any work the result posts finish.
		IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
		shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, data);
		StandIn.idle();
		return picker;
	}

	private void pickFromStorage(File file) {
		upload.findViewById(R.id.btn_upload_sd).performClick();
		IntentForResult picker = answerPicker(new Intent().setData(Uri.fromFile(file)));
		assertEquals(2, picker.requestCode);
		assertEquals("*/*", ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	/** Taps Camera and writes a photo where the camera is asked to; returns that file. */
	private File tapCamera() throws Exception {
		upload.findViewById(R.id.btn_take_picture).performClick();
		// The camera button first asks where to take the image from; the negative button picks the
		// camera, while the gallery test taps the positive one.
		StandIn.tapAlert(DialogInterface.BUTTON_NEGATIVE);
		// peek leaves the camera request queued, so capture's answerPicker can still take it
		// later.
		IntentForResult camera = shadowOf(upload).peekNextStartedActivityForResult();
		assertEquals(1, camera.requestCode);
		// The screen names the output file in EXTRA_OUTPUT, and writing the PNG there plays the
		// camera's part, since the result that follows carries no data.
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(shot)) {
			out.write(png());
		}
		return shot;
	}

	/** Takes a photo with the camera and gives it a caption; returns the photo's file. */
	private File capture(String text) throws Exception {
		File shot = tapCamera();
		// Null data, as from a camera that wrote to EXTRA_OUTPUT; the caption dialog should then
		// open, and a null alert means the caption was accepted.
		answerPicker(null);
		assertNull(caption(text));
		return shot;
	}

	private String caption(String text) {
		// The dialog is looked up by the tag it was shown under; the result of the submit tap is
		// read back as the message of the showing alert, or null when none shows.
		ImageCaptionDialog dialog = (ImageCaptionDialog) upload.getFragmentManager().findFragmentByTag("");
		((EditText) dialog.getDialog().findViewById(R.id.et_caption)).setText(text);
		dialog.getDialog().findViewById(R.id.btn_submit).performClick();
		StandIn.idle();
		return StandIn.alertMessage();
	}

	/**
	 * Names in list order, including the extension that the screen adds to a caption: the caption
	 * Blood Report on a png gives Blood Report.png.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (ImageFileDetails details : UploadDocumentActivity.fileDetailsList) {
			names.add(details.getImageName());
		}
		return names;
	}

	private String counter() {
		// The counter reads like "Added: 3" after three files.
		return ((TextView) upload.findViewById(R.id.tv_counter)).getText().toString();
	}

	@Test
	public void addsFromStorageGalleryAndCamera() throws Exception {
		open("Medical Certificate");
		pickFromStorage(file("fitness.pdf", "%PDF-1.4 fitness".getBytes()));

		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "scan.png");
		// The DATA column of the inserted row gives the path that the screen will read, so the PNG
		// is written there before the gallery returns the uri.
		Uri picked = upload.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		Cursor cursor = upload.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File gallery = new File(cursor.getString(0));
		gallery.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(gallery)) {
			out.write(png());
		}
		upload.findViewById(R.id.btn_take_picture).performClick();
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		// Request code 0 marks the gallery pick; because the file is an image, the caption dialog
		// follows.
		assertEquals(0, answerPicker(new Intent().setData(picked)).requestCode);
		assertNull(caption("Blood Report"));

		capture("X ray 2");

		// Documents keep their file name, while captioned images take the caption plus the
		// extension of their source.
		assertEquals(List.of("fitness.pdf", "Blood Report.png", "X ray 2.png"), names());
		assertEquals("Added: 3", counter());
	}

	@Test
	public void storageRefusesOtherTypesBlankAndOversizedFiles() throws Exception {
		open("Medical Certificate");
		// An unknown extension and no extension at all (createTempFile with an empty suffix) both
		// get the type alert, which is dismissed before the next pick.
		pickFromStorage(file("setup.exe", new byte[] { 1 }));
		assertTrue(StandIn.alertMessage().startsWith("Please select pdf, doc, docx"));
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		pickFromStorage(File.createTempFile("notes", ""));
		assertTrue(StandIn.alertMessage().startsWith("Please select pdf, doc, docx"));
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);

		// Empty and oversized files get a toast instead of an alert.
		pickFromStorage(file("blank.pdf", new byte[0]));
		assertEquals("Blank File cannot be uploaded", ShadowToast.getTextOfLatestToast());

		// 2101564 bytes is refused and 2101563 is kept, so 2101563 is the largest accepted size;
		// the txt extension is accepted too.
		pickFromStorage(file("huge.pdf", new byte[2101564]));
		assertEquals("File size is too big. Maximum 2 MB allowed.", ShadowToast.getTextOfLatestToast());

		pickFromStorage(file("limit.txt", new byte[2101563]));
		assertEquals(List.of("limit.txt"), names());
	}

	@Test
	public void captionMustBeLettersDigitsAndSpaces() throws Exception {
		open("Medical Certificate");
		// A jpg from storage counts as an image, so the caption dialog opens even though it came
		// from the document picker.
		pickFromStorage(file("photo.jpg", png()));
		ImageCaptionDialog dialog = (ImageCaptionDialog) upload.getFragmentManager().findFragmentByTag("");
		// The dialog window is 80 percent of the recorded screen width, truncated to an int.
		assertEquals((int) (ScreenDimension.SCREEN_WIDTH * 0.8), dialog.getDialog().getWindow().getAttributes().width);
		assertFalse(upload.isFinishing());

		// A caption of only spaces and one with a hyphen each show an alert and add nothing, yet a
		// space inside an otherwise valid caption is allowed.
		assertEquals("Please Enter Caption.", caption("  "));
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Caption must contain (A-Z a-z 0-9).", caption("my-photo"));
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(names().isEmpty());

		assertNull(caption("my photo"));
		assertEquals(List.of("my photo.jpg"), names());
	}

	@Test
	public void rotationKeepsTheCameraShotAndItsCaptionDialog() throws Exception {
		open("Medical Certificate");
		File shot = tapCamera();
		// Recreating mimics a rotation while the camera is out; the camera's result (code 1, no
		// data) is then delivered by hand to the new instance.
		upload = screen.recreate().get();
		shadowOf(upload).callOnActivityResult(1, Activity.RESULT_OK, null);
		StandIn.idle();

		// A second rotation with the caption dialog open must keep both the dialog and the pending
		// shot, so that the caption lands on the file written before the first rotation.
		upload = screen.recreate().get();
		assertFalse(upload.isFinishing());
		assertNull(caption("Chest X ray"));
		assertEquals(List.of("Chest X ray.png"), names());
		assertEquals(shot.getPath(), UploadDocumentActivity.fileDetailsList.get(0).getImagePath());
	}

	@Test
	public void deleteAsksThenRemovesTheRow() throws Exception {
		open("Medical Certificate");
		pickFromStorage(file("a.pdf", "a".getBytes()));
		pickFromStorage(file("b.doc", "b".getBytes()));
		ListView list = upload.findViewById(R.id.gv_doc_details);

		// getView builds a fresh row for position 0, the first file added, and its delete control
		// opens a confirmation that names that file.
		list.getAdapter().getView(0, null, list).findViewById(R.id.ll_delete).performClick();
		assertEquals("Would you like to delete the file \"a.pdf\"?", StandIn.alertMessage());
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);

		assertEquals(List.of("b.doc"), names());
		assertEquals("Added: 1", counter());
	}

	@Test
	public void uploadSendsEachFileAndRaisesTheCount() throws Exception {
		open("Medical Certificate");
		upload.findViewById(R.id.btn_upload).performClick();
		// An empty list is refused with an alert.
		assertEquals("No Document Added.", StandIn.alertMessage());
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);

		// Index 0 is read as the Medical Certificate row, the category opened above.
		int before = Integer.parseInt(LoginActivity.categoryDetails.get(0).getNoOfDoc());
		pickFromStorage(file("report.pdf", "%PDF report".getBytes()));
		pickFromStorage(file("letter.txt", "fit to work".getBytes()));
		// The entries are copied out first so that they can still be checked once the screen
		// finishes.
		List<ImageFileDetails> sent = new ArrayList<ImageFileDetails>(UploadDocumentActivity.fileDetailsList);
		upload.findViewById(R.id.btn_upload).performClick();
		StandIn.idle();

		assertTrue(sent.get(0).isUpload() && sent.get(1).isUpload());
		assertEquals("Your file has been uploaded!", StandIn.alertMessage());
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(upload.isFinishing());
		// The count for the category rises by the two files sent, and a fresh service call
		// confirms that the server holds both names.
		assertEquals(String.valueOf(before + 2), LoginActivity.categoryDetails.get(0).getNoOfDoc());
		List<String> held = new ArrayList<String>();
		for (CandidatePreviewFiles held1 : new DataServiceImpl()
				.getPreviewFileList("C1002", "Medical Certificate", "pass1002").getDataList()) {
			held.add(held1.getFilename());
		}
		assertTrue(held.containsAll(List.of("report.pdf", "letter.txt")));
	}

	@Test
	public void failedUploadKeepsTheFilesToTryAgain() throws Exception {
		open("Experience Letter");
		File shot = capture("relieving");
		String session = ServiceEnvelops.SessionID;
		// Replacing the session makes the server reject the upload; the original session is
		// restored below for the retry.
		ServiceEnvelops.SessionID = "ended";
		upload.findViewById(R.id.btn_upload).performClick();
		StandIn.idle();

		assertEquals("Some error occurred. Please try again later.", StandIn.alertMessage());
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("relieving.png"), names());
		// After a failure the list, the camera file on disk and an enabled upload button all
		// remain, so the retry with the restored session can succeed.
		assertTrue(shot.exists());
		assertTrue(upload.findViewById(R.id.btn_upload).isEnabled());

		ServiceEnvelops.SessionID = session;
		upload.findViewById(R.id.btn_upload).performClick();
		StandIn.idle();
		assertEquals("Your file has been uploaded!", StandIn.alertMessage());
	}

	@Test
	public void backWithUnsentFilesAsksFirst() throws Exception {
		open("Medical Certificate");
		pickFromStorage(file("draft.pdf", "%PDF".getBytes()));

		// With unsent files, back asks for confirmation before it finishes and clears the list.
		upload.onBackPressed();

		assertEquals("Unsaved files will be lost. Do you want to continue?", StandIn.alertMessage());
		assertFalse(upload.isFinishing());
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		assertTrue(upload.isFinishing());
		assertTrue(UploadDocumentActivity.fileDetailsList.isEmpty());
	}

	@Test
	public void backDuringTheUploadStopsIt() throws Exception {
		open("Medical Certificate");
		pickFromStorage(file("draft.pdf", "%PDF".getBytes()));
		List<Runnable> running = new ArrayList<Runnable>();
		// Upload tasks are queued instead of run, so back is pressed while the upload is still
		// pending; the queued tasks run only after leaving is confirmed.
		ShadowPausedAsyncTask.overrideExecutor(running::add);
		upload.findViewById(R.id.btn_upload).performClick();

		upload.onBackPressed();
		StandIn.tapAlert(DialogInterface.BUTTON_POSITIVE);
		running.forEach(Runnable::run);
		StandIn.idle();
		assertTrue(upload.isFinishing());
		// No result alert shows once the screen has finished, so the stopped upload reports
		// nothing.
		assertNull(StandIn.alertMessage());
	}
}
