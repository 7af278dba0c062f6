/*
 * Holds the FTP server address, port, login and the directory to create; UploadThreadManager reads
 * all five fields for each upload.
 */
package net.dravator.temp.upload;

public class FtpEntity {
	/**
	 * Created with makeDirectory on every upload. The result is not checked, so a directory that
	 * already exists does not stop the upload.
	 */
	private String ftpCreateNewDir;
	private String ftpUploadIp;
	private int port;
	private String ftpLoginUid;
	private String ftpLoginPwd;

	public String getFtpCreateNewDir() {
		return ftpCreateNewDir;
	}

	public void setFtpCreateNewDir(String ftpCreateNewDir) {
		this.ftpCreateNewDir = ftpCreateNewDir;
	}

	public String getFtpUploadIp() {
		return ftpUploadIp;
	}

	public void setFtpUploadIp(String ftpUploadIp) {
		this.ftpUploadIp = ftpUploadIp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getFtpLoginUid() {
		return ftpLoginUid;
	}

	public void setFtpLoginUid(String ftpLoginUid) {
		this.ftpLoginUid = ftpLoginUid;
	}

	public String getFtpLoginPwd() {
		return ftpLoginPwd;
	}

	public void setFtpLoginPwd(String ftpLoginPwd) {
		this.ftpLoginPwd = ftpLoginPwd;
	}
}
