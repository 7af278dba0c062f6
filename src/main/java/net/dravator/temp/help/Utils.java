package net.dravator.temp.help;

import net.dravator.d0432.R;

public class Utils {
	/** The colour resource of a highlighted title for skin 0 or 1. */
	public static int getHomeTitleTxtColor(int skinIndex) {
		return skinIndex == 0 ? R.color.main_blue_text_color : R.color.title_bg;
	}
}
