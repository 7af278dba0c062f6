/*
 * Logs the user in with a user name and password and closes once the server returns a user.
 * onCreate creates a single RequestAction and reuses it for every tap on the login button. login()
 * checks the fields and sends a User/Login request whose reply is read as a UserModelList. The
 * listener shows the server's message and, when the reply contains a user, saves it through
 * LoginHelper.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.dravator.d0432.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.LoginHelper;

public class LoginActivity extends BaseActivity {
	private EditText etUserName, etPassword;
	private RequestAction loginAction;

	/**
	 * Starts the screen with no extras.
	 */
	public static void launcher(Activity activity) {
		launcher(activity, LoginActivity.class, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
		showLeftButton("登录", R.xml.white_back_click);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		loginAction = new RequestAction(this);
		loginAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// A null result means no parsed reply arrived, so a network error message is shown
				// instead of the server's.
				UserModelList result = (UserModelList) loginAction.getData();
				if (result == null) {
					ToastView.showToast(getString(R.string.network_error));
					return;
				}
				// The server's message is shown for both success and failure. Only a non-null data
				// field counts as a successful login.
				ToastView.showToast(result.getMsg());
				if (result.getData() != null) {
					LoginHelper.saveUser(LoginActivity.this, result.getData());
					finish();
				}
			}
		});
		findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	private void login() {
		// Only the user name is trimmed. Spaces in the password are kept, so " abc" and "abc" are
		// sent as different passwords.
		String userName = etUserName.getText().toString().trim();
		String password = etPassword.getText().toString();
		// Both fields must be non-empty after that step, so a user name made only of spaces is
		// rejected before any request is sent.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			ToastView.showToast("请输入用户名和密码");
			return;
		}
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "User/Login");
		para.getPara().put("userName", userName);
		para.getPara().put("password", password);
		// The reply is parsed into this class, which is why onPostExecute can cast getData() to
		// UserModelList.
		para.setTargetClass(UserModelList.class);
		loginAction.setRequestpPara(para);
		loginAction.execute(true);
	}
}
