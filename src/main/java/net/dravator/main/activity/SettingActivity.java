/*
 * Shows the settings screen under a title bar with a back button. A logout button is visible only
 * while a user model exists; tapping it logs out, shows a toast and closes the screen.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;

import net.dravator.d0432.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.LoginHelper;

public class SettingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		showLeftButton("设置", R.xml.white_back_click);
		View logout = findViewById(R.id.btnLogout);
		// Read once at creation, so a login made while this screen stays open is not reflected
		// until it is reopened.
		logout.setVisibility(UIApplication.application.getUserModel() != null ? View.VISIBLE : View.GONE);
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginHelper.logout(SettingActivity.this);
				ToastView.showToast("已退出登录");
				finish();
			}
		});
	}
}
