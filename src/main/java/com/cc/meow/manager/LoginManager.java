/*
 * Runs third-party OAuth login through a social SDK and hands the resulting profile to the app's
 * own login. The shared singleton owns one SDK controller, and init must run before any login or
 * profile call because that is the only place the controller is set. A login first authorizes. If
 * authorization returns a uid, it fetches the platform profile. On status 200 it serializes the
 * profile to JSON and passes it to LoginUtil.loginFirst with a per-platform type code.
 */
package com.cc.meow.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.utils.LogUtils;
import com.cc.meow.utils.LoginUtil;
import com.cc.meow.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class LoginManager {

	/**
	 * Stays null until init runs; login and getPlatformInfo both dereference it.
	 */
	public UMSocialService mController;
	private static LoginManager instance;
	
	/**
	 * Creates the shared instance lazily, checking again inside the class lock so that concurrent
	 * first calls build only one object.
	 */
	public static LoginManager getInstance() {
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null)
					instance = new LoginManager();
			}
		}
		return instance;
	}
	
	/**
	 * Calling this again builds a new controller and registers the platform handlers again.
	 */
	public void init(Activity activity){
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		
		//设置新浪、QQ、微信等平台的SSO handler
		configPlatforms(activity);		
	}
	
	/**
	 * 添加各个第三方平台授权
	 */
    private void configPlatforms(Activity context) {
        // 添加新浪SSO授权
        SinaSsoHandler ss = new SinaSsoHandler();
        ss.setTargetUrl("http://sns.whalecloud.com/sina2/callback");
        // The Sina handler is attached through the controller's config, while the QQ, QZone and
        // WeChat handlers below register themselves with addToSocialSDK.
        mController.getConfig().setSsoHandler(ss);
        addQQQZonePlatform(context);
        addWXPlatform(context);
    }
    
    
    private void addQQQZonePlatform(Activity activity) {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,
                appId, appKey);
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
                appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    private void addWXPlatform(Activity context) {
        String appId = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
        wxHandler.addToSocialSDK();

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
        // Uses the same credentials as the chat handler; setToCircle(true) makes this second
        // handler serve the circle target.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }
	
	
	/**
	 * Any exception thrown synchronously by doOauthVerify is logged and not rethrown, so the
	 * caller learns of it only through the log.
	 */
	public void login(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener authListener){
		//要实现授权登录，只要调用doOauthVerify函数即可。 
		try {
			mController.doOauthVerify(activity,platform,authListener);
		} catch (Exception e) {
			LogUtils.showErrorMessage(e);
		}
	}

	/**
	 * Runs the default flow through the singleton: authorize, then fetch the profile once a uid is
	 * returned.
	 */
	public void login(final Activity activity, final SHARE_MEDIA platform){
		System.out.println("-----------");
		LoginManager.getInstance().login(activity, platform, new SocializeListeners.UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA platform) {
				System.out.println("----------4444444444");
				Log.i("登录", LoginManager.class.getSimpleName()+",onStart=platform="+platform);
				ToastUtil.showInfo(activity, "开始授权……");
			}
			
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				System.out.println("----------333333");
				Log.e("登录", LoginManager.class.getSimpleName()+",onError=error="+e.getErrorCode()+",msg="+e.getMessage());
			}
			
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				System.out.println("----------222222222");
				try {
					String uid = value.getString("uid");
					Log.i("登录", LoginManager.class.getSimpleName()+",uid="+uid);
					// A missing or empty uid counts as failed authorization, so the profile is
					// fetched only when a uid is present.
					if (!TextUtils.isEmpty(uid)) {
						ToastUtil.showInfo(activity, "授权成功，正在登录……");
						getPlatformInfo(activity, platform);
					} else {
						ToastUtil.showInfo(activity, "授权失败");
					}
				} catch (Exception e) {
					LogUtils.showErrorMessage(e);
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Log.i("登录", LoginManager.class.getSimpleName()+",onCancel=platform="+platform);
				System.out.println("-----------111");
			}
		});
	}
	
	/**
	 * Goes through the singleton's controller, so init must already have run on that instance.
	 */
	public void getPlatformInfo(final Activity activity,final SHARE_MEDIA platform){
		getInstance().mController.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				Log.i("登录", LoginManager.class.getSimpleName()+",status="+status+",info="+info.toString());
				if (status == 200) {
					 JSONObject jb = new JSONObject(info);
					 System.out.println("--info"+info);
					 Log.i("登录", LoginManager.class.getSimpleName()+",status="+status+",thirhstr="+jb);
					 // Derives the login type: WEIXIN gives 20, QQ gives 40, and any other
					 // platform, e.g. SINA, keeps 30.
					 int type=30;
					if(platform == SHARE_MEDIA.WEIXIN)
						 type=20;
					 else{
						if( platform == SHARE_MEDIA.QQ)
							type=40;
					 }
					 // Sends the whole profile map as a JSON string, with an empty final argument.
					 LoginUtil.loginFirst(activity, type, jb.toString(),"");
				}else {
					// Any status other than 200 only shows this toast, and no app login is
					// attempted.
					ToastUtil.showInfo(activity, "获取用户信息失败");
				}
			}
		} );
	}
}
