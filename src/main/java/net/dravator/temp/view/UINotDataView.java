/*
 * A TextView whose show and gone switch between VISIBLE and GONE, so a hidden notice takes no
 * layout space.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The "no data" notice of a list. */
public class UINotDataView extends TextView {
	public UINotDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void gone() {
		setVisibility(GONE);
	}
}
