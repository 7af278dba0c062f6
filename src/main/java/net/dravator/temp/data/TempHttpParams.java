package net.dravator.temp.data;

/** App settings read from res/values/arrays.xml: 0 base URL, 1 app id, 5 WeChat app id, 8 weibo page, 17 market. */
public interface TempHttpParams {
	String[] appConfing = new String[18];
}
