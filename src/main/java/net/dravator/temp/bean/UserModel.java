/*
 * The logged-in user's profile fields: id, name, email, level and avatar URL. It is kept in memory
 * by UIApplication, and its id goes out with every request as "xyuid".
 */
package net.dravator.temp.bean;

public class UserModel {
	private int userId;
	private String userName;
	private String email;
	private int level;
	private String imgUrl;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
