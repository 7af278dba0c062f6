/*
 * Pairs a local file with the server path it is stored under; UploadManager.getFtpRemotePath can
 * build that remote path.
 */
package net.dravator.temp.upload;

public class UploadFileEntity {
	private String localFilePath;
	private String remoteFilePath;

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getRemoteFilePath() {
		return remoteFilePath;
	}

	public void setRemoteFilePath(String remoteFilePath) {
		this.remoteFilePath = remoteFilePath;
	}
}
