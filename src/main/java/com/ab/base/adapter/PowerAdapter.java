/*
 * Shows a list of model objects in rows of one layout by reflection. getView inflates the layout
 * only when no recycled row is given. For each id in to, it reads the field named at the same
 * index in from off mainClass and writes it into the found view. Ids past the end of from get only
 * the binder call. The item list is held here and changed only through addAll and clear. The two
 * callback setters affect rows drawn after they are called.
 */
package com.ab.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds each row by name: the view with id to[i] shows the model's field from[i] (a TextView gets
 * its text, an ImageView goes to the image callback); then every id goes to the ViewBinder.
 */
public class PowerAdapter<T> extends BaseAdapter {
	/**
	 * Called for every id found in a row, after any field value has been written, so it can
	 * override or extend the default binding; fatherView is the whole row.
	 */
	public interface ViewBinder {
		void binderViewValue(View fatherView, View view, int position);
	}

	/**
	 * strURL is the field's toString, or null when the field is null or can't be read; without
	 * this callback ImageViews are left untouched.
	 */
	public interface IAdapterLoadNetWorkImgCallBack {
		void loadImgCallBack(String strURL, ImageView imgView, int position);
	}

	private final LayoutInflater inflater;
	private final int resource;
	/**
	 * Paired with from by index: to[i] shows field from[i].
	 */
	private final int[] to;
	private final Class<?> mainClass;
	private final String[] from;
	private final ArrayList<T> items = new ArrayList<T>();
	private ViewBinder viewBinder;
	private IAdapterLoadNetWorkImgCallBack imgCallBack;

	/**
	 * Field names are looked up with getDeclaredField on mainClass, so each name in from must be
	 * declared on that class itself, not inherited.
	 */
	public PowerAdapter(Context context, int resource, int[] to, Class<?> mainClass, String[] from) {
		inflater = LayoutInflater.from(context);
		this.resource = resource;
		this.to = to;
		this.mainClass = mainClass;
		this.from = from;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setAdapterLoadNetWorkImgCallBack(IAdapterLoadNetWorkImgCallBack imgCallBack) {
		this.imgCallBack = imgCallBack;
	}

	/** Appends; the view is told only when notify is set. */
	public void addAll(List<T> list, boolean notify) {
		// With notify false the caller must call notifyDataSetChanged itself before the list view
		// relies on the new count.
		items.addAll(list);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so every mapped view is rewritten below to clear the old
		// row's values.
		if (convertView == null) {
			convertView = inflater.inflate(resource, parent, false);
		}
		T item = getItem(position);
		for (int i = 0; i < to.length; i++) {
			View view = convertView.findViewById(to[i]);
			if (view == null) {
				continue;
			}
			if (i < from.length) {
				Object value = fieldValue(item, from[i]);
				if (view instanceof ImageView) {
					if (imgCallBack != null) {
						imgCallBack.loadImgCallBack(value == null ? null : value.toString(), (ImageView) view, position);
					}
				} else if (view instanceof TextView) {
					((TextView) view).setText(value == null ? "" : value.toString());
				}
			}
			if (viewBinder != null) {
				viewBinder.binderViewValue(convertView, view, position);
			}
		}
		return convertView;
	}

	/**
	 * Returns null when the field is not declared on mainClass or can't be read, so a misspelt
	 * name shows as empty text instead of failing.
	 */
	private Object fieldValue(Object item, String name) {
		try {
			Field field = mainClass.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(item);
		} catch (Exception e) {
			return null;
		}
	}
}
