/*
 * Gson shape of one home group: its show items, or null when the reply omits them.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

public class HomeMainItemEntity {
	private ArrayList<ShowLinkedModel> data;

	public ArrayList<ShowLinkedModel> getData() {
		return data;
	}
}
