/*
 * Main screen with a four-tab bottom bar and a side drawer menu. onCreate sets the layout, injects
 * views and builds the tabs, then shows a sign tip toast when the user entity's issign is "1". On
 * each tab change, the listener unlocks the drawer only on the first tab. When moving away from or
 * back to the first tab, it also swaps the other three tabs' icons between two drawable sets.
 * Leaving the first tab also posts a message to the handler, which sets the tab bar background.
 * The static isExit flag is read in onStart to close this screen and open the login screen
 * instead.
 */
package com.cc.meow.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.constant.GlobalTabText;
import com.cc.meow.fragment.FragmentTabHost;
import com.cc.meow.fragment.main.DaRenFragmnetZz;
import com.cc.meow.fragment.main.HomeFragment;
import com.cc.meow.fragment.main.MiaoFragment;
import com.cc.meow.fragment.main.TrystFragment;
import com.cc.meow.fragment.main.TrystFragment_Girl_Man;
import com.cc.meow.utils.IntentUtils;
import com.cc.meow.utils.OtherUtils;
import com.cc.meow.view.MenuLayout;
import com.cc.meow.view.TabLayoutButton;
import com.cc.meow.widget.MyImageBrowser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	@ViewInject(R.id.menu_main_layout)
	DrawerLayout dl_menu_main_layout;

	@ViewInject(R.id.menu_layout)
	MenuLayout menuLayout;

	/**
	 * Static, so it is shared across instances; when set, the next onStart finishes this screen,
	 * clears the flag and opens LoginActivity, so the redirect happens only once per setting.
	 */
	public static boolean isExit = false;

	@ViewInject(android.R.id.tabhost)
	FragmentTabHost mTabHost;

	/**
	 * Tab that was selected before the latest change; the listener compares it with the new tab id
	 * to pick an icon set, then overwrites it.
	 */
	private String currentTabID = GlobalTabText.TAB_ONE_TEXT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OtherUtils.setTitleStatus(this, null, 0);
		setContentView(R.layout.activity_main);
		initLayout();
		if("1".equals(MeowApplication.userEntity.getIssign())){
			// The tip text marks line breaks with "^n"; these become real newlines before the
			// toast is shown.
			String msg = MeowApplication.userEntity.getSigntip().replace("^n", "\n");
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isExit) {
			finish();
			isExit = false;
			IntentUtils.goTo(this, LoginActivity.class);
		}else{
			menuLayout.flushData();
		}
		
	}

	private void initLayout() {
		// Must run before any injected field is touched, including mTabHost on the next line.
		ViewUtils.inject(this);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		initBottomFragment();
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onTabChanged(String tabId) {
				if (GlobalTabText.TAB_ONE_TEXT.equals(tabId)) {
					dl_menu_main_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
				} else {
					dl_menu_main_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					dl_menu_main_layout.closeDrawer(menuLayout);
				}
				// Example: going from tab one to tab three, currentTabID is tab one, so the icons
				// switch to drawableTwos and a what=1 message is queued; going from tab three to
				// tab two, neither branch runs and the icons stay unchanged.
				if (GlobalTabText.TAB_ONE_TEXT.equals(currentTabID)) {
					for (int i = 0; i < 3; i++) {
						bottomBtnIVs[i].setImageResource(drawableTwos[i]);
					}
					Message msg = Message.obtain();
					msg.what = 1;
					// Even with zero delay the background change is queued on the handler's
					// looper, so it runs after this tab change has been handled.
					hanlder.sendMessageDelayed(msg, 0);
				} else if (GlobalTabText.TAB_ONE_TEXT.equals(tabId)) {
					for (int i = 0; i < 3; i++) {
						bottomBtnIVs[i].setImageResource(drawableOnes[i]);
					}
					mTabHost.setTabBakgroundColor(android.R.color.transparent);
				}
				currentTabID = tabId;
				
			}
		});
		dl_menu_main_layout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				menuLayout.flushData();
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				
			}
		});
	}

	/**
	 * Index i in both arrays matches bottomBtnIVs[i], that is tabs two to four in order; the first
	 * tab keeps its own fixed icon.
	 */
	private int[] drawableOnes = new int[] { R.drawable.selector_daren_bottom_drawable_one,
			R.drawable.selector_yueba_bottom_drawable_one, R.drawable.selector_miao_bottom_drawable_one };
	private int[] drawableTwos = new int[] { R.drawable.selector_daren_bottom_drawable_two,
			R.drawable.selector_yueba_bottom_drawable_two, R.drawable.selector_miao_bottom_drawable_two };

	private ImageView[] bottomBtnIVs;

	private void initBottomFragment() {
		// Only tabs two to four keep their image views here, since only their icons are swapped.
		bottomBtnIVs = new ImageView[3];
		TabLayoutButton tlb_tab_one = new TabLayoutButton(this, R.drawable.selector_home_bottom_drawable_one);
		addFragment(GlobalTabText.TAB_ONE_TEXT, HomeFragment.class, tlb_tab_one, null);
		TabLayoutButton tlb_tab_two = new TabLayoutButton(this, drawableOnes[0]);
		bottomBtnIVs[0] = tlb_tab_two.getImageView();
		addFragment(GlobalTabText.TAB_TWO_TEXT, DaRenFragmnetZz.class, tlb_tab_two, null);
		TabLayoutButton tlb_tab_three = new TabLayoutButton(this, drawableOnes[1]);
		bottomBtnIVs[1] = tlb_tab_three.getImageView();

		Class<?> mFragment;
		// When MeowApplication.sex equals 2 the third tab uses TrystFragment_Girl_Man, otherwise
		// TrystFragment; the choice is fixed when the tabs are built.
		if (MeowApplication.sex == 2) {
			mFragment = TrystFragment_Girl_Man.class;
		} else {
			mFragment = TrystFragment.class;
		}
		addFragment(GlobalTabText.TAB_THREE_TEXT, mFragment, tlb_tab_three, null);
		TabLayoutButton tlb_tab_four = new TabLayoutButton(this, drawableOnes[2]);
		bottomBtnIVs[2] = tlb_tab_four.getImageView();
		addFragment(GlobalTabText.TAB_FOUR_TEXT, MiaoFragment.class, tlb_tab_four, null);
	}

	public void addFragment(String tabSpec, Class<?> mFragment, View layout, Bundle mBundle) {
		mTabHost.addTab(mTabHost.newTabSpec(tabSpec).setIndicator(layout), mFragment, mBundle);
	}

	@SuppressLint("HandlerLeak")
	private Handler hanlder = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mTabHost.setTabBakgroundColor(R.color.tr_white);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Empties the image browser's static cache when the main screen goes away.
		MyImageBrowser.Cache.clear();
		super.onDestroy();
	}
	
	public void switchMenu(){
		if(dl_menu_main_layout.isDrawerOpen(menuLayout)){
			dl_menu_main_layout.closeDrawer(menuLayout);
		}else{
			dl_menu_main_layout.openDrawer(menuLayout);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only when it is already closed does the default back
		// handling leave the screen.
		if(dl_menu_main_layout.isDrawerOpen(menuLayout)){
			dl_menu_main_layout.closeDrawer(menuLayout);
		}else{
			super.onBackPressed();
		}
	}
}
