/*
 * Runs the tabbed home screen: it fetches the list of columns, builds one page per visible column
 * and lets the user edit which columns are shown. The fetched list is kept in allItem and fed both
 * to the column editor flColumns and to initItemData, which picks default columns, user-chosen
 * columns and, for level-2 users only, VIP columns. The toolbar button toggles the editor, and
 * closing it rebuilds the pager from the editor's chosen columns. A broadcast receiver for login
 * changes refills the editor and rebuilds the pages.
 */
package net.dravator.main.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0432.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.view.NMColumnsView;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.help.UserChangeReceiver;
import net.dravator.temp.view.UITabViewPager;

/**
 * 
 * 描述：主界面，栏目
 */
public class NMHomeFragment extends BasePageFragment {

	private UserChangeReceiver userChangeReceiver;	
	private NMColumnsView flColumns;
	private ImageButton ibtnCloumns;
	/**
	 * Re-created on each initData call; its callback is the only place allItem gets filled.
	 */
	private ShowLinkedModelAction horizontalAction;
	// flColumns是否展开
	private boolean isOpen = false;
	private Activity homeActivity;
	/**
	 * Null until the first response, so a login-change broadcast before then passes null to the
	 * editor and leaves the pages untouched.
	 */
	private ArrayList<Object> allItem = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	  
    	View view = inflater.inflate(R.layout.home_nm_fragment, null);
    	
    	viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) view.findViewById(R.id.tabTVNavigation);
		
		init();
		
		ibtnCloumns = (ImageButton) view.findViewById(R.id.ibtnCloumns);
		flColumns = (NMColumnsView) view.findViewById(R.id.flColumns);
		// The editor starts hidden, matching isOpen false and the "show" button image.
		flColumns.setVisibility(View.GONE);
		ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
		
 		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		homeActivity=getActivity();
		
		userChangeReceiver = new UserChangeReceiver();
		String packs = UIApplication.getInstance().getPackageName();
		// Takes the text after the last dot of the package name; e.g. "a.b.c" gives "c", so the
		// receiver listens for "userChangec".
		String appSign = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
		IntentFilter mfilter = new IntentFilter("userChange" + appSign);
		// Registered on the activity, so onDestroy must unregister it from the same activity.
		getActivity().registerReceiver(userChangeReceiver, mfilter);		
		userChangeReceiver.setUserChangeListener(new UserChangeReceiver.UserChangeListener() {
				
				@Override
				public void change() {
					//更新登录状态
					flColumns.setAllData(allItem);
					initItemData();
				}
			});
		
		initData();
		//栏目点击事件		
		ibtnCloumns.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The editor is made visible on every tap; the closing branch hides it again right
				// away.
				flColumns.setVisibility(View.VISIBLE);
				if (isOpen) {
					ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
					flColumns.setVisibility(View.GONE);
					//将flColumns里面的数据赋给当前页面viewpage控件
					ArrayList<Object> items = flColumns.getTabColumns();
					// An empty or null selection leaves the current pages as they are, while the
					// pager still jumps to currentPage().
					if (items != null && items.size() != 0) {
						ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();						
						for (int i = 0; i < items.size(); i++) {
							ShowLinkedModel navigation = (ShowLinkedModel) items.get(i);
						 	alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation,2));
						}
						
						try {
							addData(alArrayList,items);
						} catch (Exception e) {
							System.out.println(e.toString());
						}
					}
					viewPager.setCurrentItem(currentPage());		
					flColumns.close(true);
				} else {
					// Opening passes the current page so the editor can relate it to the displayed
					// tab.
					flColumns.open(currentPage());
					flColumns.setVisibility(View.VISIBLE);
					ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_close_click);
				}
				// Flipped after both branches, so each tap alternates between opening and applying
				// the editor.
				isOpen = !isOpen;
			}
		});
	}	
	
	public void initData() {
		horizontalAction = new ShowLinkedModelAction(getActivity());
		horizontalAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				
				Object object = horizontalAction.getData();
				if (object != null) {
					 allItem=(ArrayList<Object>) object;
					// 设置栏目
					flColumns.setAllData(allItem);
					
					initItemData();
				}
			}
		});

		// Asks for the list stored under the key "IndexList"; the result is expected to be a list
		// of ShowLinkedModel objects.
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "IndexList");
		horizontalAction.setRequestParams(requestParams);
		horizontalAction.execute(true);
	}
	
	/**
	 * Each column is kept when it is a default column (isDefault 1) or its id is in ColumnsHelp.
	 * Among those, a VIP column (vip 1) is kept only when a user is logged in with level 2. The
	 * column and fragment lists are filled in step, so index i of one matches index i of the
	 * other.
	 */
	private void initItemData(){
		if(allItem!=null&&allItem.size()!=0){
			ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();		
			ArrayList<Object> columns = new ArrayList<Object>();
			for (int i = 0; i < allItem.size(); i++) {
				ShowLinkedModel navigation = (ShowLinkedModel) allItem.get(i);
				if(navigation.getIsDefault() == 1 || ColumnsHelp.getInstance().contains(navigation.getId()+"")){
					//一级栏目或者为用户选择的二级栏目 
					if(navigation.getVip()==1){//vip栏目
						if(UIApplication.getInstance().getUserModel()!=null){
							UserModel user=UIApplication.getInstance().getUserModel();
							if(user.getLevel()==2){
								columns.add(allItem.get(i));
								alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation,2));
							}
						}
					}else{
						columns.add(allItem.get(i));
						alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation,2));
					}
				}
			}
			
			try {
				addData(alArrayList,columns);
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
	}
	
	/**
	 * Unlike initItemData, no filter is applied; every given column gets a page, and a null or
	 * empty list changes nothing.
	 */
	public void BindData(List<ShowLinkedModel> datas){
		ArrayList<Object> items = new ArrayList<Object>();
		if(datas!=null&&datas.size()!=0){
			ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
			for (int i = 0; i < datas.size(); i++) {
				ShowLinkedModel navigation = datas.get(i);
				items.add(navigation);		
				alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation,2));
			}
			addData(alArrayList,items);
		}
	}
	
	/**
	 * Besides unregistering the receiver, this clears the image loader's memory cache and requests
	 * a garbage collection.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (userChangeReceiver != null) {
			getActivity().unregisterReceiver(userChangeReceiver);
		}
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

}
