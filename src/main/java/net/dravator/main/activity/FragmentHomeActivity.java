/*
 * Main screen with three bottom tabs: news, local and mine. onCreate marks the app as opened,
 * starts push and location setup, binds the tab buttons, checks for an update, requests the index
 * style, restores a saved user and then asks for permissions. When the index style arrives, its
 * first list of links builds the news and local fragments and the news tab is shown. Tab clicks
 * then hide and show these fragments in homeFrameLayout, and onDestroy stops location and removes
 * the stored profile of a level-2 user.
 */
package net.dravator.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import java.util.ArrayList;

import net.dravator.d0432.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.entitiy.HomeMainEntity;
import net.dravator.main.entitiy.HomeMainItemEntity;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.MineFragment;
import net.dravator.temp.action.BaseAction.TaskListener;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.PermissionUtil;
import net.dravator.temp.help.PreferencesUtils;
import net.dravator.temp.push.GexinSdkInit;
import net.dravator.temp.update.UpdateApkVerUtil;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/****
 * 应用的主页，及底部栏页面管理类
 *
 */
public class FragmentHomeActivity extends BaseActivity implements OnClickListener {

    private static final String TAG = "FragmentHomeActivity";
    /**
     * currentFragment is the tab now visible in homeFrameLayout and stays null until the bottom
     * menu response is handled.
     */
    private Fragment currentFragment, localFragment;
    private HomeAdvCarouselFragment newsHomeFragment;
    private MineFragment mineFragment;
    private RadioButton navRB1, navRB2, navRB3;

    private UpdateApkVerUtil updateApkVerUtil; //应用更新
    private MyLocationUtil locationUtil;     //定位


    /**
     * Kept as a field so onPostExecute can read the parsed response through getData.
     */
    private RequestAction initBottomAction;

    /**
     * Created on first use in checkPermissions. onRequestPermissionsResult only runs after a
     * request made through it, so it is set by then.
     */
    private PermissionUtil permissionUtil = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIApplication.application.setHasOpenApp(true);
        GexinSdkInit.geXinSdkinit(this);
        // Must exist before checkPermissions, which may start it, and before onDestroy, which
        // stops it.
        locationUtil = new MyLocationUtil(this);
        setContentView(R.layout.activity_bottom_bar_home);
        // Has to follow setContentView, because findViewById finds the radio buttons only in this
        // layout.
        initView();
        updateApkVerUtil = new UpdateApkVerUtil();
        updateApkVerUtil.autoUpdateVerCheck(this);

        // Asynchronous: the fragments exist only once the response is handled in onPostExecute.
        initBottomMenus();

        String account = SharedPreferencesDao.getUserName(this);
        // A user session is restored only when a user name was saved. The id is turned into a
        // string for analytics, so for example 57 becomes "57".
        if (!TextUtils.isEmpty(account)) {
            UserModel userModel = new UserModel();
            userModel.setUserName(account);
            userModel.setUserId(SharedPreferencesDao.getUserId(this));
            userModel.setEmail(SharedPreferencesDao.getUserEmail(this));
            userModel.setLevel(SharedPreferencesDao.getUserLevel(this));
            userModel.setImgUrl(SharedPreferencesDao.getUserHead(this));
            UIApplication.application.setUserModel(userModel);
            AnalyticsAgent.setUserId(this, SharedPreferencesDao.getUserId(this) + "");
            AnalyticsAgent.setUserName(FragmentHomeActivity.this, account);
        }
        //权限申请
        checkPermissions();
    }

    /**
     * Each permission is requested separately, with code 100 for storage and 101 for location.
     * Only one request may be open at a time, so location is asked after the storage answer.
     * Location starts here only if it is already granted. Otherwise onRequestPermissionsResult
     * starts it.
     */
    private void checkPermissions() {
        if (permissionUtil == null)
            permissionUtil = new PermissionUtil(FragmentHomeActivity.this);
        if (!permissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionUtil.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        else if (!permissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            permissionUtil.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        // Runs even right after a storage request, so when location is already granted it starts
        // at once while the storage dialog is still open.
        if (permissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            locationUtil.startLocation();
    }

    /**
     * 加载底部菜单
     */
    private void initBottomMenus() {
        initBottomAction = new RequestAction(this);
        initBottomAction.setTaskListener(new TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object object = initBottomAction.getData();
                if (object != null) {
                    // The cast relies on the target class set to HomeMainEntity further down.
                    HomeMainEntity entitys = (HomeMainEntity) object;
                    ArrayList<HomeMainItemEntity> item = entitys.getData();
                    if (item != null && item.size() > 0) {
                        // Only the first item's link list is read; any later items are ignored.
                        ArrayList<ShowLinkedModel> showlist = item.get(0).getData();
                        // The first entry is the news tab and the second the local tab. With one
                        // entry only newsHomeFragment is built and localFragment stays null.
                        if (showlist.size() > 0) {
                            // The first link's id is both saved as indexChannelId and passed to
                            // the news fragment as "mid". For example, id 12 is stored and passed
                            // as "12".
                            PreferencesUtils.saveString(FragmentHomeActivity.this, "indexChannelId", showlist.get(0).getLinkedDataId() + "");
                            newsHomeFragment = new HomeAdvCarouselFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("mid", showlist.get(0).getLinkedDataId() + "");
                            newsHomeFragment.setArguments(bundle);
                        }
                        if (showlist.size() > 1) {
                            ShowLinkedModel showModle = showlist.get(1);
                            localFragment = TemplateLogic.skipToTemplate(FragmentHomeActivity.this, showModle, 2);
                        }
                        // Created on every successful response, together with the other tabs, so
                        // it is non-null whenever currentFragment is.
                        mineFragment = new MineFragment();
                        currentFragment = newsHomeFragment;
                        // Only the news tab is added at this point; the others are added on their
                        // first click.
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.add(R.id.homeFrameLayout, currentFragment);
                        fragmentTransaction.show(currentFragment);
                        fragmentTransaction.commit();
                    }
                }
            }
        });

        // The index style request is cached under a key equal to its action name.
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "general/GetIndexStyle");
        para.setTargetClass(HomeMainEntity.class);
        para.isCache = true;
        para.setCacheKey("general/GetIndexStyle");
        initBottomAction.setRequestpPara(para);
        initBottomAction.execute(true);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void initView() {
        // Overrides the base initView and is called from onCreate once the layout is set.
        navRB1 = (RadioButton) findViewById(R.id.navRB1);
        navRB1.setOnClickListener(this);
        navRB2 = (RadioButton) findViewById(R.id.navRB2);
        navRB2.setOnClickListener(this);
        navRB3 = (RadioButton) findViewById(R.id.navRB3);
        navRB3.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Hides the current tab, then adds the target only the first time it is shown. Fragments
        // are hidden rather than replaced, so each tab keeps its state. Before the bottom menu
        // arrives, or for a local tab the menu did not give, there is nothing to show.
        if (currentFragment == null || (v.getId() == R.id.navRB2 && localFragment == null))
            return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(currentFragment);
        // For an unknown id currentFragment stays the same, so it is hidden and shown again in the
        // same transaction.
        switch (v.getId()) {
            case R.id.navRB1:
                currentFragment = newsHomeFragment;
                // Each case sets all three buttons, so exactly one stays checked.
                navRB1.setChecked(true);
                navRB2.setChecked(false);
                navRB3.setChecked(false);
                break;
            case R.id.navRB2:
                // The guard above ensures localFragment is not null here.
                currentFragment = localFragment;
                navRB1.setChecked(false);
                navRB2.setChecked(true);
                navRB3.setChecked(false);
                break;
            case R.id.navRB3:
                currentFragment = mineFragment;
                navRB1.setChecked(false);
                navRB2.setChecked(false);
                navRB3.setChecked(true);
                break;
            default:
                break;
        }
        // Adding a fragment that is already added throws, so each tab is added only on its first
        // display.
        if (!currentFragment.isAdded())
            fragmentTransaction.add(R.id.homeFrameLayout, currentFragment);
        fragmentTransaction.show(currentFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When ExitAppEvent.exit() returns false the key is consumed and the screen stays
            // open.
            if (!ExitAppEvent.exit()) {
                return true;
            }
            // On exit the application is terminated and the activity finishes with a shrink-fade
            // animation, then the key still goes on to super.onKeyDown.
            UIApplication.application.onTerminate();
            this.finish();
            overridePendingTransition(0, R.anim.shrink_fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        Log.v("DEG", "应用退出了");
        // Stops the location listener started through checkPermissions or
        // onRequestPermissionsResult.
        locationUtil.stopListener();
        if (UIApplication.getInstance().getUserModel() != null) {
            UserModel userModel = UIApplication.getInstance().getUserModel();
            // For a level-2 user every stored profile field is removed and the in-memory model is
            // cleared. The next onCreate then finds no user name and restores no session.
            if (userModel.getLevel() == 2) {
                SharedPreferencesDao.removeUserName(this);
                SharedPreferencesDao.removeUserId(this);
                SharedPreferencesDao.removeUserEmail(this);
                SharedPreferencesDao.removeUserPhone(this);
                SharedPreferencesDao.removeUserLevel(this);
                SharedPreferencesDao.removeUserHead(this);
                UIApplication.getInstance().setUserModel(null);

            }
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("IndexXianzhuActivity", "requestCode:" + requestCode);
        // Only a result coded SelectPicActivity.REQULT_CODE that carries data reaches the mine
        // tab; every other result is dropped here.
        if (mineFragment != null && data != null && resultCode == SelectPicActivity.REQULT_CODE) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The storage answer (100) leads to the location request; a granted location (101) starts it.
        if (requestCode == 100 && !permissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            permissionUtil.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        // The length check covers a cancelled request, which delivers an empty result array.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locationUtil.startLocation();
            Log.i("FragmentHomeActivity", "定位授权succ，哥哥开始定位啦");
        }
    }
}
