package net.dravator.temp.data;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class GsonTools {
	private static final Gson gson = new Gson();

	/** Null when the JSON does not parse. */
	public static Object getObject(String json, Class<?> cls) {
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/** The value at a dotted path such as "data.newsList", or null. */
	public static Object getData(String json, String path, Type type) {
		try {
			JsonElement element = JsonParser.parseString(json);
			for (String key : path.split("\\.")) {
				element = element.getAsJsonObject().get(key);
			}
			return element == null || element.isJsonNull() ? null : gson.fromJson(element, type);
		} catch (Exception e) {
			return null;
		}
	}
}
