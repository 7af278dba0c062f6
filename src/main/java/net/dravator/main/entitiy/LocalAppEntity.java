/*
 * Gson shape of a local app; only its name is read.
 */
package net.dravator.main.entitiy;

public class LocalAppEntity {
	private String appName;

	public String getAppName() {
		return appName;
	}
}
