/*
 * Builds a home screen as a vertical pager of three pre-inflated pages. Each page holds a
 * horizontal ViewPager driven by its own HomeAdapter. init picks the adapters and loads two fade
 * animations. initData inflates every page, wires its inner pager, and selects page 0 by hand.
 * Each vertical page selection swaps the background and fades out the neighboring pages. It then
 * asks that page's adapter to load, and fades the page's content in when loading completes.
 * onResume refreshes the city label from MeowApplication.city.
 */
package com.cc.meow.fragment.main;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.adapter.HomeAdapter;
import com.cc.meow.adapter.HomeAdapter_DuolaGirl;
import com.cc.meow.adapter.HomeAdapter_DuolaMan;
import com.cc.meow.adapter.HomeAdapter_Fuli;
import com.cc.meow.adapter.HomeAdapter_Yueba;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.fragment.BaseFragment;
import com.cc.meow.manager.AppManager;
import com.cc.meow.ui.CitySelectActivity;
import com.cc.meow.ui.MainActivity;
import com.cc.meow.utils.ConvertUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.widget.PagerAdapter;
import com.cc.meow.widget.VerticalViewPager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HomeFragment extends BaseFragment implements VerticalViewPager.OnPageChangeListener {

	@ViewInject(R.id.title_txt)
	private TextView title_txt;

	@ViewInject(R.id.menu)
	private ImageView iv_menu;

	@ViewInject(R.id.pager)
	VerticalViewPager verticalViewPager;

	@ViewInject(R.id.head_layout)
	View headLayout;

	@ViewInject(R.id.location_pin)
	private TextView location_pin;


	/**
	 * titles, bgResids and homeAdapters are parallel by index, each of length 3. The pager count
	 * comes from titles.length while views is sized from homeAdapters, so all of them must change
	 * together.
	 */
	private final int[] titles = new int[] { R.drawable.img_miaoduola, R.drawable.img_miaoyueba,
			R.drawable.img_miaofuli};
	private final int[] bgResids = new int[] { R.drawable.page_item1, R.drawable.page_item2,
			R.drawable.page_item3};
	private HomeAdapter[] homeAdapters;
	private View[] views;

	@Override
	protected void init() {
		OtherUtils.setTitleStatus(getActivity(), headLayout,
				getResources().getDimensionPixelOffset(R.dimen.title_base_height1));

		// The first page's adapter depends on MeowApplication.sex: the girl variant when it is 1,
		// the man variant for any other value.
		homeAdapters = new HomeAdapter[] { MeowApplication.sex == 1 ? new HomeAdapter_DuolaGirl() : new HomeAdapter_DuolaMan(),
			 new HomeAdapter_Yueba(), new HomeAdapter_Fuli()};
		views = new View[homeAdapters.length];
		// The same two Animation objects are reused for every page and started on different views
		// in onPageSelected.
		fadeIn = AnimationUtils.loadAnimation(verticalViewPager.getContext(), R.anim.home_fade_in);
		fadeOut = AnimationUtils.loadAnimation(verticalViewPager.getContext(), R.anim.home_fade_out);
	}

	@Override
	protected void initData() {
		for (int i = 0; i < views.length; i++) {
			// Pages are inflated once without attaching (false), and the pager adapter adds and
			// removes them later. They are never re-inflated, so their state survives paging.
			views[i] = LayoutInflater.from(getActivity()).inflate(R.layout.home_page2,
					verticalViewPager, false);
			ImageView tvTitle = (ImageView) views[i].findViewById(R.id.tv_title);
			tvTitle.setImageResource(titles[i]);
			// On API 19 and above, the title image is pushed down by 30dp of top padding.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				tvTitle.setPadding(0, ConvertUtils.dp2px(getActivity(), 30), 0, 0);
			}
			final ViewPager viewpager = (ViewPager) views[i].findViewById(R.id.viewpager);
			// The inner pager is 90% of the window width. For a 1080px-wide window that is 972px.
			viewpager.getLayoutParams().width = (int) (AppManager.getInstance()
					.getWindowSizeEntity().getWidth() * 0.9);
			viewpager.setAdapter(homeAdapters[i]);
			// Keeps up to two pages on each side of the current one alive in the inner pager.
			viewpager.setOffscreenPageLimit(2);

			final View con = views[i].findViewById(R.id.recyclerview);
			// Touches on the recyclerview container are forwarded to the inner pager. Swipes over
			// it therefore move the pager, and the pager's return value decides whether the touch
			// is consumed.
			con.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return viewpager.dispatchTouchEvent(event);
				}
			});

			viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// Redraws only the right-hand strip of the container, from 90% of its width
					// minus 5px to its edge. For a width of 1000 that is x 895 to 1000.
					con.invalidate((int) (con.getWidth() * 0.9 - 5), 0, con.getWidth(),
							con.getHeight());
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
		// The starting background equals bgResids[0], which onPageSelected(0) sets again just
		// below.
		verticalViewPager.setBackgroundResource(R.drawable.page_item1);
		verticalViewPager.setOnPageChangeListener(this);
		verticalViewPager.setAdapter(adapter);
		// Called directly so page 0 gets its background, neighbor fade-out and data load without
		// any page change event.
		onPageSelected(0);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.menu_layout;
	}

	private Animation fadeOut;
	private Animation fadeIn;

	@OnClick(R.id.menu)
	private void rightOnclick(View view) {
		((MainActivity) getActivity()).switchMenu();
	}

	@OnClick(R.id.location_pin)
	private void locationClick(View v){
		startActivity(new Intent(getActivity(), CitySelectActivity.class));
	}

	/**
	 * Serves the pre-built views: an item is added to the container on creation and removed on
	 * destruction, and the view itself is the key that isViewFromObject compares.
	 */
	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views[position]);
			return views[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}

	};

	@Override
	public void onPageSelected(final int position) {
		Log.d("ffff", "onPageSelected position" + position);
		// position runs from 0 to 2, matching bgResids.
		verticalViewPager.setBackgroundResource(bgResids[position]);
		// The neighbor indices are bounds-checked, so page 0 has no previous page and the last
		// page has no next one.
		if (position > 0) {
			views[position - 1].findViewById(R.id.recyclerview).startAnimation(fadeOut);
		}
		if (position + 1 < views.length) {
			views[position + 1].findViewById(R.id.recyclerview).startAnimation(fadeOut);
		}
		// The load callback captures position. A load that completes after the user has paged away
		// still reveals the page it was started for.
		homeAdapters[position].loadData(getActivity(), new HomeAdapter.CallBack() {

			@Override
			public void onError(String error) {

			}

			@Override
			public void complete() {
				// The content is made visible before fading in. The onError path leaves it as it
				// is.
				views[position].findViewById(R.id.recyclerview).setVisibility(View.VISIBLE);
				views[position].findViewById(R.id.recyclerview).startAnimation(fadeIn);
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.d("ffff", "onPageScrolled  position" + position + "  positionOffset" + positionOffset
				+ "  positionOffsetPixels" + positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.d("ffff", "onPageScrollStateChanged  state" + state);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("ffff", "homefragment onResume");
		// Read on every resume, so a city changed elsewhere while this fragment was paused shows
		// when it comes back.
		location_pin.setText(MeowApplication.city);
	}
}
