/*
 * Two helpers for news: one colours a title by whether its news was read, the other reports a
 * share to the server.
 */
package net.dravator.temp.help;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import net.dravator.d0432.R;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.file.SharedPreferencesBase;

public class UtilsMethod {
	/** Greys the title of a news that was opened before ("read" + id saved). */
	public static void hasRead(TextView title, int id) {
		// A news counts as read when the value saved under "read" + id is non-empty; for example,
		// id 42 uses the key read42.
		boolean read = !TextUtils.isEmpty(SharedPreferencesBase.getInstance(title.getContext()).getParams("read" + id));
		title.setTextColor(title.getResources().getColor(read ? R.color.read_title_color : R.color.text_dark));
	}

	public static void submitShareLog(Context context, String newsId, String platform) {
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "News/AddShareLog");
		para.getPara().put("newsId", newsId);
		para.getPara().put("platform", platform);
		RequestAction action = new RequestAction(context);
		action.setRequestpPara(para);
		// Sent as a refresh request with no listener set, so the reply is not looked at here.
		action.execute(true);
	}
}
