package net.dravator.main.help;

import net.dravator.temp.bean.ShowLinkedModel;

public interface ColumnsItemClickListener {
	/** A column of the upper (isTop) or lower grid was tapped. */
	void click(ShowLinkedModel model, boolean isTop);
}
