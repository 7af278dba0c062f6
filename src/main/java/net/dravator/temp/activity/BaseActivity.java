/*
 * Starts activities and sets up the title bar that every screen shares. The static launcher builds
 * an Intent, adds any extras, and starts the target from any Context. On an instance, initView
 * finds the title bar's container, back button and title text, and keeps them in protected fields.
 * showLeftButton and the two colour setters then change those views.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.dravator.d0432.R;

/** Base screen with the title bar of @layout/title_bar; subclasses set their layout, then call initView(). */
public class BaseActivity extends FragmentActivity {
	protected View titleLayout;
	protected Button btnTitleLeft;
	protected TextView tvTitleName;

	/**
	 * A null bundle starts the activity with no extras.
	 */
	public static void launcher(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not
		// an Activity, such as the Application or a Service, because there is no existing task to
		// join.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * showLeftButton and the colour setters use these fields directly, so calling them before
	 * initView throws a NullPointerException.
	 */
	public void initView() {
		titleLayout = findViewById(R.id.titleLayout);
		btnTitleLeft = (Button) findViewById(R.id.btnTitleLeft);
		tvTitleName = (TextView) findViewById(R.id.tvTitleName);
	}

	/** Shows the title and a back button with the given background. */
	public void showLeftButton(String title, int backgroundRes) {
		tvTitleName.setText(title);
		btnTitleLeft.setBackgroundResource(backgroundRes);
		btnTitleLeft.setVisibility(View.VISIBLE);
		// Each call replaces the previous listener; a tap closes only this screen.
		btnTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setTitleTextColor(int color) {
		tvTitleName.setTextColor(color);
	}

	public void setTitleBackgroundColor(int color) {
		titleLayout.setBackgroundColor(color);
	}
}
