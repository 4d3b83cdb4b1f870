/*
 * Login screen offering phone plus verification code, or third-party sign-in through WeChat, QQ
 * and Sina Weibo; every path ends in LoginUtil.loginFirst with a numeric login type. onCreate
 * injects views, initialises ShareSDK and LoginManager, clears the stored user, and hides buttons
 * for apps that are not installed. Requesting a code stores the server's reply in verifyCodeSecret
 * and starts a countdown that drives the code button through handler. Third-party callbacks post
 * their results to loghander, so the follow-up runs on the main thread.
 */
package com.cc.meow.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.cc.meow.R;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.constant.GlobalURL;
import com.cc.meow.utils.DictUtil;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.manager.LoginManager;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.HandlerUtils;
import com.cc.meow.utils.LoginUtil;
import com.cc.meow.utils.SharedPreferencesUtils;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.utils.ToastUtil;
import com.cc.meow.utils.VerifyUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;

/**
 * 登录界面
 *
 */
public class LoginActivity extends BannerBaseActivity implements
        View.OnClickListener, PlatformActionListener {
    /**
     * Message codes posted to loghander from the ShareSDK callbacks.
     */
    private final static int MSG_AUTH_CANCEL = 2;
    private final static int MSG_AUTH_ERROR = 3;
    private final static int MSG_AUTH_COMPLETE = 4;
    @ViewInject(R.id.yuyin_ver_code)
    View yuYinBT;
    @ViewInject(R.id.login_btn)
    View loginBT;
    @ViewInject(R.id.get_verCode)
    Button verCodeBT;
    // 手机号码
    @ViewInject(R.id.register_user_telephone)
    private EditText et_tel;
    // 验证码
    @ViewInject(R.id.user_verCode)
    private EditText et_verifyCode;
    // 微信登录
    @ViewInject(R.id.weixin_login)
    View weiXinBT;

    @ViewInject(R.id.xinlang_login)
    View sinaBT;
    // QQ登录
    @ViewInject(R.id.qq_login)
    View qqBT;
    private String verifyCodeSecret = "";// 获取验证码时后台的应答，非空表示验证码已发出（验证码由后台在登录时核对）
    private loginHader loghander;
    /**
     * Login type for third-party sign-in: 20 for WeChat, 40 for QQ and 30 for Sina Weibo. It stays
     * -1 until an authorisation completes.
     */
    private int type = -1;

    // 验证码按钮倒计时：1 更新秒数，2 恢复按钮
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    verCodeBT.setText(msg.arg1 + "s");
                    break;
                case 2:
                    verCodeBT.setText("重新获取");
                    verCodeBT.setClickable(true);
                    yuYinBT.setClickable(true);
                    verCodeBT.setTextColor(getResources().getColor(R.color.txt_color_07));
                    verCodeBT.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_code_fillet_drawable_1));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContextView(R.layout.login_layout);
        setColumnText(R.string.login_pager_title_name);
        ViewUtils.inject(this);
        ShareSDK.initSDK(this.context);
        loghander = new loginHader();
        // Clearing runs on every creation, before any login attempt, so each attempt starts
        // without stored user data.
        SharedPreferencesUtils.clearUser();

        findViewById(R.id.banner_Base_activity_head_return_view).setVisibility(View.GONE);


        // LoginManager is initialised with this activity before onActivityResult reads its
        // mController for SSO results.
        LoginManager.getInstance().init(this);
        threApp();
        initListener();
    }

    private void initListener() {
        verCodeBT.setOnClickListener(this);
        yuYinBT.setOnClickListener(this);
        loginBT.setOnClickListener(this);
        qqBT.setOnClickListener(this);
        weiXinBT.setOnClickListener(this);
        sinaBT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, including the third-party buttons, which ignore
        // them.
        String tel = et_tel.getText().toString();
        String verifyCode = et_verifyCode.getText().toString();
        switch (v.getId()) {
            case R.id.get_verCode:// 获取验证码
                if (StringUtil.isNull(tel)) {
                    ToastUtil.showInfo(LoginActivity.this, R.string.mobile_input_empty);
                } else if (!VerifyUtil.isMobile(tel)) {
                    ToastUtil.showInfo(LoginActivity.this, R.string.z_login_phone_number);
                } else {
                    // The second argument selects delivery: 1 for a text code here, 2 for the
                    // voice code below.
                    getPhoneCode(tel, 1);
                    ToastUtil.showInfo(context, R.string.z_login_phone_wait);
                }
                break;
            case R.id.yuyin_ver_code:// 获取语音验证码
                if (StringUtil.isNull(tel)) {
                    ToastUtil.showInfo(LoginActivity.this, R.string.mobile_input_empty);
                } else if (!VerifyUtil.isMobile(tel)) {
                    ToastUtil.showInfo(LoginActivity.this, R.string.z_login_phone_number);
                } else {
                    getPhoneCode(tel, 2);
                    ToastUtil.showInfo(context, R.string.z_login_phone_wait);
                }
                break;

            case R.id.login_btn:// 登录按钮
                // A phone login needs a four-character code that Obj2Int does not map to the
                // fallback -1; for example "123" fails the length test and gets the code-format
                // toast.
                if (StringUtil.isNulls(tel)) {
                    ToastUtil.showInfo(LoginActivity.this, R.string.z_login_phone_number);
                } else if (StringUtil.isNulls(verifyCode)) {
                    ToastUtil.showInfo(LoginActivity.this, R.string.z_login_code_null);
                } else if (verifyCode.length() == 4 && StringUtil.Obj2Int(verifyCode, -1) != -1) {
                    if ("www.catapp.example".contains("catapp")) {
                        if (!StringUtil.isNulls(tel) && tel.startsWith("107")) {
                            DialogUtils.showLoading(context);
                            LoginUtil.loginFirst(LoginActivity.this, 10, tel, verifyCode);
                            break;
                        }
                    } else {
                        if (!StringUtil.isNulls(tel) && tel.startsWith("128")) {
                            DialogUtils.showLoading(context);
                            LoginUtil.loginFirst(LoginActivity.this, 10, tel, verifyCode);
                            break;
                        }
                    }
                    // On the normal path the number must be a valid mobile, and the code is
                    // submitted only after a code request has filled verifyCodeSecret; otherwise a
                    // toast asks the user to request a new code.
                    if (!VerifyUtil.isMobile(tel)) {

                        ToastUtil.showInfo(LoginActivity.this, R.string.z_login_phone_number);
                    } else {
                        if (!StringUtil.isNulls(verifyCodeSecret)) {
                            DialogUtils.showLoading(context);
                            // Type 10 marks a phone login.
                            LoginUtil.loginFirst(LoginActivity.this, 10, tel, verifyCode);
                            ToastUtil.showInfo(LoginActivity.this, R.string.z_login_logining);
                        } else {
                            ToastUtil.showInfo(LoginActivity.this, "无效验证码，请重新获取");
                        }
                    }
                } else {
                    ToastUtil.showInfo(LoginActivity.this, R.string.z_login_code_number);
                }
                break;

            case R.id.weixin_login:

                // 微信登录授权
                DialogUtils.showLoading(LoginActivity.this);
                // On cancel or error, loghander closes this loading dialog; on completion it is
                // left open while loginFirst runs.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                ToastUtil.showInfo(LoginActivity.this, R.string.z_access_rights);
                break;

            case R.id.qq_login:

                // qq登录授权
                DialogUtils.showLoading(LoginActivity.this);
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                authorize(qzone);
                ToastUtil.showInfo(LoginActivity.this, R.string.z_access_rights);
                break;
            case R.id.xinlang_login:

                // 新浪微博登录授权
                DialogUtils.showLoading(LoginActivity.this);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina);
                ToastUtil.showInfo(LoginActivity.this, R.string.z_access_rights);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = LoginManager.getInstance().mController.getConfig().getSsoHandler(requestCode);
        // The SSO handler registered for this request code, if any, receives the result before
        // super does, so LoginManager's social login can finish.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /*
     * 获取手机验证码
     *
     * 参数：@phoneNumber 手机号码
     */
    private void getPhoneCode(String phoneNumber, int type) {
        // The phone number, the delivery type and a fixed login usetype go in an appended query
        // string. The type parameter shadows the field of the same name, so the field is untouched
        // here.
        HttpManager.get(GlobalURL.GET_PHONE_CODE_URL, new BaseSimpleHttp(LoginActivity.this, true, true) {

            @Override
            public void onSuccess(String data) throws Exception {
                super.onSuccess(data);

                // A non-null reply is stored; the login click later also requires it to be
                // non-empty.
                if (data != null) {

                    verifyCodeSecret = data;

                    // Both code buttons are disabled during the countdown, so no second request
                    // can start until message 2 restores them.
                    verCodeBT.setClickable(false);
                    yuYinBT.setClickable(false);
                    verCodeBT.setTextColor(getResources().getColor(R.color.txt_color_01));
                    verCodeBT.setBackgroundDrawable(getResources().getDrawable(R.drawable.phone_code_fillet_drawable_2));
                    // Counts from 20 down to 0 with a one-second sleep after each post: 21 ticks
                    // over about 21 seconds, then message 2. An interrupt is printed and the loop
                    // continues.
                    new Thread() {
                        public void run() {
                            for (int i = 20; i >= 0; i--) {
                                HandlerUtils.send(handler, 1, i);
                                try {
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            HandlerUtils.sendEmpty(handler, 2);
                        }
                    }.start();

                }
            }

            @Override
            public void onFailure(String ermsg) {
                super.onFailure(ermsg);

            }
        }, String.format("?tel=%s&type=%d&usetype=%s", phoneNumber, type, DictUtil.TEL_VERIFY_USETYPE.DENG_LU.getValue()));
    }


    private void authorize(Platform plat) {
        // The listener is set before showUser so the results reach this activity; showUser(null)
        // requests the current user's info, which comes back as ACTION_USER_INFOR.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only the user-info action matters; cancels of other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {

            loghander.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        // Results are packed into a Message and posted to loghander instead of being acted on
        // here, so the login step runs on the main thread.
        if (action == Platform.ACTION_USER_INFOR) {
            PlatformDb platDB = platform.getDb();// 获取平台数据DB

            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            // Each platform's map is topped up from its PlatformDb: QQ gets uid, WeChat gets
            // access_token, and Sina gets both, with status and created_at removed first. The JSON
            // sent to loginFirst therefore carries the token or user id.
            if (platform.getName().equals(QZone.NAME)) {
                res.put("uid", platDB.getUserId());

            }
            if (platform.getName().equals(Wechat.NAME)) {
                res.put("access_token", platDB.getToken());
            }
            if (platform.getName().equals(SinaWeibo.NAME)) {
                res.remove("status");
                res.remove("created_at");
                res.put("access_token", platDB.getToken());
                res.put("uid", platDB.getUserId());
            }
            // The platform name travels with the map so the handler can choose the login type.
            msg.obj = new Object[]{platform.getName(), res};

            loghander.sendMessage(msg);
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            loghander.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // The stack trace is printed for every error, not only for user-info errors.
        throwable.printStackTrace();
    }

    /**
     * Hides the Sina Weibo and WeChat buttons when their client app is not valid on the device;
     * the QQ button is always shown.
     */
    private void threApp() {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform Wecplatform = ShareSDK.getPlatform(Wechat.NAME);
        if (!platform.isClientValid()) {
            sinaBT.setVisibility(View.GONE);
        }
        if (!Wecplatform.isClientValid()) {
            weiXinBT.setVisibility(View.GONE);
        }
    }

    /**
     * Built with the no-argument constructor in onCreate, so it handles messages on the main
     * thread.
     */
    class loginHader extends Handler {
        public loginHader() {
        }

        public loginHader(Looper looper) {
            super(looper);
        }

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Cancel and error both close the loading dialog and show the same failure toast.
                case MSG_AUTH_CANCEL: {
                    DialogUtils.closeDialog();

                    ToastUtil.showInfo(LoginActivity.this, R.string.z_access_failure);
                }
                break;
                case MSG_AUTH_ERROR: {
                    DialogUtils.closeDialog();
                    ToastUtil.showInfo(LoginActivity.this, R.string.z_access_failure);
                }
                break;
                case MSG_AUTH_COMPLETE: {


                    Object[] objs = (Object[]) msg.obj;

                    // objs holds the platform name at index 0 and the updated user map at index 1,
                    // as built in onComplete.
                    HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                    String name = (String) objs[0];
                    System.out.println("--name" + name);
                    // The name maps to a type: WeChat 20, QQ 40, Sina Weibo 30. The user map is
                    // then sent as JSON in place of a phone number, with an empty code.
                    if (name.equals(Wechat.NAME)) {
                        type = 20;
                    }
                    if (name.equals(QZone.NAME)) {
                        type = 40;
                    }
                    if (name.equals(SinaWeibo.NAME)) {
                        type = 30;
                    }

                    LoginUtil.loginFirst(LoginActivity.this, type, JSON.toJSON(res).toString(), "");

                }
                break;

            }
        }
    }
}
