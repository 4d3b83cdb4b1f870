/*
 * Holds app-wide shared state in a lazily created singleton: a fixed-size thread pool for
 * background loading, the screen's pixel size, and a layout resource id for the main banner.
 * setThreadSize must be called before init to take effect, and init must run before
 * getLoadThreadPool or getWindowSizeEntity return anything but null.
 */
package com.cc.meow.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.cc.meow.entity.WindowSizeEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能：app管理器<br>
 */
public class AppManager {

	private ExecutorService loadThreadPool;
	private WindowSizeEntity windowSizeEntity;
    public static AppManager instance;
    private int threadSize = 0;
    private int mainBannerLayoutRes;

    public void init(Context context) {
        // With no positive size set, the pool gets five threads per available processor, e.g. 4
        // processors give 20 threads; a later init call replaces the stored pool reference.
        loadThreadPool = Executors.newFixedThreadPool(threadSize > 0 ? threadSize : Runtime.getRuntime().availableProcessors() * 5);
        initWidthAndHeight(context);
    }

    public void setThreadSize(int threadSize) {
        this.threadSize = threadSize;
    }

	/**
	 * 功能：创建单例<br> 
	 * @return AppManager <br> 
	 */
	public static AppManager getInstance(){
		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each creating an instance.
		if(instance == null){
			synchronized (AppManager.class) {
				if(instance == null){
					instance = new AppManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 功能：获取异步执行线程池<br> 
	 * @return ExecutorService <br> 
	 */
	public ExecutorService getLoadThreadPool() {
		return loadThreadPool;
	}

	/**
	 * 功能：获取窗口大小<br> 
	 * @return WindowSizeEntity <br> 
	 */
	public WindowSizeEntity getWindowSizeEntity() {
		return windowSizeEntity;
	}

	/**
	 * 功能：计算宽高 <br> 
	 */
	private void initWidthAndHeight(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		// Width and height are read in pixels from the default display once, at init time, and are
		// only recomputed if init runs again.
		wManager.getDefaultDisplay().getMetrics(dm);
		windowSizeEntity = new WindowSizeEntity(dm.widthPixels, dm.heightPixels);
	}

    public int getMainBannerLayoutRes() {
        return mainBannerLayoutRes;
    }

    public void initMainBannerLayoutRes(int mainBannerLayoutRes) {
        this.mainBannerLayoutRes = mainBannerLayoutRes;
    }
}
