package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.GsonTools;

/** A paged list of ShowLinkedModel; data is the list. */
public class ShowLinkedModelAction extends RequestAction {
	public ShowLinkedModelAction(Context context) {
		super(context);
	}

	/** The map holds "action" and the call's fields. */
	public void setRequestParams(HashMap<String, Object> requestParams) {
		RequestpPara para = new RequestpPara();
		para.getPara().putAll(requestParams);
		para.isPage = true;
		setRequestpPara(para);
	}

	@Override
	protected Object parse(String json) {
		return GsonTools.getData(json, "data", new TypeToken<ArrayList<ShowLinkedModel>>() {
		}.getType());
	}
}
