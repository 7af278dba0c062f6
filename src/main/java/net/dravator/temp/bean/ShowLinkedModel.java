/*
 * A read-only linked item with a title, image, link URL, link target and flags. It is Serializable
 * so it can travel in Intent extras or a Bundle. PagerFragmentAdapter shows its title, and
 * Reflection passes it to template methods.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class ShowLinkedModel implements Serializable {
	private int id;
	private String title;
	private String imgUrl;
	private String linkUrl;
	private int linkedType;
	private int linkedDataId;
	private int vip;
	private int isDefault;
	private long updateTime;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getLinkedType() {
		return linkedType;
	}

	public int getLinkedDataId() {
		return linkedDataId;
	}

	public int getVip() {
		return vip;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public long getUpdateTime() {
		return updateTime;
	}
}
