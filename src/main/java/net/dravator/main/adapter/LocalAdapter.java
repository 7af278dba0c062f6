/*
 * Feeds a two-level expandable list: each LocalItemEntity is a group showing an area name with an
 * open or closed icon, and its app list supplies the children, each showing an app name. addAll
 * and clear change the backing list and notify at once, while the lookup methods return 0 or null
 * for positions past the end of the data instead of reading beyond it.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;

public class LocalAdapter extends BaseExpandableListAdapter {
	private Activity context;
	private LayoutInflater mInflater;
	/**
	 * Created with the adapter and never replaced, so it is not null; addAll and clear only change
	 * its contents.
	 */
	private ArrayList<LocalItemEntity> itemList = new ArrayList<LocalItemEntity>();

	/**
	 * Scratch holders reassigned on each getGroupView or getChildView call; they refer to the row
	 * being bound only during that call.
	 */
	LocalAreaHolder areaHolder;
	LocalAppHolder appHolder;

	public LocalAdapter(Activity context) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clear() {
		itemList.clear();
		notifyDataSetChanged();
	}

	public void addAll(ArrayList<LocalItemEntity> _items, boolean b) {
		// b true replaces the current groups, false appends after them; with 3 groups and a list
		// of 2, the result is 2 or 5 groups.
		if (b) {
			itemList.clear();
		}
		itemList.addAll(_items);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return itemList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// A group with a null app list counts as having no children, so it can still be shown and
		// expanded.
		if (itemList != null && groupPosition < itemList.size()
				&& itemList.get(groupPosition).getAppList() != null) {
			return itemList.get(groupPosition).getAppList().size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return itemList != null && groupPosition < itemList.size() ? itemList
				.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the group is past the end, has no app list, or has fewer than
		// childPosition + 1 apps.
		return itemList != null
				&& groupPosition < itemList.size()
				&& itemList.get(groupPosition).getAppList() != null
				&& itemList.get(groupPosition).getAppList().size() > childPosition ? itemList
				.get(groupPosition).getAppList().get(childPosition)
				: null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are all 0 and hasStableIds is false, so the list cannot track rows by id across data
		// changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			areaHolder = new LocalAreaHolder();
			convertView = mInflater.inflate(R.layout.local_parent_item, null);
			areaHolder.areaName = (TextView) convertView
					.findViewById(R.id.tvLocalAreaName);
			areaHolder.icon = (ImageView) convertView
					.findViewById(R.id.ivLocalAreaIcon);
			convertView.setTag(areaHolder);
		} else {
			areaHolder = (LocalAreaHolder) convertView.getTag();
		}

		LocalItemEntity entity = (LocalItemEntity) getGroup(groupPosition);

		areaHolder.areaName.setText(entity.getAreaName());
		// The icon follows the expanded flag passed in on each bind, so a recycled header shows
		// the state of its new group.
		if (isExpanded) {
			areaHolder.icon.setImageResource(R.drawable.local_item_open);
		} else {
			areaHolder.icon.setImageResource(R.drawable.local_item_close);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			appHolder = new LocalAppHolder();
			convertView = mInflater.inflate(R.layout.local_child_item_layout,
					null);
			appHolder.appName = (TextView) convertView
					.findViewById(R.id.tvLocalAppName);
			convertView.setTag(appHolder);
		} else {
			appHolder = (LocalAppHolder) convertView.getTag();
		}

		LocalAppEntity entity = (LocalAppEntity) getChild(groupPosition,
				childPosition);

		appHolder.appName.setText(entity.getAppName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are selectable, so the list delivers child click callbacks.
		return true;
	}

	class LocalAreaHolder {
		public TextView areaName;
		public ImageView icon;
	}

	class LocalAppHolder {
		public TextView appName;

	}
}
