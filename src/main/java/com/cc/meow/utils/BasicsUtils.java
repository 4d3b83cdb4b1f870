/*
 * Startup helpers that check for an app upgrade and for server configuration, then hand off to the
 * main screen. checkUpdate seeds a stored data-version timestamp from an asset on first run, and
 * check sends it to the server. The reply may open an upgrade dialog driven by the Umeng update
 * agent; otherwise, or once the user chooses, exeSysTodo saves member and system settings to
 * SharedPreferences. If the reply flags dictionary data, synBasicsData pulls it page by page into
 * the local database off the main thread, and only after the last page does intoMainAct open
 * MainActivity and the timestamp get refreshed. The passed Activity is finished when MainActivity
 * opens and when a forced upgrade is declined or cancelled.
 */
package com.cc.meow.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.AppUpdateEntity;
import com.cc.meow.entity.BasicsDataEntity;
import com.cc.meow.manager.AppManager;
import com.cc.meow.manager.DBManager;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.MainActivity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 方法工具类
 */
public class BasicsUtils {
	/**
	 * Preferences key for the data-version timestamp sent to the server; it is seeded from an
	 * asset and replaced with the current time after a full dictionary sync.
	 */
	public final static String SP_KEY_LTIME = "ltime";
	/**
	 * 获取版本名称
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context){
		// Stays null if the package lookup fails.
		String versionName = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			versionName = info.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	} 
	
	/**
	 * 获取版本编码code
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context){
		// Falls back to 0 if the package lookup fails.
		int versionCode = 0;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode= info.versionCode;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	/**
	 * 检查设置和数据更新
	 * @param context
	 */
	public static void checkUpdate(Activity context){
		// The flag is set only after the asset has been read and stored, so a failed read leaves
		// it false and seeding is tried again on the next call.
		boolean isBasicsData=SharedPreferencesUtils.getBooleanDate("isBasicsData");
		if(!isBasicsData){
			try {
				InputStream in = context.getAssets().open("basedata_update");
				String ltime = OtherUtils.inStream2String(in);
				SharedPreferencesUtils.setStringDate(SP_KEY_LTIME, ltime);
				SharedPreferencesUtils.setBooleanDate("isBasicsData", true);
			} catch (IOException e1) {
				e1.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs whether or not the seeding succeeded.
		check(context);
	}
	
	/**
	 * 检查app和数据更新
	 * @param context
	 */
	private static void check(final Activity context){
		String ltime=SharedPreferencesUtils.getStringDate(SP_KEY_LTIME);
    	try {
			//对参数进行URL编码
			ltime=URLEncoder.encode(ltime, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The encoded timestamp fills the format slot of CHECK_UPDATE_URL.
		String url=String.format(GlobalURL.CHECK_UPDATE_URL,ltime);
		HttpManager.get(url,new BaseSimpleHttp(context, false, true){
			@Override
			public void onSuccess(String data_back) throws Exception {
				super.onSuccess(data_back);
				final JSONObject json=JSONObject.parseObject(data_back);
				final AppUpdateEntity appEntity=json.getObject("appversion",AppUpdateEntity.class);
				// Only isneedupgrade 1 opens the dialog. A poptype of 20 marks a forced upgrade,
				// and any other value a reminder the user may skip.
				if(appEntity.getIsneedupgrade()==1){//需要更新
					// Created on the thread running onSuccess, so the failure toast below is
					// posted back to that thread instead of being shown from the download
					// callback.
					final Handler handler = new Handler();
					// The server marks line breaks as ^n, so a^nb is shown as a on one line and b
					// on the next.
					String content=appEntity.getSdesc().replace("^n", "\n");
					Dialog dl=DialogUtils.showDialog(context, content, appEntity.getPopmessage(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final ProgressDialog waitDl;
							// Forced upgrade: a progress dialog shows the download state, and
							// cancelling it finishes the activity, which ends startup.
							if(appEntity.getPoptype()==20){//必须更新
								waitDl = ProgressDialog.show(context, null, "准备下载更新包...");
								waitDl.setCancelable(true);
								waitDl.setOnCancelListener(new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										context.finish();
									}
								});
							}else{//提醒更新
								waitDl = null;
								// Reminder: startup goes on at once while the download runs
								// without a progress dialog.
								exeSysTodo(context, json);
							}
							
							// Auto popup is turned off so Umeng shows no dialog of its own; in the
							// listener, status 0 is the only one that starts a download.
							UmengUpdateAgent.setUpdateAutoPopup(false);
							UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
								@Override
								public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
									switch (updateStatus) {
										case 0: 
											UmengUpdateAgent.startDownload(context, updateInfo);
											break;
									}
								}
							});

							UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
								@Override
								public void OnDownloadEnd(int result,String file) {
									// A result of 1 installs the downloaded file, and any other
									// result shows the toast. A forced upgrade finishes the
									// activity in both cases.
									if(result == 1){
										UmengUpdateAgent.startInstall(context, new File(file));
									} else{
										handler.post(new Runnable(){
											@Override
											public void run() {
												Toast.makeText(context, "更新包下载失败，可能是网络环境不稳定", Toast.LENGTH_LONG).show();
											}
										});
									}
									if(appEntity.getPoptype()==20){
										context.finish();
									}
								}
								@Override
								public void OnDownloadStart() {
									// waitDl is null in reminder mode, so progress messages are
									// dropped there.
									if(waitDl!=null){
										waitDl.setMessage("开始下载更新包...");	
									}
								}
								@Override
								public void OnDownloadUpdate(int bf) {
									if(waitDl!=null){
										waitDl.setMessage("更新包下载中..."+bf+"%");	
									}
								}
							});
							
							// The listeners are registered before update is called, so they
							// receive its result.
							UmengUpdateAgent.update(context);
						}
					}, "立即更新", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Declining a forced upgrade closes the activity; declining a reminder
							// continues startup.
							if(appEntity.getPoptype()==20){//必须更新
								context.finish();
							}else{
								exeSysTodo(context, json);
							}
						}
					},"暂不更新");
					if(appEntity.getPoptype()==20){
						// The back key cannot dismiss the forced dialog, so only its two buttons
						// decide.
						dl.setCancelable(false);
					}else{
						// Dismissing a reminder counts as declining it.
						dl.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								exeSysTodo(context, json);
							}
						});
					}				
				}else{//不需要更新
					exeSysTodo(context, json);
				}
			}

			@Override
			public View.OnClickListener getDialogMessageListener() {
				// Returned to BaseSimpleHttp; the activity is finished whenever that class invokes
				// this listener.
				return new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.finish();
					}
				};
			}
		});
	}
	
	/**
	 * Settings are saved before the branch, so they are stored whether or not a dictionary sync
	 * follows. A datadict of 1 requests the sync, and any other value goes straight to the main
	 * screen.
	 */
	static void exeSysTodo(Activity context,JSONObject json){
		saveUserConfigure(json.getJSONArray("memberset"));
		saveSysConfigure(json.getJSONArray("systemset"));
		if(json.getIntValue("datadict")==1){
			synBasicsData(context);
		}else{
			intoMainAct(context);
		}
	}
	
	/**
	 * 存储用户配置
	 * @param array
	 */
	private static void saveUserConfigure(JSONArray array){
		if(array==null ||array.size()<=0){
			return;
		}
		int size=array.size();
		for(int i=0;i<size;i++){
			JSONObject obj=array.getJSONObject(i);
			// Each entry is stored under its code, so if codes repeat, the last entry wins.
			SharedPreferencesUtils.setStringDate(obj.getString("code"), obj.getString("storevalue"));
		}
	}
	
	/**
	 * 存储系统配置
	 * @param array
	 */
	private static void saveSysConfigure(JSONArray array){
		if(array==null ||array.size()<=0){
			return;
		}
		int size=array.size();
		for(int i=0;i<size;i++){
			JSONObject obj=array.getJSONObject(i);
			// The two values are joined with a double quote: storevalue 1 and defaultvalue 0 are
			// stored as 1"0.
			String value=obj.getString("storevalue")+"\""+obj.getString("defaultvalue");
			SharedPreferencesUtils.setStringDate(obj.getString("code"), value);
		}
	}

	/**
	 * 数据同步
	 */
	public static void synBasicsData(final Activity context){
		// Paging starts at page 1, and initBasicData requests each later page.
		synBasicsData(context, 1);
	}

	/**
	 * 同步第 pagenum 页，入库后还有下一页就接着取
	 */
	private static void synBasicsData(final Activity context, int pagenum){
		String ltime=SharedPreferencesUtils.getStringDate(SP_KEY_LTIME);
    	try {
			//对参数进行URL编码
			ltime=URLEncoder.encode(ltime, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	// The %d slot takes the int page number; the timestamp fills dataversion.
    	String url=String.format("utilApi/syncDictData.api?dataversion=%s&pagenum=%d",ltime,pagenum);
		HttpManager.get(url,new BaseSimpleHttp(context, false, true){
			@Override
			public void onSuccess(final String data) throws Exception {
				super.onSuccess(data);
				// Parsing and database writes run on the shared load pool instead of the callback
				// thread, and the next page request is also made from there.
				AppManager.getInstance().getLoadThreadPool().execute(new Runnable() {
					@Override
					public void run() {
						//解析数据入库
						initBasicData(context, data);
					}
				});
			}

			@Override
			public View.OnClickListener getDialogMessageListener() {
				return new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.finish();
					}
				};
			}
		});
	}
	
	/**
	 * 记载完数据之后,解析数据入库
	 * @param data
	 */
	public static void initBasicData(Activity context,String data){
		JSONObject json=JSONObject.parseObject(data);
		List<BasicsDataEntity> list=JSONObject.parseArray(
		json.getString("data"), BasicsDataEntity.class);
		if(list!=null && list.size()>0){
			for(BasicsDataEntity entity:list){
				try {
					// Any stored row with the same pkid is deleted first. The incoming entity is
					// then saved only if its status is non-zero, so status 0 acts as a removal.
					BasicsDataEntity tmpEntity=DBManager.getDB().findFirst(
							Selector.from(BasicsDataEntity.class).where("pkid", "=", entity.getPkid()));
					if(tmpEntity!=null){
						DBManager.getDB().delete(tmpEntity);
					}
					if(entity.getStatus()!=0){
						DBManager.getDB().saveOrUpdate(entity);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		// 版本在最后一页入库后才更新，前面的页都按原版本取
		if(json.getIntValue("pagenum")<json.getIntValue("totalpage")){
			synBasicsData(context, json.getIntValue("pagenum")+1);
			return;
		}
		// intoMainAct only starts a thread, so the timestamp below is written while that thread is
		// still waiting.
		intoMainAct(context);
		SharedPreferencesUtils.setStringDate(SP_KEY_LTIME,ConvertUtils.getDataTimeString(System.currentTimeMillis()));
	}
	private static void intoMainAct(final Activity context){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Waits until at least one second has passed since LoginUtil.dTime, sleeping a
				// full second between checks. If dTime was 300 ms ago, one sleep brings the gap to
				// 1300 ms and the loop ends.
				while (System.currentTimeMillis() - LoginUtil.dTime < 1000) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				DialogUtils.closeDialog();
				// The calling activity is finished right after MainActivity is started.
				IntentUtils.goTo(context, MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
				context.finish();
			}
		}).start();
	}
	
}
