/*
 * Gson wrapper that places HomeNewsEntity under the reply's data key.
 */
package net.dravator.main.entitiy;


public class HomeNewsListEntity {
	private HomeNewsEntity data;

	public HomeNewsEntity getData() {
		return data;
	}
}
