package net.dravator.main.adapter;

import android.content.Context;

import java.util.List;

import net.dravator.d0432.R;
import net.dravator.temp.bean.ShowLinkedModel;

/** The left menu's items, each an image over its title. */
public class LeftMenuAdapter extends BookHotAdapter {
	public LeftMenuAdapter(Context context) {
		super(context, R.layout.local_grid_item_layout, new int[] { R.id.ivImg, R.id.tvTitle }, ShowLinkedModel.class,
				new String[] { "imgUrl", "title" });
	}

	/** Shows the list in place of the current one. */
	public void addList(List list) {
		super.clear();
		addAll(list, true);
	}
}
