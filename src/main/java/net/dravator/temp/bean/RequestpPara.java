package net.dravator.temp.bean;

import java.util.HashMap;

/** One API call: "action" and the form fields in getPara(), and how the reply is read. */
public class RequestpPara {
	private HashMap<String, Object> para = new HashMap<String, Object>();
	private Class<?> targetClass;
	private String cacheKey;
	public boolean isCache = false;
	public boolean isIndepenAnalysis = false;
	public boolean isPage = false;

	public HashMap<String, Object> getPara() {
		return para;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
}
