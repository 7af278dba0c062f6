/*
 * Keeps the chosen column ids as one comma-joined preference string under chosenColumns. Every
 * call loads the string into a set, changes the set and writes it back, so no state is held in
 * memory between calls.
 */
package net.dravator.main.help;

import java.util.LinkedHashSet;
import java.util.Set;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;

/** The ids of the columns the user added, kept across starts. */
public class ColumnsHelp {
	private static final String KEY = "chosenColumns";
	private static final ColumnsHelp instance = new ColumnsHelp();

	public static ColumnsHelp getInstance() {
		return instance;
	}

	private Set<String> load() {
		// Keeps insertion order and drops duplicates, so an id added twice is stored once.
		Set<String> ids = new LinkedHashSet<String>();
		// An empty stored value splits into one empty piece, which is skipped; for example, "3,7,"
		// loads as 3 and 7.
		for (String id : SharedPreferencesBase.getInstance(UIApplication.application).getParams(KEY).split(",")) {
			if (id.length() > 0) {
				ids.add(id);
			}
		}
		return ids;
	}

	private void save(Set<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			sb.append(id).append(',');
		}
		SharedPreferencesBase.getInstance(UIApplication.application).saveParams(KEY, sb.toString());
	}

	public boolean contains(String id) {
		return load().contains(id);
	}

	public void add(String id) {
		Set<String> ids = load();
		ids.add(id);
		save(ids);
	}

	public void remove(String id) {
		Set<String> ids = load();
		ids.remove(id);
		save(ids);
	}
}
