/*
 * Wraps a "data" array of ShowLinkedModel items from a reply.
 */
package net.dravator.temp.bean;

import java.util.ArrayList;

public class ShowLinkedModelList {
	private ArrayList<ShowLinkedModel> data;

	public ArrayList<ShowLinkedModel> getData() {
		return data;
	}
}
