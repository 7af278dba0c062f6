/*
 * Binds NewsModel rows through PowerAdapter and adds two hooks, which the constructor registers.
 * The view binder shows the play icon only for news types 100002, 100003 and 100004 and reworks
 * the title area. The image callback hides an image whose URL is empty instead of loading it.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d0432.R;
import net.dravator.temp.bean.NewsModel;

public class NMNewsModleAdapter extends PowerAdapter<NewsModel> {
	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View fatherView, View view, int position) {
			if (view.getId() == R.id.videoPlay) {
				NewsModel model = getItem(position);
				ImageView videoPlay = (ImageView) view.findViewById(R.id.videoPlay);
				if (model.getNewsType() == 100002 || model.getNewsType() == 100003 || model.getNewsType() == 100004) {
					videoPlay.setVisibility(View.VISIBLE);
				} else {
					videoPlay.setVisibility(View.GONE);
				}

			} else if (view.getId() == R.id.tvNewssummary) {
				NewsModel model = getItem(position);
				TextView tvSummary = (TextView) view.findViewById(R.id.tvNewssummary);
				TextView tvNewsTxt = ((TextView) fatherView.findViewById(R.id.tvNewsTxt));
				TextView tvNewsTag = (TextView) fatherView.findViewById(R.id.tvNewsTag);
				// Hides the summary and lets the title wrap to at most two lines. The tag text is
				// set when a tag is present, but the tag view stays hidden in both branches.
				tvSummary.setVisibility(View.GONE);
				tvNewsTxt.setSingleLine(false);
				tvNewsTxt.setMaxLines(2);
				if (!TextUtils.isEmpty(model.getNewsTag() )) {
					tvNewsTag.setText(model.getNewsTag());
					tvNewsTag.setVisibility(View.GONE);
				} else {
					tvNewsTag.setVisibility(View.GONE);
				}
			}

		}
	};

	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String strURL, ImageView imgView, int position) {
			// An empty or null URL hides the view. Otherwise the view is made visible again, which
			// matters for a recycled row that was hidden before.
			if (TextUtils.isEmpty(strURL)) {
				imgView.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.display(imgView, strURL);
			}
		}

	};

	public NMNewsModleAdapter(Context context, int resource, int[] to, Class<?> MainClass,
			String[] from) {
		super(context, resource, to, MainClass, from);
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);
	}
}
