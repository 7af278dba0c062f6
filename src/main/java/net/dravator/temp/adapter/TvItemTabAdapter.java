/*
 * Collects tab items in one growing list; the Context is not used.
 */
package net.dravator.temp.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The tab items added so far. */
public class TvItemTabAdapter {
	private final List<Object> tabs = new ArrayList<Object>();

	public TvItemTabAdapter(Context context) {
	}

	public void addTab(List<Object> items) {
		// Items are appended each time, so adding the same list twice stores it twice. A null list
		// throws.
		tabs.addAll(items);
	}
}
