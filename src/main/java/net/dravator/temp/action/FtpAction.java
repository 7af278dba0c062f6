/*
 * Fetches the picture server's FTP details. getPODCAST_FTP stores the action to call, the
 * inherited execute sends it, and parse reads the reply's data object as FtpUploadInfo.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;

/** The picture server's FTP details; data is a FtpUploadInfo. */
public class FtpAction extends RequestAction {
	public FtpAction(Context context) {
		super(context);
	}

	/**
	 * Must be called before execute, which reads the para it sets.
	 */
	public void getPODCAST_FTP(String action) {
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", action);
		setRequestpPara(para);
	}

	@Override
	protected Object parse(String json) {
		return GsonTools.getData(json, "data", FtpUploadInfo.class);
	}
}
