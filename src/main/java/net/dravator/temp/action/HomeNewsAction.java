/*
 * Requests the news of the home channel. Each execute rebuilds the request from the current
 * indexChannelId preference, so a changed channel applies to the next call. The reply's
 * data.newsList path is parsed into NewsModel objects.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.help.PreferencesUtils;

/** The news of the saved home channel ("indexChannelId"); data is the list of NewsModel. */
public class HomeNewsAction extends RequestAction {
	public HomeNewsAction(Context context) {
		super(context);
	}

	@Override
	public void execute(boolean isRefresh) {
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "News/GetNewsListByAll");
		para.getPara().put("mid", PreferencesUtils.getString(context, "indexChannelId"));
		setRequestpPara(para);
		super.execute(isRefresh);
	}

	@Override
	protected Object parse(String json) {
		// The TypeToken keeps the element type, so Gson builds NewsModel objects rather than maps.
		return GsonTools.getData(json, "data.newsList", new TypeToken<ArrayList<NewsModel>>() {
		}.getType());
	}
}
