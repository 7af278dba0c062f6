package net.dravator.main.activity;

import android.os.Bundle;

import net.dravator.temp.data.TempHttpParams;

/** The server's detail page of the news "id" (extra "action" is the page's path). */
public class NewsDetailActivity extends WapDetailActivity {
	@Override
	protected String getLinkUrl(Bundle extras) {
		return TempHttpParams.appConfing[0] + extras.getString("action") + "?id=" + extras.getString("id");
	}
}
