/*
 * Routes a tapped show item. Mode 1 opens FragmentActivity with the whole model under "data". Any
 * other mode builds the fragment for the model's linkedType and passes the linked data id as a
 * string. skipToDetail fills the title, id and action extras that NewsDetailActivity reads to
 * build its detail URL.
 */
package net.dravator.main.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.HuoDongFragment;
import net.dravator.main.fragment.NMHomeFragment;
import net.dravator.main.fragment.SanMenLocalFragment;
import net.dravator.main.fragment.SimpleGirdViewFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.SayingFragment;

/** Opens a show item by its linkedType. */
public class TemplateLogic {
	/**
	 * Mode 1 opens FragmentActivity on the item and returns null; mode 2 returns the item's
	 * fragment (a blank one for an unknown type).
	 */
	public static Fragment skipToTemplate(Context context, ShowLinkedModel model, int mode) {
		// Any mode other than 1 falls through to building a fragment.
		if (mode == 1) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", model);
			BaseActivity.launcher(context, FragmentActivity.class, bundle);
			return null;
		}
		// Appending "" turns the id into its string form for the fragments' arguments.
		String id = model.getLinkedDataId() + "";
		switch (model.getLinkedType()) {
		case 1:
			// Type 1 is a web page at the item's linkUrl, not hidden, with hasComParam 1, the same
			// as WapDetailActivity's default.
			return new WapFragment(model.getLinkUrl(), false, 1);
		case 2:
			// Type 2 reads its channel from the mid argument.
			Fragment news = new HomeAdvCarouselFragment();
			Bundle args = new Bundle();
			args.putString("mid", id);
			news.setArguments(args);
			return news;
		case 3:
			// Type 3 loads the show through the General/GetShowById action.
			return HuoDongFragment.getInstance(id, "General/GetShowById", false);
		case 4:
			return SanMenLocalFragment.getInstance(id, false);
		case 5:
			return new SimpleGirdViewFragment(id);
		case 6:
			return new HomeFragment();
		case 7:
			return new NMHomeFragment();
		case 8:
			return new SayingFragment();
		default:
			// Unknown types get an empty Fragment, so mode 2 never returns null.
			return new Fragment();
		}
	}

	/** Opens the news' detail page. */
	public static void skipToDetail(Context context, NewsModel news) {
		Bundle bundle = new Bundle();
		bundle.putString("title", "详情");
		// NewsDetailActivity joins these into the base URL, then News/GetNewsDetail?id= and this
		// id.
		bundle.putString("id", news.getId() + "");
		bundle.putString("action", "News/GetNewsDetail");
		NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
	}
}
