/*
 * Binds ShowLinkedModel grid cells through PowerAdapter. The constructor registers a binder that
 * attaches a click handler to each cell's button, and an image callback that passes every URL
 * straight to ImageLoaderUtil.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0432.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

public class SimpleGridAdapter extends PowerAdapter<ShowLinkedModel> {
	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View fatherView, View view, int position) {
			if (view.getId() == R.id.ibtnClickActivity) {
				ShowLinkedModel showModel = getItem(position);
				// A new listener is set on every bind, so a recycled button always opens the model
				// at its current position.
				view.setOnClickListener(new ItemClick(showModel));

			}
		}
	};

	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String strURL, ImageView imgView, int position) {
			ImageLoaderUtil.display(imgView, strURL);
		}

	};

	public SimpleGridAdapter(Context context, int resource, int[] to, Class<?> MainClass, String[] from) {
		super(context, resource, to, MainClass, from);
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);
	}

	public class ItemClick implements View.OnClickListener {

		ShowLinkedModel showModel;

		public ItemClick(ShowLinkedModel showModel) {
			this.showModel = showModel;
		}

		@Override
		public void onClick(View v) {
			// Opens the model by calling TemplateLogic.skipToTemplate through Reflection, passing
			// the view's context, the model and 1.
			Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate",
					v.getContext(), showModel, 1);

		}

	}
}
