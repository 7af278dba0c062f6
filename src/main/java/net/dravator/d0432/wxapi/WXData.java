/*
 * Holds the id of the news item being shared in one lazily created instance, which WXEntryActivity
 * reads back when the share result arrives.
 */
package net.dravator.d0432.wxapi;

public class WXData {
    private static WXData wx;

    private WXData() {
    }

    public static WXData getInstance() {
        if (wx == null) {
            wx = new WXData();
        }
        return wx;
    }
    private String newsId;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
