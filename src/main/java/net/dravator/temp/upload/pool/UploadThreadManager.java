/*
 * Each addUploadTask starts its own thread. That thread connects, logs in, creates the configured
 * directory and stores one file in binary passive mode. A success posts to the main looper, where
 * the counter grows and the listener gets the running total. A failure is logged or returns false
 * and is not counted.
 */
package net.dravator.temp.upload.pool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.FileInputStream;
import java.io.InputStream;

import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;

/** Uploads files by FTP on a thread; after each upload the count listener hears, on the main thread. */
public class UploadThreadManager {
	public interface UploadCountListener {
		void count(int size);
	}

	private UploadCountListener uploadCountListener;
	/**
	 * Changed only inside runnables posted to the main looper, so increments from parallel uploads
	 * do not race. It counts successes since this manager was made and is not reset.
	 */
	private int uploaded = 0;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void setUploadCountListener(UploadCountListener uploadCountListener) {
		this.uploadCountListener = uploadCountListener;
	}

	public void addUploadTask(final UploadFileEntity file, Context context, final FtpEntity ftp) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (upload(file, ftp)) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							uploaded++;
							if (uploadCountListener != null) {
								uploadCountListener.count(uploaded);
							}
						}
					});
				}
			}
		}).start();
	}

	private static boolean upload(UploadFileEntity file, FtpEntity ftp) {
		FTPClient client = new FTPClient();
		try {
			client.connect(ftp.getFtpUploadIp(), ftp.getPort());
			if (!client.login(ftp.getFtpLoginUid(), ftp.getFtpLoginPwd())) {
				return false;
			}
			client.setFileType(FTP.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();
			client.makeDirectory(ftp.getFtpCreateNewDir());
			InputStream in = new FileInputStream(file.getLocalFilePath());
			try {
				// storeFile's boolean is the upload's result. The inner finally closes the file
				// and logs out before that value is returned.
				return client.storeFile(file.getRemoteFilePath(), in);
			} finally {
				in.close();
				client.logout();
			}
		} catch (Exception e) {
			Log.w("UploadThreadManager", e);
			return false;
		} finally {
			try {
				client.disconnect();
			} catch (Exception e) {
				// already closed
			}
		}
	}
}
