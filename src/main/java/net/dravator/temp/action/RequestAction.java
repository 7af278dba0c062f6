/*
 * Runs one server call per execute. It merges the common params with the para's own entries except
 * action, adds page fields for paged calls, posts to the base URL plus action on the thread pool
 * and parses the reply. Subclasses override parse, and some override execute to build the para
 * first. For a cacheable first page, a good reply is saved and a failed one falls back to the last
 * saved reply. data and pageIndex change only in onPostExecute, on the UI thread, before the
 * listener is told.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * POSTs the para's action to the server in the background and parses the reply: with the
 * IndepenAnalysis when the para asks for it, else with Gson into the para's target class.
 */
public class RequestAction extends BaseAction {
	public interface IndepenAnalysis {
		Object parseData(String jsonResult);
	}

	/**
	 * Used when the para sets no pageSize.
	 */
	public static final int PAGE_SIZE = 15;
	protected Context context;
	protected RequestpPara para;
	private IndepenAnalysis indepenAnalysis;
	/** The last page loaded; a refresh asks for page 1, a load-more for the next. */
	private int pageIndex = 0;

	public RequestAction(Context context) {
		this.context = context;
	}

	public void setRequestpPara(RequestpPara para) {
		this.para = para;
	}

	public void setIndepenAnalysis(IndepenAnalysis indepenAnalysis) {
		this.indepenAnalysis = indepenAnalysis;
	}

	public int getPageSize() {
		// A pageSize entry may be a number or a string, but its text must parse as an int.
		Object size = para.getPara().get("pageSize");
		return size == null ? PAGE_SIZE : Integer.parseInt(size.toString());
	}

	/**
	 * A full page means more may follow; with size 15, 15 loaded gives true and 9 gives false.
	 */
	public boolean hasNextPage(int loadedNum) {
		return loadedNum >= getPageSize();
	}

	protected Object parse(String json) {
		// The callback is used only when the para asks for it and one is set; otherwise Gson
		// builds the para's target class.
		if (para.isIndepenAnalysis && indepenAnalysis != null) {
			return indepenAnalysis.parseData(json);
		}
		return GsonTools.getObject(json, para.getTargetClass());
	}

	@Override
	public void execute(boolean isRefresh) {
		final RequestpPara request = para;
		// For example, after pages 1 and 2 have loaded, a load-more asks for page 3; a refresh
		// always asks for page 1.
		final int page = isRefresh ? 1 : pageIndex + 1;
		final Map<String, Object> form = HttpPostHeader.getInstance().getCommonParams();
		for (Map.Entry<String, Object> entry : new HashMap<String, Object>(request.getPara()).entrySet()) {
			// action names the URL path, so it is kept out of the form body.
			if (!"action".equals(entry.getKey())) {
				form.put(entry.getKey(), entry.getValue());
			}
		}
		if (request.isPage) {
			form.put("pageIndex", page);
			form.put("pageSize", getPageSize());
		}
		final String url = TempHttpParams.appConfing[0] + request.getPara().get("action");
		// Only page 1 of a cacheable call with a cache key is saved to or read from the cache.
		final boolean useCache = request.isCache && request.getCacheKey() != null && page == 1;
		final SharedPreferencesBase cache = SharedPreferencesBase.getInstance(context);
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				if (taskListener != null) {
					taskListener.onPreExecute();
				}
			}

			@Override
			protected Object doInBackground(Void... voids) {
				try {
					String json = HttpPostHeader.request(url, form);
					Object result = parse(json);
					if (result != null && useCache) {
						cache.saveParams("cache_" + request.getCacheKey(), json);
					}
					if (result != null) {
						return result;
					}
				} catch (Exception e) {
					Log.w("RequestAction", url + ": " + e);
				}
				// Reached when the request threw or parse gave null; without a usable cache the
				// result is null.
				String cached = useCache ? cache.getParams("cache_" + request.getCacheKey()) : "";
				return cached.length() > 0 ? parse(cached) : null;
			}

			@Override
			protected void onPostExecute(Object result) {
				data = result;
				if (result != null) {
					// pageIndex moves only on success, so a failed load-more asks for the same
					// page again.
					pageIndex = page;
				}
				if (taskListener != null) {
					taskListener.onPostExecute();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
