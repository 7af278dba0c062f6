/*
 * Binds a list of ShowLinkedModel items through PowerAdapter, which is given the row layout, view
 * ids, model class and column names. Two callbacks plug in here: one loads image paths with
 * ImageLoaderUtil, and one gives the ibtnLvyou button of each row a listener that opens the item's
 * template page.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0432.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.ShowLinkedModel;

public class HuoDongListAdapter extends PowerAdapter<ShowLinkedModel> {

	/**
	 * Only the ibtnLvyou view is touched, and its listener is replaced on each bind so a recycled
	 * row opens its current item.
	 */
	ViewBinder viewBinder = new ViewBinder() {
		@Override
		public void binderViewValue(final View parentView, final View itemView,
				final int position) {
			if (itemView.getId() == R.id.ibtnLvyou) {
				final ShowLinkedModel showLinkedModel = getItem(position);
				itemView.setOnClickListener(new ItemClick(showLinkedModel));

			}
		}
	};

	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {
		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			ImageLoaderUtil.display(imageView, imagePath);
		}
	};

	private Context _context;

	public HuoDongListAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		_context = context;
		// Field initializers run before this body, so both callbacks already exist when they are
		// registered.
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);
	}

	public class ItemClick implements View.OnClickListener {
		ShowLinkedModel showLinkedModel;

		public ItemClick(ShowLinkedModel showLinkedModel) {
			this.showLinkedModel = showLinkedModel;
		}

		@Override
		public void onClick(View v) {
			TemplateLogic.skipToTemplate(_context, showLinkedModel, 1);
		}
	}
}
