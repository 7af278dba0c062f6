/*
 * Shows the pictures of one atlas in the inherited photo pager. It loads them from the server by
 * the "themeId" extra instead of taking URLs from the intent. The parent's onCreate builds the
 * title bar and pager first. This class then sends News/GetAtlas, parses the reply's "data" object
 * as a NewsModel, and passes its image list to show().
 */
package net.dravator.temp.activity;

import android.os.Bundle;

import java.util.Arrays;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;

/** The pictures of the atlas "themeId", loaded from News/GetAtlas. */
public class SubjectPhotoBrowserActivity extends PhotoListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No "urls" extra is sent, so the parent leaves the pager empty until the request below
		// fills it.
		super.onCreate(savedInstanceState);
		final RequestAction atlasAction = new RequestAction(this);
		atlasAction.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {
			@Override
			public Object parseData(String json) {
				return GsonTools.getData(json, "data", NewsModel.class);
			}
		});
		atlasAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				NewsModel atlas = (NewsModel) atlasAction.getData();
				if (atlas != null) {
					// getImgList never returns null: an atlas with no images gives an empty pager
					// that starts at the first position.
					show(Arrays.asList(atlas.getImgList()), 0);
				}
			}
		});
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "News/GetAtlas");
		para.getPara().put("id", getIntent().getStringExtra("themeId"));
		para.isIndepenAnalysis = true;
		atlasAction.setRequestpPara(para);
		atlasAction.execute(true);
	}
}
