/*
 * Binds ShowLinkedModel rows through PowerAdapter and loads every mapped ImageView's field value
 * as an image URL through ImageLoaderUtil.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.temp.bean.ShowLinkedModel;

/** Grid of show items with their images. */
public class BookHotAdapter extends PowerAdapter<ShowLinkedModel> {
	public BookHotAdapter(Context context, int resource, int[] to, Class<?> mainClass, String[] from) {
		super(context, resource, to, mainClass, from);
		setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String strURL, ImageView imgView, int position) {
				// A null URL is treated as empty and gets the default placeholder, as does a
				// failed load.
				ImageLoaderUtil.display(imgView, strURL);
			}
		});
	}
}
