/*
 * Base for pages with a row of sub-menu tabs above a frame that holds one child fragment at a
 * time. drawMenuTextViews builds one TextView per item, tagged with its index. setSubFragments
 * then stores the fragment list and wires each existing tab to updateCurrentFragment, so the menus
 * must be drawn first and both lists must share one order. updateCurrentFragment swaps the
 * fragment into mainInfoFrame, and updateCurrentMenu moves the highlight, which is remembered in
 * curretnMenuTextView.
 */
package net.dravator.main.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.dravator.d0432.R;
import net.dravator.main.help.DensityUtil;
import net.dravator.main.view.SecondColumnViewPager;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.fragment.BaseFragment;

/**
 * 二级栏目基础页面
 */
public class SecondColumBasePageFragment extends BaseFragment {

	protected ProgressBar proloading = null;// 加载框

	private FrameLayout mainInfoFrame;// 装载取出的FragmentView

	private int count = 0;
	private int mainTextWidth;
	protected LinearLayout navLinearLayout;// 菜单布局
	protected SecondColumnViewPager viewPager;// 分页控件
	protected PagerFragmentAdapter pagerFragmentAdapter;// 分页适配器
	private List<Fragment> subFragments = null;// 二级栏目的Fragment的集合
	private List<TextView> menuTextViews = new ArrayList<TextView>();// 菜单TextView集合
	private TextView curretnMenuTextView = null;// 当前栏目的TextView

	private Fragment currentFragment = null;
	private int currentItemPosition = -1;

	private int mainTextColor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_page_layout, null);
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		mainInfoFrame = (FrameLayout) view.findViewById(R.id.mainInfoFrame);
		navLinearLayout = (LinearLayout) view
		        .findViewById(R.id.navLinearLayout);
		mainTextColor = getActivity().getResources().getColor(
		        R.color.main_blue_text_color);
		// The default tab width splits the screen, minus the side margin, into four. For example,
		// if dip2px gives 90 on a 1080 px screen, each tab is (1080 - 90) / 4 = 247 px.
		mainTextWidth = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil
		        .dip2px(getActivity(), SUB_MENU_MARGIN_LEFT_RIGHT)) / 4;

		return view;
	}

	/**
	 * 在菜单布局当中绘制菜单的TextView;
	 * 
	 * @param datas
	 *            所有菜单数据按照顺序
	 */
	public void drawMenuTextViews(List<ShowLinkedModel> datas) {
		// A null or empty list hides the menu row but leaves the old tabs in menuTextViews.
		if (datas != null && datas.size() != 0) {

			navLinearLayout.setVisibility(View.VISIBLE);
			beginDrawMenus(datas);
		} else {
			navLinearLayout.setVisibility(View.GONE);
		}

	}

	private static final float SUB_MENU_MARGIN_LEFT_RIGHT = 30;

	private void beginDrawMenus(List<ShowLinkedModel> datas) {
		// Up to four items keep the quarter width, so fewer than four do not fill the row. With
		// more, the width is shared: six items on the 990 px above get 165 px each.
		if (datas.size() > 4) {
			mainTextWidth = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil
			        .dip2px(getActivity(), SUB_MENU_MARGIN_LEFT_RIGHT))
			        / datas.size();
		}
		menuTextViews = new ArrayList<TextView>(datas.size());
		int menuTag = 0;
		ViewGroup.LayoutParams lParams = navLinearLayout.getLayoutParams();
		// The row is sized to exactly the count times the tab width, and the old tabs are removed
		// before the new ones are added.
		lParams.width = datas.size() * mainTextWidth;
		navLinearLayout.removeAllViews();
		navLinearLayout.setLayoutParams(lParams);
		for (ShowLinkedModel slm : datas) {
			TextView menu = initTextView(getActivity(), mainTextWidth,
			        navLinearLayout.getHeight(), slm.getTitle());
			navLinearLayout.addView(menu);
			System.out.println("slmTitle:" + slm.getTitle());

			// The tag is the item's index; the click listener turns it back into the position that
			// picks both the fragment and the tab.
			menu.setTag(menuTag);
			menuTextViews.add(menu);

			menuTag++;
		}

	}

	/**
	 * @param w
	 *            文本框宽度
	 * @param h
	 *            文本框高度
	 * @param text
	 *            文本信息
	 * @return
	 */
	private TextView initTextView(Context context, int w, int h, String text) {
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(w, h);
		tv.setLayoutParams(lParams);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(context.getResources().getColor(
		        R.color.main_blue_text_color));
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		return tv;
	}

	/**
	 * @param _subFragments
	 *            二级栏目页面的数据集合
	 */
	public void setSubFragments(ArrayList<Fragment> _subFragments) {
		this.subFragments = _subFragments;
		// Only tabs that exist now get listeners, so tabs drawn by a later drawMenuTextViews stay
		// unclickable until this is called again.
		for (int i = 0; i < menuTextViews.size(); i++) {
			menuTextViews.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateCurrentFragment(Integer.valueOf(v.getTag()
					        .toString()));
				}
			});
		}

	}

	public void updateCurrentFragment(int _currentItemPosition) {
		// A null or empty fragment list shows a toast and changes neither the frame nor the
		// highlight. Otherwise the position must be valid in both subFragments and menuTextViews.
		if (subFragments != null ? subFragments.size() == 0 : true) {
			ToastView.showToast("暂无二级栏目");
			return;
		}
		this.currentItemPosition = _currentItemPosition;
		this.currentFragment = subFragments.get(_currentItemPosition);
		FragmentTransaction transaction = getChildFragmentManager()
		        .beginTransaction();
		// replace removes whatever fragment the frame held, so only one sub-page sits in that
		// container at a time.
		transaction.replace(R.id.mainInfoFrame, currentFragment);
		transaction.commit();
		updateCurrentMenu(_currentItemPosition);
	}

	public void updateCurrentMenu(int _currentItemPosition) {

		// The previous tab is reset before the new one is highlighted, so only one tab looks
		// selected; choosing the same tab again just re-applies the selected style.
		if (curretnMenuTextView != null) {
			changMenuStyle(curretnMenuTextView, false);
		}
		curretnMenuTextView = menuTextViews.get(_currentItemPosition);
		changMenuStyle(curretnMenuTextView, true);
	}

	/**
	 * @param menu
	 * @param selected
	 *            是否是选中状态
	 */
	private void changMenuStyle(TextView menu, boolean selected) {
		if (selected) {
			menu.setBackgroundColor(mainTextColor);
			menu.setTextColor(Color.WHITE);
		} else {
			menu.setBackgroundColor(Color.TRANSPARENT);
			menu.setTextColor(mainTextColor);
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		try {
			// Clears the base Fragment's private mChildFragmentManager field by reflection, so a
			// later attach does not reuse the child manager from this attachment. If the field is
			// absent, detaching throws a RuntimeException.
			Field childFragmentManager = Fragment.class
			        .getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
