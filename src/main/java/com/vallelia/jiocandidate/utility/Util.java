package com.vallelia.jiocandidate.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.vallelia.jiocandidate.parent.BaseActivity;
import com.vallelia.jiocandidate.parent.MyTimerTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class Util {
	private static int savedHeight;
	private static int savedGalleryHeight;
	private static Timer timer;
	private static MyTimerTask myTimerTask;

	/**
	 * Method to crop a bitmap into a circle.
	 * 
	 * @param bmp
	 * @param radius
	 * @return
	 */
	public static Bitmap getCroppedBitmap(Bitmap bmp, int radius) {
		Bitmap sbmp;

		// radius is used as the side length of the square, and the circle's radius is half of it.
		// For example, 100 gives a 100x100 bitmap with a 50 px circle.
		if (bmp.getWidth() != radius || bmp.getHeight() != radius)
			sbmp = Bitmap.createScaledBitmap(bmp, radius, radius, false);
		else
			sbmp = bmp;
		Bitmap output = Bitmap.createBitmap(sbmp.getWidth(), sbmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawCircle(sbmp.getWidth() / 2 + 0.7f,
				sbmp.getHeight() / 2 + 0.7f, sbmp.getWidth() / 2 + 0.0f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(sbmp, rect, rect, paint);

		return output;
	}

	/**
	 * @param mActivity
	 * @return
	 */
	@SuppressWarnings("unused")
	public static int getGridViewHeight(Activity mActivity) {

		// The first positive result is cached. While SCREEN_HEIGHT is still 0 the result is
		// negative, so it is not cached and is recomputed on the next call. For example, a height
		// of 1280 gives (1280 - 153) / 2 = 563.
		if (savedHeight > 0) {
			return savedHeight;
		} else {
			int common = 180 - 27;
			savedHeight = (int) ((ScreenDimension.SCREEN_HEIGHT - common) / 2.0);
			return savedHeight;
		}
	}

	/**
	 * This method used to resize the selected image file.
	 * 
	 * @param imgFile
	 * @return
	 * @throws Exception
	 */
	public static Bitmap resizeImage(File imgFile) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding at 1/4 size and then scaling by 2 gives half the original size. For example,
		// 4000x3000 decodes to 1000x750 and ends at 2000x1500.
		options.inSampleSize = 4;

		Bitmap bitmapOrg = BitmapFactory.decodeFile(
				imgFile.getAbsolutePath(), options);

		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		float scaleWidth = 2;
		float scaleHeight = 2;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// rotate to match the EXIF orientation, then scale
		int orientation = getImageOrientation(imgFile);
		// The rotation is applied before the scale. A failed decode leaves bitmapOrg null, and
		// getWidth() then throws.
		matrix.postRotate(orientation);
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
				height, matrix, true);

		return resizedBitmap;
	}

	/**
	 * This method used to get the orientation of image.
	 * 
	 * @param imagePath
	 * @return
	 */
	public static int getImageOrientation(File imagePath) {
		// Other orientations, and any error reading the file, give 0 (no rotation).
		int rotate = 0;
		try {
			ExifInterface exif = new ExifInterface(
					imagePath.getAbsolutePath());
			final int attr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (attr) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			default:
				break;
			}
		} catch (IOException e) {

			e.printStackTrace();
		}

		return rotate;
	}

	/**
	 * @param mActivity
	 * @return
	 */
	@SuppressWarnings("unused")
	public static int getGalleryViewHeight(Activity mActivity) {
		if (savedGalleryHeight > 0) {
			return savedGalleryHeight;
		} else {
			int common = 60;
			// For example, a height of 1280 gives (1280 - 60) / 3 = 406, cached the same way as
			// getGridViewHeight.
			savedGalleryHeight = (int) ((ScreenDimension.SCREEN_HEIGHT - common) / 3.0);
			return savedGalleryHeight;
		}
	}

	/**
	 * This method used to get the string property value if its empty.
	 * 
	 * @param property
	 * @return
	 */
	public static String getStringProperty(String property) {
		if (TextUtils.isEmpty(property)) {
			property = "";
		}
		return ValidationUtil.replacePrecedingZero(property);
	}

	/**
	 * This method used to get the decimal property value if its empty.
	 * 
	 * @param property
	 * @return
	 */
	public static String getDecimalProperty(String property) {
		if (TextUtils.isEmpty(property)) {
			property = "0";
		}
		return property;
	}

	/**
	 * This method used to get the directory path.
	 * 
	 * @return
	 */
	public static String getDirectory() {
		return Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES)
				+"/candidate_details/";
	}

	/**
	 * Method to get file extension
	 * 
	 * @param f
	 * @return
	 */
	public static String getExtension(String f) {
		String ext = null;
		try {
			// The result includes the dot, as in ".pdf". A name with no dot makes substring(-1)
			// throw, which gives null.
			ext = f.substring(f.lastIndexOf('.'), f.length());
		} catch (Exception e) {
		}
		return ext;
	}

	/**
	 * Method to get file name with extension
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		// A path with no '/' is returned whole.
		return filePath.substring(filePath.lastIndexOf('/') + 1,
				filePath.length());
	}
	
	public static String getFileNameWithoutExtension(String fileName) {
		String filename = null;
		int pos = fileName.lastIndexOf(".");
		// Returns null when there is no dot or when the only dot comes first, as in ".hidden".
		if (pos > 0) {
			filename = fileName.substring(0, pos);
		}
		return filename;
	}

	/**
	 * Return the MIME type of a file based on its extension.
	 * 
	 * @param url
	 * @return The MIME type or "*&#47;*" if unknown.
	 */
	@SuppressLint("DefaultLocale")
	@SuppressWarnings("deprecation")
	public static String getDataType(Uri url) {

		final String uri = url.toString().toLowerCase();
		String type = "*/*";
		// The extension is matched anywhere in the lowercased URI, and the first branch to match
		// wins. Because ".docx" contains ".doc", the order of the checks matters.
		if (uri.contains(".doc") || uri.contains(".docx")) {
			// Word document
			type = "application/msword";
		} else if (uri.contains(".pdf")) {
			// PDF file
			type = "application/pdf";
		} else if (uri.contains(".ppt") || uri.contains(".pptx")) {
			// Powerpoint file
			type = "application/vnd.ms-powerpoint";
		} else if (uri.contains(".xls") || uri.contains(".xlsx")) {
			// Excel file
			type = "application/vnd.ms-excel";
		} else if (uri.contains(".zip") || uri.contains(".rar")) {
			// Archive file
			type = uri.contains(".zip") ? "application/zip" : "application/x-rar-compressed";
		} else if (uri.contains(".rtf")) {
			// RTF file
			type = "application/rtf";
		} else if (uri.contains(".gif")) {
			// GIF file
			type = "image/gif";
		} else if (uri.contains(".jpg") || uri.contains(".jpeg")
				|| uri.contains(".png")) {
			// JPG or PNG file
			type = uri.contains(".png") ? "image/png" : "image/jpeg";
		} else if (uri.contains(".txt")) {
			// Text file
			type = "text/plain";
		} else if (uri.contains(".3gp") || uri.contains(".mpg")
				|| uri.contains(".mpeg") || uri.contains(".mpe")
				|| uri.contains(".mp4") || uri.contains(".avi")) {
			// Video files
			type = "video/*";
		}

		return type;
	}

	/**
	 * Method to verify the network status
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean checkNetworkStatus(Activity activity) {
		try {

			// The flag is reset first, so an exception during the check leaves it false. Mobile is
			// checked first, then Wi-Fi.
			JioCandidateConstant.isNetworkOnline = false;
			ConnectivityManager cm = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null
					&& info.getState() == NetworkInfo.State.CONNECTED) {
				JioCandidateConstant.isNetworkOnline = true;
			} else {
				info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (info != null
						&& info.getState() == NetworkInfo.State.CONNECTED) {
					JioCandidateConstant.isNetworkOnline = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return JioCandidateConstant.isNetworkOnline;
	}

	/**
	 * Method to convert file into byte array
	 * 
	 * @param fileName
	 * @return
	 */
	public static byte[] convertFileToByteArray(String fileName) {
		InputStream inputStream = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			inputStream = new FileInputStream(fileName);

			byte[] buffer = new byte[1024];
			// A missing or unreadable file leaves this empty, so the method returns an empty
			// array, or the bytes read before the failure.
			bos = new ByteArrayOutputStream();
			for (int len; (len = inputStream.read(buffer)) != -1;) {
				bos.write(buffer, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bos.toByteArray();
	}

	public static void deleteFileFromSDCard(String filePath) {
		String fileName = getFileName(filePath);
		// Only files whose name contains "capture_image" are ever deleted.
		if (fileName.contains("capture_image")) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Method to reset the session timer
	 * 
	 * @param mActivity
	 */
	public static void resetTimer(BaseActivity mActivity) {
		cancelTimer();
		startTimer(mActivity);
	}

	/**
	 * Method to start the session timer
	 * 
	 * @param mActivity
	 */
	public static void startTimer(BaseActivity mActivity) {
		timer = new Timer();
		myTimerTask = new MyTimerTask(mActivity);
		// Fires once after 300000 ms, which is 5 minutes.
		timer.schedule(myTimerTask, 300000);
	}

	/**
	 * Method to cancel the session timer
	 */
	public static void cancelTimer() {
		// startTimer() must have run before this, because timer is null until then.
		timer.cancel();
	}
}
