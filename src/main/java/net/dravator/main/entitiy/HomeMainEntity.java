/*
 * Gson shape of the home reply: a list of groups of show items.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

public class HomeMainEntity {
	private ArrayList<HomeMainItemEntity> data;

	public ArrayList<HomeMainItemEntity> getData() {
		return data;
	}
}
