package com.Garbemex.zipdownloaderUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a surah's audio zip and unpacks it into the folder that the players read:
 * <external storage>/.AlQuranIS/<surah id>/<qari name without spaces>/.
 */
public class ZipDownloader {
	private Context mContext;
	private ProgressDialog pDialog;
	private String prog_msg = "Please wait...";
	private OnCompleteZipDownloading listener;
	private Handler mHandler;

	public ZipDownloader(Context context) {
		mContext = context;
		// Results are posted to the main looper, since the dialog and the listener run on the main
		// thread.
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setProgressDialogMsg(String msg) {
		prog_msg = msg;
	}

	public void setOnCompleteDownloading(OnCompleteZipDownloading listener) {
		this.listener = listener;
	}

	private File getAudioDir(int surahId, String qariName) {
		// Spaces are removed from the whole path, not just the qari name. AppTest.audioDir builds
		// the same path and must stay in step.
		return new File((Environment.getExternalStorageDirectory().getAbsolutePath() + "/.AlQuranIS/"
				+ surahId + "/" + qariName + "/").replaceAll(" ", ""));
	}

	/**
	 * True when the surah's folder holds count audio files or more.
	 */
	public boolean isSurahAudioPresent(String url, int surahId, String qariName, int count) {
		// listFiles gives null for a missing folder, so a surah never downloaded counts 0 files.
		File[] files = getAudioDir(surahId, qariName).listFiles();
		int audios = 0;
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".mp3"))
					audios++;
			}
		}
		// Only .mp3 names count, so audio.zip does not. A count of 0 is met even by a missing
		// folder.
		return audios >= count;
	}

	/**
	 * Shows the progress dialog and downloads in the background; the listener hears of the end on
	 * the main thread, always after this call has returned. Every caller passes translation false,
	 * and it changes nothing here.
	 */
	public void StartDownloading(final String url, int surahId, String qariName, boolean translation) {
		final File dir = getAudioDir(surahId, qariName);
		pDialog = new ProgressDialog(mContext);
		// Not cancelable: the user waits until the posted result dismisses it.
		pDialog.setCancelable(false);
		pDialog.setMessage(prog_msg);
		pDialog.setIndeterminate(true);
		pDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String error = null;
				try {
					File zip = download(url, dir);
					unzip(zip, dir);
					// The zip is deleted only after a full unzip.
					zip.delete();
				} catch (IOException e) {
					error = e.toString();
				}
				final String errorMessage = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						pDialog.dismiss();
						// The listener must be set before the download ends, or this throws
						// NullPointerException on the main thread.
						if (errorMessage == null)
							listener.onCompleteSuccessfuly();
						else
							listener.onError(errorMessage);
					}
				});
			}
		}).start();
	}

	private File download(String url, File dir) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Any code but 200 becomes an IOException and reaches onError.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
		// The folder is made only after a 200 answer.
		dir.mkdirs();
		File zip = new File(dir, "audio.zip");
		InputStream in = connection.getInputStream();
		copy(in, new FileOutputStream(zip));
		in.close();
		return zip;
	}

	private void unzip(File zip, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			ZipEntry entry;
			boolean empty = true;
			while ((entry = in.getNextEntry()) != null) {
				if (!entry.isDirectory()) {
					// Only each entry's file name is kept, so folders in the zip are flattened and
					// a later file of the same name overwrites an earlier one.
					copy(in, new FileOutputStream(new File(dir, new File(entry.getName()).getName())));
					empty = false;
				}
			}
			// A zip with no files, only folders or nothing, is an error.
			if (empty)
				throw new IOException("No audio in " + zip.getName());
		} finally {
			in.close();
		}
	}

	// Closes out but leaves in open, as a zip's entries share one stream.
	private void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
		out.close();
	}

	public interface OnCompleteZipDownloading {
		void onCompleteSuccessfuly();

		void onError(String errorMessage);
	}
}
