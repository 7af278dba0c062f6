/*
 * Gson shape holding the news list; newsList is null when the reply omits it.
 */
package net.dravator.main.entitiy;

import java.util.ArrayList;

import net.dravator.temp.bean.NewsModel;

public class HomeNewsEntity {
	private ArrayList<NewsModel> newsList;

	public ArrayList<NewsModel> getNewsList() {
		return newsList;
	}
}
