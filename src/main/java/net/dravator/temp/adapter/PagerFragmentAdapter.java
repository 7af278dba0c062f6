/*
 * A fragment pager adapter whose whole fragment list can be swapped, with optional titles.
 * getItemId and getItemPosition are both based on each fragment's identity. This means fragments
 * that are no longer in the list are dropped, and fragments that are still there keep their page.
 * Titles come from a separate list that may be shorter than the fragment list, or absent
 * altogether.
 */
package net.dravator.temp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.bean.ShowLinkedModel;

/** Pages of fragments; a new list of fragments replaces the shown ones. */
public class PagerFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<Object> titels;

	public PagerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setFragments(List<Fragment> fragments) {
		// The caller's list is kept by reference, so later changes to it change the pages.
		this.fragments = fragments;
	}

	/** ShowLinkedModel items or texts; null for no titles. */
	public void setTitel(List<Object> titels) {
		this.titels = titels;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public long getItemId(int position) {
		// FragmentPagerAdapter tags fragments with this id. Using identity keeps a new fragment at
		// an old position from being mistaken for the old one that is still held in the
		// FragmentManager.
		return System.identityHashCode(fragments.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		int index = fragments.indexOf(object);
		// POSITION_NONE makes the ViewPager drop a fragment that is no longer in the list. A
		// fragment still in the list moves to its new index.
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions beyond the titles list have no title.
		if (titels == null || position >= titels.size()) {
			return null;
		}
		Object title = titels.get(position);
		// Other entries are shown through String.valueOf: an Integer 3 shows as "3", and a null
		// entry as "null".
		return title instanceof ShowLinkedModel ? ((ShowLinkedModel) title).getTitle() : String.valueOf(title);
	}
}
