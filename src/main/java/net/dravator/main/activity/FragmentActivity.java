/*
 * Hosts one fragment chosen from the ShowLinkedModel passed under the intent extra "data".
 * onCreate builds the fragment through TemplateLogic, sets the title from the model and places the
 * fragment in left_menu_frame; with no model the frame gets a blank Fragment. The later result,
 * resume and pause callbacks are passed on to the hosted fragment according to its type.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.d0432.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.media.MediaEntity;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class FragmentActivity extends BaseActivity {
	private Fragment fragment;
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.theme_shoot_detail_layout);
		super.onCreate(savedInstanceState);
		
		super.initView();
		bundle = this.getIntent().getExtras();
		ShowLinkedModel showModel = null;
		if (bundle != null) 
		{
			showModel = (ShowLinkedModel) bundle.getSerializable("data");
		}
		
		if (showModel != null) {
			showLeftButton(showModel.getTitle(), R.xml.white_back_click);
			fragment = createFragment(showModel);
			
		} else {
			// Without a model no title is set here and the frame holds an empty Fragment.
			fragment = new Fragment();
	
		}
		// A WapFragment can only come from createFragment, so showModel is non-null here. This
		// branch swaps to the dark back icon on a white bar with near-black title text.
		if (fragment instanceof WapFragment) {
			showLeftButton(showModel.getTitle(), R.xml.detail_back_click);
			setTitleTextColor(Color.parseColor("#121212"));
			setTitleBackgroundColor(getResources().getColor(R.color.white));
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, fragment).commit();
	}
	public Fragment createFragment(ShowLinkedModel showModel) {
		// Mode 2 is the same value FragmentHomeActivity passes when it builds its local tab.
		return TemplateLogic.skipToTemplate(this,showModel,2);

		
	}


	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		// Only HomeAdvCarouselFragment gets onResume and onPause forwarded from this activity.
		if (fragment != null&& fragment instanceof HomeAdvCarouselFragment) {
			fragment.onResume();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragment != null && fragment instanceof SayingFragment) {
			SayingFragment sayingFragment = (SayingFragment)fragment;
			// The media helper turns the returned intent into a MediaEntity, which is handed to
			// the fragment before the media chooser is hidden. If the fragment has no helper, the
			// result is dropped.
			if (sayingFragment.getSysMedia != null) {
				MediaEntity mediaEntity = sayingFragment.getSysMedia.onActivityResult(requestCode, resultCode, data);
				sayingFragment.pickUpMedia(mediaEntity);
				sayingFragment.getMediaChoiceView().hiden();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (fragment != null&& fragment instanceof HomeAdvCarouselFragment) {
			fragment.onPause();
		}
		AnalyticsAgent.onPause(this);
	}

	

}
