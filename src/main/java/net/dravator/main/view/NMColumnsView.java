package net.dravator.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.adapter.NMGridAdapter;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.help.ColumnsItemClickListener;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;

/**
 * The column editor: the upper grid holds the default and chosen columns, the lower one the rest
 * (VIP columns only for a level-2 user). A tap on a lower column adds it; while open, a tap on an
 * upper non-default column removes it.
 */
public class NMColumnsView extends LinearLayout implements ColumnsItemClickListener {
	private final NMGridAdapter topAdapter;
	private final NMGridAdapter moreAdapter;
	private ArrayList<Object> allItems = new ArrayList<Object>();
	private final ArrayList<Object> topItems = new ArrayList<Object>();
	private final ArrayList<Object> moreItems = new ArrayList<Object>();

	public NMColumnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.nm_columns_view, this);
		topAdapter = new NMGridAdapter(context, true);
		moreAdapter = new NMGridAdapter(context, false);
		topAdapter.setColumnsItemClickListener(this);
		moreAdapter.setColumnsItemClickListener(this);
		((GridView) findViewById(R.id.gvTop)).setAdapter(topAdapter);
		((GridView) findViewById(R.id.gvMore)).setAdapter(moreAdapter);
	}

	public void setAllData(ArrayList<Object> items) {
		if (items != null) {
			allItems = items;
		}
		topItems.clear();
		moreItems.clear();
		boolean vip = UIApplication.application.getUserModel() != null
				&& UIApplication.application.getUserModel().getLevel() == 2;
		for (Object item : allItems) {
			ShowLinkedModel model = (ShowLinkedModel) item;
			if (model.getVip() == 1 && !vip) {
				continue;
			}
			if (model.getIsDefault() == 1 || ColumnsHelp.getInstance().contains(model.getId() + "")) {
				topItems.add(model);
			} else {
				moreItems.add(model);
			}
		}
		topAdapter.setData(topItems);
		moreAdapter.setData(moreItems);
	}

	public ArrayList<Object> getTabColumns() {
		return topItems;
	}

	/** Opens the editor with the shown tab marked. */
	public void open(int currentIndex) {
		topAdapter.setColumnsSelectNum(currentIndex);
		topAdapter.delete(true);
	}

	/** Closes the editor; with isSave the lower columns count as seen. */
	public void close(boolean isSave) {
		topAdapter.delete(false);
		if (isSave) {
			for (Object item : moreItems) {
				ShowLinkedModel model = (ShowLinkedModel) item;
				SharedPreferencesBase.getInstance(getContext()).saveParams(model.getId() + "updateTime",
						model.getUpdateTime());
			}
			moreAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void click(ShowLinkedModel model, boolean isTop) {
		if (!isTop) {
			ColumnsHelp.getInstance().add(model.getId() + "");
		} else if (model.getIsDefault() != 1) {
			ColumnsHelp.getInstance().remove(model.getId() + "");
		}
		setAllData(null);
	}
}
