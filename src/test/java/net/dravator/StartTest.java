package net.dravator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import net.dravator.d0432.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.fragment.HomeAdvCarouselFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
	@Test
	public void bottomMenuFillsTheNewsTab() throws Exception {
		FragmentHomeActivity activity = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.homeFrameLayout) != null);
		HomeAdvCarouselFragment news = (HomeAdvCarouselFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.homeFrameLayout);
		ListView list = (ListView) news.getView().findViewById(R.id.mListView);
		waitFor(() -> list.getAdapter().getCount() > 2);
		assertEquals(1 + 15 + 1, list.getAdapter().getCount());
	}
}
