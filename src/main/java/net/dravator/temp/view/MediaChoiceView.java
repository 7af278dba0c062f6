package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The row of media sources to pick from. */
public class MediaChoiceView extends LinearLayout {
	public MediaChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hiden() {
		setVisibility(GONE);
	}
}
