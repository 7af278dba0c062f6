/*
 * Shows the user's collected news in a list, or an empty-state view when there is none. onCreate
 * sets up the title bar, attaches a HomeAdapter to the ListView and builds a RequestAction. The
 * action's own parser turns the reply's "data" array into NewsModel objects. When the request
 * finishes, the listener reads the parsed list back from the action and either fills the adapter
 * or shows the empty-state view.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.view.UINotDataView;

/** The user's collected news (User/GetCollection). */
public class CollectionNewsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initView();
		showLeftButton("我的收藏", R.xml.white_back_click);
		final HomeAdapter adapter = new HomeAdapter(this);
		((ListView) findViewById(R.id.lvCollection)).setAdapter(adapter);
		final UINotDataView notDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		final RequestAction action = new RequestAction(this);
		// GsonTools.getData returns null when the reply does not parse or has no "data" key, and
		// that null reaches onPostExecute.
		action.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {
			@Override
			public Object parseData(String json) {
				return GsonTools.getData(json, "data", new TypeToken<ArrayList<NewsModel>>() {
				}.getType());
			}
		});
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// The result is whatever parseData returned. A failed request or an unparsable
				// reply therefore gives null here.
				ArrayList<Object> news = (ArrayList<Object>) action.getData();
				// Null and an empty list are handled the same way: the list stays empty and the
				// "no data" view is shown.
				if (news == null || news.isEmpty()) {
					notDataView.show();
				} else {
					adapter.addList(news);
					adapter.notifyDataSetChanged();
				}
			}
		});
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "User/GetCollection");
		// Marks the request for independent parsing, to match the parser installed on the action
		// above.
		para.isIndepenAnalysis = true;
		action.setRequestpPara(para);
		action.execute(true);
	}
}
