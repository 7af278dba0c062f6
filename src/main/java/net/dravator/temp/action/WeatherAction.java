/*
 * Requests the weather for the coordinates saved in preferences under latitude and longitude.
 * execute rebuilds the request every time, so the latest saved location is used. parse reads the
 * reply's data as a list of WeatherModel.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.help.PreferencesUtils;

/** Today's and tomorrow's weather at the location MyLocationUtil saved. */
public class WeatherAction extends RequestAction {
	public WeatherAction(Context context) {
		super(context);
	}

	@Override
	public void execute(boolean isRefresh) {
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "general/GetWeather");
		para.getPara().put("latitude", PreferencesUtils.getString(context, "latitude"));
		para.getPara().put("longitude", PreferencesUtils.getString(context, "longitude"));
		setRequestpPara(para);
		super.execute(isRefresh);
	}

	@Override
	protected Object parse(String json) {
		// The TypeToken keeps WeatherModel as the element type so that Gson doesn't build plain
		// maps.
		return GsonTools.getData(json, "data", new TypeToken<ArrayList<WeatherModel>>() {
		}.getType());
	}
}
