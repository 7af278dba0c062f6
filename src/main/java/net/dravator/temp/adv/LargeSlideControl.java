package net.dravator.temp.adv;

public class LargeSlideControl {
	public interface CallBackViewPagerOnclickListener {
		/** A banner page was tapped. */
		void callback(int position);
	}
}
