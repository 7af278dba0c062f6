/*
 * Has only getters, so its values are set by field-level population from outside this class.
 */
package net.dravator.temp.bean;

/** FTP server details; every field but id arrives DES-encrypted. */
public class FtpUploadInfo {
	private String id;
	private String ip;
	private String port;
	private String userName;
	private String userPwd;
	private String path;

	public String getId() {
		return id;
	}

	public String getIp() {
		return ip;
	}

	public String getPort() {
		return port;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public String getPath() {
		return path;
	}
}
