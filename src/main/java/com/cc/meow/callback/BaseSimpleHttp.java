/*
 * xUtils request callback that unwraps the server's JSON envelope and sends the result to simpler
 * hooks: onSuccess(String) on success, onFailure(String) on any failure, and onError for status
 * 401. A loading dialog opened in onStart is closed on every exit path. Failure messages are shown
 * before the hook runs, as a toast or an error dialog chosen by alertType and isShowMsgDialog.
 * Subclasses override only the hooks they need.
 */
package com.cc.meow.callback;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.cc.meow.utils.DialogUtils;
import com.cc.meow.utils.StringUtil;
import com.cc.meow.utils.ToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 功能：网络请求回调，解析返回结果 {success, statusCode, message, alertType, data}<br>
 * 成功时onSuccess收到data；失败时onFailure收到message；会员无效时onError；<br>
 * 网络异常时onFailure(HttpException, String)
 */
public class BaseSimpleHttp extends RequestCallBack<String> {
	/**
	 * 会员无效（需要重新登录）
	 */
	private static final int STATUS_NO_MEMBER = 401;

	private Context mContext;
	/**
	 * 请求时是否显示加载框
	 */
	protected boolean isShowDialog;
	/**
	 * 失败时弹出提示框（按钮执行getDialogMessageListener），否则toast
	 */
	private boolean isShowMsgDialog;
	/**
	 * 1：成功时提示返回的message
	 */
	private int successMsg;
	/**
	 * 1：onSuccess收到整个返回结果，0：只收到data
	 */
	private int allResult;

	public BaseSimpleHttp(Context c, boolean isShowDialog, boolean isShowMsgDialog) {
		this(c, isShowDialog, isShowMsgDialog, 0, 0);
	}

	public BaseSimpleHttp(Context c, boolean isShowDialog, boolean isShowMsgDialog, int successMsg, int allResult) {
		this.mContext = c;
		this.isShowDialog = isShowDialog;
		this.isShowMsgDialog = isShowMsgDialog;
		this.successMsg = successMsg;
		this.allResult = allResult;
	}

	@Override
	public void onStart() {
		if (isShowDialog) {
			DialogUtils.showLoading(mContext);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (isShowDialog) {
			DialogUtils.closeDialog();
		}
		JSONObject json = null;
		try {
			// A parse exception is caught so that it falls into the null branch below and reaches
			// onFailure instead of escaping the callback.
			json = JSONObject.parseObject(responseInfo.result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json == null) {
			showMessage("数据异常", 0);
			// Passing a null error makes onFailure skip its network branch and forward this text
			// unchanged.
			onFailure(null, "数据异常");
		} else if (!json.getBooleanValue("success")) {
			String message = json.getString("message");
			showMessage(message, json.getIntValue("alertType"));
			// Only statusCode 401 goes to onError, and by default onError also ends in
			// onFailure(String).
			if (json.getIntValue("statusCode") == STATUS_NO_MEMBER) {
				onError(message);
			} else {
				onFailure(null, message);
			}
		} else {
			if (successMsg == 1) {
				ToastUtil.showInfo(mContext, json.getString("message"));
			}
			try {
				// With allResult 1 the hook gets the raw response text. Otherwise it gets only the
				// data field as a string, which is null when the field is absent.
				onSuccess(allResult == 1 ? responseInfo.result : json.getString("data"));
			} catch (Exception e) {
				// 与上传一样，处理结果出错时按失败处理
				e.printStackTrace();
				showMessage(e.getMessage(), 0);
				onFailure(null, e.getMessage());
			}
		}
	}

	/**
	 * 网络异常（error不为null），或服务器返回失败（error为null，提示已显示）
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		if (error != null) {
			if (isShowDialog) {
				DialogUtils.closeDialog();
			}
			// The library's own message is replaced by a fixed network-error text before the hook
			// sees it.
			msg = "网络异常，请检查网络";
			showMessage(msg, 0);
		}
		onFailure(msg);
	}

	public void onSuccess(String data) throws Exception {
	}

	public void onFailure(String msg) {
	}

	/**
	 * 会员无效，默认同失败
	 */
	public void onError(String msg) {
		onFailure(msg);
	}

	/**
	 * 提示框按钮的点击事件，null只关闭提示框
	 */
	public View.OnClickListener getDialogMessageListener() {
		return null;
	}

	/**
	 * 失败提示：alertType 1 toast，2 提示框，其他按isShowMsgDialog用提示框或toast
	 */
	private void showMessage(String msg, int alertType) {
		if (StringUtil.isNull(msg)) {
			return;
		}
		// alertType 2 forces the dialog and 1 forces a toast. Any other value, such as the 0
		// passed for local errors, follows isShowMsgDialog.
		if (alertType == 2 || (alertType != 1 && isShowMsgDialog)) {
			DialogUtils.closeDialog();
			DialogUtils.showErrorDialog(mContext, msg, getDialogMessageListener(), null);
		} else {
			ToastUtil.showInfo(mContext, msg);
		}
	}
}
