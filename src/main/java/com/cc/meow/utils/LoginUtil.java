/*
 * Runs the two-step login and the user-data refresh. Each step posts to a server through
 * HttpManager.post with a BaseSimpleHttp callback, then stores the result in static fields of
 * MeowApplication and in SharedPreferencesUtils. loginFirst sends the login type, third-party ID
 * and SMS code, then reads unionid, sex and isnew and sets the JPush alias. A new user goes on to
 * InitMemberActivity; anyone else goes on to loginSecond. loginSecond loads the full UserEntity
 * and checks for an app update. updateUserInfo refreshes that entity and retries on failure, using
 * the static counter shared by every call.
 */
package com.cc.meow.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.entity.UserEntity;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.InitMemberActivity;
import com.cc.meow.ui.LoginActivity;

import java.util.Set;

public class LoginUtil {
    /**
     * Wall-clock time in milliseconds of the last loginSecond that parsed a user; this class only
     * writes it.
     */
    public static long dTime=0;
    /** 更新用户信息连续失败的次数 */
    private static int updateFailCount=0;

    //更新用户信息数据，失败时隔几秒重新请求，最多 3 次
    public static void updateUserInfo(final Context c) {
        String url = GlobalURL.VIP_HEXIN_URL;
        HttpManager.post(url, new BaseSimpleHttp(c,false,false) {
            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                // A body that parses to null is sent to onFailure, so it is retried like a network
                // failure.
                UserEntity user = JSONObject.parseObject(data, UserEntity.class);
                if (user != null) {
                    // Resetting here gives a later run of failures its own 3 retries.
                    updateFailCount = 0;
                    MeowApplication.userEntity = user;
                } else {
                    onFailure("获取用户数据失败");
                }
            }

            @Override
            public void onFailure(String ermsg) {
                super.onFailure(ermsg);
                // Every failure, including an unparseable body, posts the same request again
                // after 3 s, at most 3 times in a row.
                if (++updateFailCount <= 3) {
                    // The counter is incremented before the check, so failures 1, 2 and 3 each
                    // schedule a retry and the 4th does not: at most 4 requests in a row. It is
                    // reset only by a parsed success, so after that, new calls get no retry until
                    // one succeeds.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry runs on the main thread through the main Looper, reuses
                            // the same Context, and holds it for the 3 s delay.
                            updateUserInfo(c);
                        }
                    }, 3000);
                }
            }
        });
    }

    public static void loginSecond(final Activity activity, String unionid){
        //进入二次登录功能
        HttpManager.post(GlobalURL.GET_USER_DATA_URL, new BaseSimpleHttp(activity,false,false) {

            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);
                // The result is assigned before the null check, so a null parse also clears the
                // previously stored user before onFailure runs.
                MeowApplication.userEntity = JSONObject.parseObject(data, UserEntity.class);

                if (MeowApplication.userEntity != null) {
                    MeowApplication.sex = MeowApplication.userEntity.getSex();

                    dTime=System.currentTimeMillis();

                    // The update check starts only once a user entity has been loaded.
                    BasicsUtils.checkUpdate(activity);

                    // Uses the same "sex" key that loginFirst writes.
                    SharedPreferencesUtils.setIntDate("sex", MeowApplication.sex);

                } else {
                    onFailure("登录失败");
                }
            }

            @Override
            public View.OnClickListener getDialogMessageListener() {
                // Clicking the message view given to BaseSimpleHttp closes the calling activity.
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                };
            }

            @Override
            public void onFailure(String ermsg) {
                super.onFailure(ermsg);

                // On failure the dialog is closed and the activity finished, without opening
                // another screen.
                DialogUtils.closeDialog();
                activity.finish();
            }

            @Override
            public void onError(String ermsg) {
                super.onError(ermsg);
                // On error the login screen is started before this activity is finished, so the
                // user lands back on LoginActivity.
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                DialogUtils.closeDialog();
                activity.finish();
            }

        }
                , "longitude", String.valueOf(MeowApplication.longitude)//经度
                , "latitude", String.valueOf(MeowApplication.latitude)//纬度
                , "sysversion", DeviceUtils.getSystemVer()//系统版本号
                , "equipmenttype", DeviceUtils.getDeviceModel()//设备类型
                , "equipmentcode", DeviceUtils.getDeviceIMEI(activity)//设备识别码
        );
    }

    /**
     * Posts type, thirdstr and verifycode. A null body, unparseable JSON or a missing unionid all
     * end in onFailure("登录失败").
     */
    public static void loginFirst(final Activity activity, int type, String thirdstr, String verifycode){
        //进入第一次登录
        HttpManager.post(GlobalURL.LOGIN_USER_URL, new BaseSimpleHttp(activity,false,false) {

            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);

                if (data!=null){
                    JSONObject json=JSONObject.parseObject(data);
                    if (json!=null){
                        final String unionid=json.getString("unionid");//会员标识
                        String membercode=json.getString("membercode");//会员编码
                        // The alias is set only when membercode is present, and its value is
                        // unionid. The callback only logs the status code.
                        if (membercode!=null){
                            JPushInterface.setAlias(activity, unionid, new TagAliasCallback() {
                                @Override
                                public void gotResult(int st, String alias, Set<String> tags) {
                                    Log.d("jpush", "setAlias st:" + st);
                                }
                            });
                        }
                        if (unionid!=null){

                            String ssex=json.getString("sex");
                            MeowApplication.unionid=unionid;
                            if (!StringUtil.isNull(ssex)){
                                // A non-empty sex that is not numeric makes Integer.valueOf throw
                                // out of onSuccess.
                                int sex=Integer.valueOf(ssex);
                                MeowApplication.sex=sex;
                                SharedPreferencesUtils.setIntDate("sex", sex);
                            }
                            SharedPreferencesUtils.setStringDate("unionid", unionid);

                            // getBooleanValue gives false when isnew is absent, so such a response
                            // takes the loginSecond path.
                            boolean isnew=json.getBooleanValue("isnew");
                            SharedPreferencesUtils.setBooleanDate("isnew", isnew);

                            // A new user is sent to InitMemberActivity in a new task and this
                            // activity is closed. An existing user continues to loginSecond with
                            // the same activity.
                            if (isnew){//如果是新用户
                                IntentUtils.goTo(activity, InitMemberActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK);
                                DialogUtils.closeDialog();
                                activity.finish();
                            }else {

                                //进入二次登录功能

                                loginSecond(activity,unionid);
                            }

                            // Returning here keeps a successful response from reaching the
                            // onFailure call below.
                            return;
                        }
                    }

                }

                onFailure("登录失败");
            }

            @Override
            public void onFailure(String ermsg) {
                super.onFailure(ermsg);
                // Unlike loginSecond, failure only closes the dialog and leaves the activity open
                // for another attempt.
                DialogUtils.closeDialog();
            }
        }
                , "type", String.valueOf(type)
                , "thirdstr", thirdstr//第三方ID
                , "verifycode", verifycode//短信验证码
        );
    }
}
