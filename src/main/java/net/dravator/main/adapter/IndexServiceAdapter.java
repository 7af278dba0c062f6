/*
 * Binds the home service entries through PowerAdapter: each row gets its item's title as text, a
 * tap anywhere on parentRL opens the item's template page, and images are loaded by
 * ImageLoaderUtil through a callback.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0432.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.ShowLinkedModel;

/*首页服务*/
public class IndexServiceAdapter extends PowerAdapter<ShowLinkedModel> {

	/**
	 * Reacts by view id: titleTv gets the item's title and parentRL gets a fresh click listener on
	 * each bind, so recycled rows follow their current item; other views are left to PowerAdapter.
	 */
	ViewBinder viewBinder = new ViewBinder() {
		@Override
		public void binderViewValue(final View parentView, final View itemView,
				final int position) {
			if (itemView.getId() == R.id.titleTv) {
				final TextView titleTv = (TextView) itemView;
				final ShowLinkedModel showLinkedModel = getItem(position);
				titleTv.setText(showLinkedModel.getTitle());
			}else if (itemView.getId() == R.id.parentRL) {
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

	public IndexServiceAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		_context = context;
		// Field initializers run before this body, so both callbacks are already non-null when
		// they are registered.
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
			// Passes 1 as the third argument, the same value the other adapters use for
			// skipToTemplate.
			TemplateLogic.skipToTemplate(_context, showLinkedModel, 1);
		}
	}
}
