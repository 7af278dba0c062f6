/*
 * Builds in code a full-size ViewPager with a translucent title strip over its bottom. setData
 * installs a new adapter that makes one image per banner and shows the first banner's title, and
 * each page change updates the title. executeStartPlay posts the play runnable, which advances one
 * page each PLAY_DELAY and wraps at the end; executeStopPlay removes it. Tapping an image reports
 * its position to the callback.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.List;

import net.dravator.d0432.R;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.bean.ShowLinkedModel;

/** Banner pager with the banner's title; while playing it moves to the next banner every 4 s. */
public class HomeTravelView extends FrameLayout {
	/**
	 * In milliseconds, as postDelayed expects.
	 */
	private static final long PLAY_DELAY = 4000;
	private final ViewPager viewPager;
	private final TextView tvTitle;
	private List<ShowLinkedModel> alAdvertinfos;
	private LargeSlideControl.CallBackViewPagerOnclickListener onclickListener;
	private final Runnable play = new Runnable() {
		@Override
		public void run() {
			if (alAdvertinfos != null && alAdvertinfos.size() > 1) {
				// With 3 banners, pages go 0, 1, 2, 0. With one banner or none the page stays put,
				// but the runnable still reschedules itself.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % alAdvertinfos.size());
			}
			// Posted again on every run, so play continues until executeStopPlay removes it.
			postDelayed(this, PLAY_DELAY);
		}
	};

	public HomeTravelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.WHITE);
		// Half-transparent black, so the image shows through behind the title.
		tvTitle.setBackgroundColor(0x80000000);
		tvTitle.setPadding(16, 8, 16, 8);
		addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tvTitle.setText(alAdvertinfos.get(position).getTitle());
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPagerOnclickListener(LargeSlideControl.CallBackViewPagerOnclickListener onclickListener) {
		this.onclickListener = onclickListener;
	}

	public List<?> getAlAdvertinfos() {
		return alAdvertinfos;
	}

	public void setData(final List<ShowLinkedModel> banners) {
		alAdvertinfos = banners;
		// Clears the old page views before the new adapter is set.
		viewPager.removeAllViews();
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return banners.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoaderUtil.display(image, banners.get(position).getImgUrl(), R.drawable.home_big_bg);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onclickListener != null) {
							// position is the banner's index in the list passed to setData.
							onclickListener.callback(position);
						}
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		tvTitle.setText(banners.get(0).getTitle());
	}

	public void executeStartPlay() {
		// Removing first leaves a single pending run, so repeated starts do not speed up the
		// paging.
		removeCallbacks(play);
		postDelayed(play, PLAY_DELAY);
	}

	public void executeStopPlay() {
		removeCallbacks(play);
	}
}
