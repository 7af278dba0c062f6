/*
 * Feeds the home news ListView from a flat list of items, picking one of five row layouts per
 * position and binding titles, pictures, heights and click handlers into recycled rows through a
 * ViewHolder kept in each row's tag. getItemViewType picks the layout from the NewsModel news
 * type. getView inflates that layout once and rebinds it on every call. ItemClickListener turns a
 * tap into a detail screen, a photo browser or a template page. Tapped news ids are stored by
 * read(), and every click ends with notifyDataSetChanged so the visible rows are bound again;
 * addList and clear do not notify, so callers refresh the list themselves.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

/**
 * 类描述：首页数据适配器
 */
public class HomeAdapter extends BaseAdapter {
	/**
	 * Created lazily by addList; while it is null the adapter reports zero rows and getItem
	 * returns null.
	 */
	private ArrayList<Object> alObjects;// 数据
	private LayoutInflater mInflater;
	/**
	 * Row type ids returned by getItemViewType; each must stay below getViewTypeCount, because
	 * ListView keeps one recycling pool per id.
	 */
	private final int NEWS_TXT_TYPE = 0;// 新闻单图list title左 图片 右
	private final int NEWS_ATLAS_TYPE = 1;// 图文list 图集列表 type title 下
	private final int NEWS_ADV_TYPE = 2; // 上图下字
	public final int NEWS_MORE_TYPE = 3;// 更多
	private final int NEWS_SUBJECT_ADV_TYPE = 4;// 单张图片list type
	private int bigHeight = 0;
	private int advHeight = 0;
	private Activity activity;

	public HomeAdapter(Activity activity) {
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		// Row heights in pixels from the screen width less 50: big pictures get a 16:9 box and
		// subject adverts 28 percent of that width; for a width of 1080, bigHeight is 1030*9/16 =
		// 579 and advHeight is (int) 288.4 = 288.
		bigHeight = (UIMainApplication.getInstance().getWight() - 50) * 9 / 16;
		advHeight = (int) ((UIMainApplication.getInstance().getWight() - 50) * 0.28);
	}

	/** 添加Adapter数据 */
	public void addList(ArrayList<Object> alObject) {
		// Appends without notifying, so the caller has to call notifyDataSetChanged for the
		// ListView to show the new rows.
		if (alObjects == null) {
			alObjects = new ArrayList<Object>();
		}
		alObjects.addAll(alObject);
	}

	public void clear() {
		// Empties the list in place without notifying; the list object is kept, so later addList
		// calls append to it.
		if (alObjects != null) {
			alObjects.clear();
		}
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	public int getSize() {
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws from ArrayList.get, and getView and getItemViewType pass
		// positions straight through to here.
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ListView cannot tell rows apart by id.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;

		Object o = getItem(position);

		// 列表数据统一按新闻类型处理
		int key = 50005;
		// key is fixed at 50005, so only the NewsModel branch runs and every item must be a
		// NewsModel for the cast below; the other cases are not reached from here.
		switch (key) {
		case 50001:
			type = NEWS_TXT_TYPE;
			break;
		case 50002:
			type = NEWS_ATLAS_TYPE;
			break;
		case 50005:
			NewsModel nm = (NewsModel) o;

			// Maps news type to layout: 100005 gives the three-picture atlas row, 100006 the
			// full-width subject advert, and 100001, 100002 or any other value the text row with a
			// side picture.
			if ((nm.getNewsType() == 100001)
					|| ((nm.getNewsType() == 100002))) {
				type = NEWS_TXT_TYPE;
			} else if (nm.getNewsType() == 100005) {
				type = NEWS_ATLAS_TYPE;
			} else if (nm.getNewsType() == 100006) {
				type = NEWS_SUBJECT_ADV_TYPE;
			} else {
				type = NEWS_TXT_TYPE;
			}

			break;
		case 50004:
			type = NEWS_ADV_TYPE;
			break;
		case 50006:
			type = NEWS_MORE_TYPE;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must be greater than the largest type id, which is 4; a value of 6 leaves room for all
		// five ids defined above.
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// A row is inflated only when no recycled view is offered; ListView hands back only views
		// of the same type, so the tagged holder matches the layout.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case NEWS_TXT_TYPE:
				convertView = mInflater.inflate(
						R.layout.home_news_txt_one_layout, null);
				holder.ivNewsImg = (ImageView) convertView
						.findViewById(R.id.ivNewsImgOne);
				holder.videoPlay = (ImageView) convertView
						.findViewById(R.id.videoPlayOne);
				holder.tvNewsTxt = (TextView) convertView
						.findViewById(R.id.tvNewsTxtOne);
				holder.tvNewsSummary = (TextView) convertView
						.findViewById(R.id.tvNewssummaryOne);
				holder.llNewsLayout = convertView
						.findViewById(R.id.llNewsLayoutOne);
				holder.tvNewsMark = (TextView) convertView
						.findViewById(R.id.tvNewsTagOne);
				break;
			case NEWS_ADV_TYPE:
				convertView = mInflater.inflate(
						R.layout.home_item_big_one_layout, null);
				holder.ivNewsImg = (ImageView) convertView
						.findViewById(R.id.ivAdvertImgOne);
				break;
			case NEWS_ATLAS_TYPE:
				convertView = mInflater.inflate(
						R.layout.home_item_altas_one_layout, null);
				holder.atlasImg[0] = (ImageView) convertView
						.findViewById(R.id.ivNewsAtlas00);
				holder.atlasImg[1] = (ImageView) convertView
						.findViewById(R.id.ivNewsAtlas01);
				holder.atlasImg[2] = (ImageView) convertView
						.findViewById(R.id.ivNewsAtlas02);

				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvNewsAtlasTitle_0);
				holder.llNewsLayout = convertView
						.findViewById(R.id.news_atlas_0);
				break;
			case NEWS_MORE_TYPE:
				convertView = mInflater.inflate(R.layout.more_column_bar_layout,
						null);

				holder.frameMoreColumn = (FrameLayout) convertView
						.findViewById(R.id.frameMoreColumn);
				break;
			case NEWS_SUBJECT_ADV_TYPE:
				convertView = mInflater.inflate(
						R.layout.home_list_item_adv_layout, null);
				holder.ivAdvertImg = (ImageView) convertView
						.findViewById(R.id.ivItemAdv);

				break;
			default:
				System.out.println("dfdfd");

			}
			if (convertView != null) {
				convertView.setTag(holder);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The binding below runs for new and recycled rows alike, so every view that one item
		// changes must be set again for the next item, as the visibility branches do.
		Object entity = getItem(position);

		switch (type) {
		case NEWS_TXT_TYPE:// 新闻
			if (entity != null && entity instanceof NewsModel) {
				try {
					NewsModel itemEntityNews = (NewsModel) entity;
					// Key 50001 makes a tap open the item's detail screen and record it as read.
					holder.llNewsLayout.setOnClickListener(new ItemClickListener(
							50001, itemEntityNews));
					// 是否已经阅读
					UtilsMethod.hasRead(holder.tvNewsTxt,
							itemEntityNews.getId());

					String imgUrlOne = itemEntityNews.getImgUrl();
					int newTypeOne = itemEntityNews.getNewsType();
					// Hides the picture's container rather than the picture alone, so a row
					// without a URL keeps no empty space; VISIBLE is set back when a recycled row
					// gets an item with a URL.
					if (TextUtils.isEmpty(imgUrlOne)) {
						((View) holder.ivNewsImg.getParent())
								.setVisibility(View.GONE);
					} else {
						((View) holder.ivNewsImg.getParent())
								.setVisibility(View.VISIBLE);
						ImageLoaderUtil.display(holder.ivNewsImg, imgUrlOne);
					}

					// News types 100002, 100003 and 100004 show the play icon over the picture.
					if (newTypeOne == 100002 ||
							newTypeOne == 100004 ||
							newTypeOne == 100003
							) {
						holder.videoPlay.setVisibility(View.VISIBLE);
					} else {
						holder.videoPlay.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(itemEntityNews.getNewsTag())) {
						holder.tvNewsMark.setText(itemEntityNews.getNewsTag());
						holder.tvNewsMark.setVisibility(View.GONE);
					} else {
						holder.tvNewsMark.setVisibility(View.GONE);
					}

					holder.tvNewsTxt.setText(itemEntityNews.getTitle());
					holder.tvNewsSummary.setVisibility(View.GONE);
				} catch (Exception e) {
					// A failure while binding one row is only printed, and the row keeps whatever
					// the recycled view last held.
					System.out.println(e.toString());
				}
			}

			break;
		case NEWS_ATLAS_TYPE:
			if (entity != null && entity instanceof NewsModel) {
				NewsModel news = (NewsModel) entity;
				// Key 50002 opens the photo browser for this atlas.
				holder.llNewsLayout.setOnClickListener(new ItemClickListener(
						50002, news));
				// 是否已经阅读
				UtilsMethod.hasRead(holder.tvTitle, news.getId());

				if (TextUtils.isEmpty(news.getTitle())) {
					holder.tvTitle.setVisibility(View.GONE);
				} else {
					holder.tvTitle.setText(news.getTitle());
					holder.tvTitle.setVisibility(View.VISIBLE);
				}

				// atlasImg has three slots: the first three URLs show, and a slot without one is
				// hidden, since a recycled row may still hold another item's picture.
				for (int i = 0; i < holder.atlasImg.length; i++) {
					if (i >= news.getImgList().length) {
						holder.atlasImg[i].setVisibility(View.INVISIBLE);
						continue;
					}
					holder.atlasImg[i].setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(holder.atlasImg[i],
							news.getImgList()[i], R.drawable.news_default_bg);
				}
			}
			break;
		case NEWS_ADV_TYPE: // 上图下文

			if (entity != null && entity instanceof ShowLinkedModel) {
				try {
					ShowLinkedModel linkModel = (ShowLinkedModel) entity;

					holder.ivNewsImg.setVisibility(View.VISIBLE);
					// The layout params are cast to LinearLayout.LayoutParams, so the picture's
					// parent in home_item_big_one_layout has to be a LinearLayout.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivNewsImg
							.getLayoutParams();
					params.height = bigHeight;
					holder.ivNewsImg.setLayoutParams(params);
					ImageLoaderUtil.display(holder.ivNewsImg,
							linkModel.getImgUrl(), R.drawable.home_big_bg);
					// Key 50004 hands the linked item to TemplateLogic.skipToTemplate.
					holder.ivNewsImg.setOnClickListener(new ItemClickListener(
							50004, linkModel));

				} catch (Exception e) {
				}

			} else {
				holder.advertframeLayout.setVisibility(View.GONE);
			}
			break;
		case NEWS_MORE_TYPE: // 更多板块配置
			if (holder.frameMoreColumn != null) {
				// The listener carries no item, since the bar is not tied to one entry.
				holder.frameMoreColumn
						.setOnClickListener(new ItemClickListener(
								50006, null));
			}
			break;
		case NEWS_SUBJECT_ADV_TYPE:
			if (entity != null && entity instanceof NewsModel) {
				NewsModel adv = (NewsModel) entity;

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ivAdvertImg
						.getLayoutParams();
				// The fixed advHeight keeps every subject advert the same height whatever the
				// picture's size.
				params.height = advHeight;
				holder.ivAdvertImg.setLayoutParams(params);
				ImageLoaderUtil.display(holder.ivAdvertImg, adv.getImgUrl(), 0);
				// A tap goes through key 50001, the same detail path as a text row.
				holder.ivAdvertImg.setOnClickListener(new ItemClickListener(
						50001, adv));
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holds the views found once at inflation; only the fields for the row's own type are set, and
	 * the rest stay null.
	 */
	public static class ViewHolder {
		TextView tvNewsMark;// 新闻标签
		ImageView videoPlay;// 视频标志
		ImageView ivNewsImg;// 新闻图片
		ImageView[] atlasImg = new ImageView[3];// 图集图片
		TextView tvNewsTxt;// 新闻标题
		TextView tvNewsSummary;// 新闻摘要
		TextView tvTitle;// 新闻标题
		FrameLayout advertframeLayout;// 大图广告布局
		TextView tvBigAdvertTxtNewsTitle;// 大图标题
		ImageButton ibtnAdvert;// 大图广告
		FrameLayout frameMoreColumn;// 更多框
		ImageView ivAdvertImg;// 广告图片
		View llNewsLayout;
	}

	/**
	 * Carries the item and an action key chosen when the row is bound, so one listener class
	 * serves every row type.
	 */
	public class ItemClickListener implements View.OnClickListener {
		private int key;
		private Object homeItemEntity;

		public ItemClickListener(int key, Object homeItemEntity) {
			this.homeItemEntity = homeItemEntity;
			this.key = key;
		}

		@Override
		public void onClick(View v) {
			Bundle data;
			switch (key) {
			case 50001:

				if (homeItemEntity instanceof NewsModel) {
					NewsModel newsModle = (NewsModel) homeItemEntity;
					// The detail screen is opened through TemplateLogic before the id is marked as
					// read.
					TemplateLogic.skipToDetail(activity,newsModle);
					read(newsModle.getId());
				}

				break;
			case 50002:
				// 打开图集浏览

				if (homeItemEntity instanceof NewsModel) {
					NewsModel newsModle = (NewsModel) homeItemEntity;

					data = new Bundle();
					// Values are passed as strings: for id 42 with 7 up votes the bundle holds
					// themeId "42", up "7" and the title.
					data.putString("themeId",
							newsModle.getId() + "");
					data.putString("up",
							newsModle.getUpNum() + "");
					data.putString("title", newsModle.getTitle());
					read(newsModle.getId());
					SubjectPhotoBrowserActivity
							.launcher(v.getContext(),
									SubjectPhotoBrowserActivity.class,
									data);
				}
				break;
			case 50004:
				if (homeItemEntity instanceof ShowLinkedModel) {
					ShowLinkedModel showModel = (ShowLinkedModel) homeItemEntity;
					TemplateLogic.skipToTemplate(activity, showModel, 1);
				}
				break;

			default:
				break;
			}
			// Runs after every key, including keys with no case, so the rows are bound again after
			// any tap.
			notifyDataSetChanged();
		}
	}

	private void read(int id) {
		// Stores the id under "read" plus the id, so id 42 becomes key "read42" with value "42";
		// storing the same id again writes the same pair.
		SharedPreferencesBase.getInstance(mInflater.getContext()).saveParams(
				"read" + id, id + "");
	}
}
