package net.dravator.temp.upload;

import java.util.UUID;

public class UploadManager {
	/** dir + "/" + a unique name keeping the local file's extension. */
	public static String getFtpRemotePath(String localPath, String dir) {
		int dot = localPath.lastIndexOf('.');
		String ext = dot > localPath.lastIndexOf('/') ? localPath.substring(dot) : "";
		return (dir.endsWith("/") ? dir : dir + "/") + UUID.randomUUID().toString().replace("-", "") + ext;
	}
}
