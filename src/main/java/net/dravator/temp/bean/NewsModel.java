/*
 * Read-only news item filled from JSON replies: ids, title, cover image, type, tag, picture list
 * and like count.
 */
package net.dravator.temp.bean;

public class NewsModel {
	private int id;
	private String title;
	private String imgUrl;
	private int newsType;
	private String newsTag;
	private String[] imgList;
	private int upNum;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getNewsType() {
		return newsType;
	}

	public String getNewsTag() {
		return newsTag;
	}

	/**
	 * Never null: a missing list becomes an empty array, so Arrays.asList on it gives an empty
	 * list.
	 */
	public String[] getImgList() {
		return imgList == null ? new String[0] : imgList;
	}

	public int getUpNum() {
		return upNum;
	}
}
