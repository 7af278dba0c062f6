/*
 * A login reply: the user in "data" and the server's message.
 */
package net.dravator.temp.bean;

public class UserModelList {
	private UserModel data;
	private String msg;

	public UserModel getData() {
		return data;
	}

	public String getMsg() {
		return msg;
	}
}
