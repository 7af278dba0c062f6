/*
 * A FrameLayout that can be built from XML and acts as its own click listener, with a click
 * handler that does nothing.
 */
package net.dravator.main.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UIMainFragmentView extends FrameLayout implements View.OnClickListener {

	public UIMainFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onClick(View v) {
	}
}
