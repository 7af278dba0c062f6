/*
 * Gson shape of an area with its name and apps; either field is null when the reply lacks it.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

/** An area of local apps. */
public class LocalItemEntity {
	private String areaName;
	private ArrayList<LocalAppEntity> appList;

	public String getAreaName() {
		return areaName;
	}

	public ArrayList<LocalAppEntity> getAppList() {
		return appList;
	}
}
