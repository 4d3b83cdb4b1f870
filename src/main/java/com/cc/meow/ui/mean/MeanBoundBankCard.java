/*
 * Lets the user bind a bank card in two steps: look up the bank for a typed card number, then
 * submit the binding. A click on the xianshi label sends the card number, with spaces stripped, to
 * a lookup endpoint, and the reply fills bankname and banknum. A click on boundd then sends those
 * values, the holder name and the card number to the add endpoint. A TextWatcher on the card field
 * regroups the digits into blocks of four as the user types. On a successful binding the bank-card
 * management screen's handler is notified and this screen closes.
 */
package com.cc.meow.ui.mean;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.meow.R;
import com.cc.meow.application.MeowApplication;
import com.cc.meow.callback.BaseSimpleHttp;
import com.cc.meow.manager.HttpManager;
import com.cc.meow.ui.BankCardManagementActivity;
import com.cc.meow.ui.BannerBaseActivity;
import com.cc.meow.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class MeanBoundBankCard extends BannerBaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContextView(R.layout.mean_conversion_1);
		setColumnText("绑定银行卡");
		ViewUtils.inject(this);
		names = MeowApplication.userEntity.getName();
		nametext.setText(names);
		xianshi.setOnClickListener(this);
		cardtext.addTextChangedListener(new TextWatcher() {

			// The lengths before and after the edit are compared in onTextChanged to tell a real
			// length change from a same-length replacement.
			int beforeTextLength = 0;

			int onTextLength = 0;
			// When set, afterTextChanged must reformat the text.
			boolean isChanged = false;

			int location = 0;// 记录光标的位置

			private char[] tempChar;

			private StringBuffer buffer = new StringBuffer();
			// Counts the spaces in the text before the edit, so the number of spaces added by
			// regrouping can be worked out.
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit resets the label and the looked-up bank, so a bank found for an earlier
				// number is neither shown nor bound.
				xianshi.setText("点击获取银行卡");
				bankname = null;
				banknum = null;
				onTextLength = s.length();
				// buffer holds the text after the edit, and beforeTextChanged empties it so it
				// only ever holds one snapshot.
				buffer.append(s.toString());
				// No reformat happens when the length is unchanged, when the text is three
				// characters or shorter, or during the pass caused by the watcher's own setText.
				if (onTextLength == beforeTextLength || onTextLength <= 3
						|| isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				xianshi.setText("点击获取银行卡");
				if (isChanged) {
					location = cardtext.getSelectionEnd();
					int index = 0;
					// Removes every space, and index is not advanced after a deletion so that
					// adjacent spaces are all caught.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// A space goes at each index where index % 5 == 4, which puts one after
						// every four digits: "12345678" becomes "1234 5678", and 16 digits become
						// 19 characters with 3 spaces. No space is added at the end because the
						// loop stops at the buffer length.
						if (index % 5 == 4) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// The cursor moves right by the number of spaces added. For example, typing a
					// fifth digit after "1234" goes from 0 spaces to 1, so the cursor at 5 moves
					// to 6, the end of "1234 5".
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// Keeps the cursor inside the new text before it is placed with setSelection.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// Replacing the text re-enters this watcher, and because isChanged is still
					// true, that nested onTextChanged clears it and skips the reformat, which
					// prevents recursion.
					cardtext.setText(str);
					Editable etable = cardtext.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		});
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@OnClick(R.id.boundd)
	private void onclickboundcard(View v) {
		// The name is read again from the field, so the value shown at click time is the one
		// bound.
		names = nametext.getText().toString().trim();

		if (bankname==null||bankname.equals("") || banknum.equals("")||banknum==null) {
			ToastUtil.showInfo(this, "信息有误,请重新获取");
		} else {
			setBinding(cards, names, banknum, bankname);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xianshi:
			names = nametext.getText().toString().trim();
			// The spaces inserted by the formatter are removed so the lookup gets digits only, and
			// cards is kept for the later binding request.
			cards = cardtext.getText().toString().trim().replace(" ", "");
			if (cards == null || cards.length() <= 0 || cards.equals("")) {
				ToastUtil.showInfo(this,
						getResources().getString(R.string.z_bangding_notcard));
			} else {
				getCardText(names, cards);
			}
			break;
		}
	}

	private String cards;
	private String names;
	private String bankname;
	private String banknum;
	@ViewInject(R.id.card)
	private EditText cardtext;
	@ViewInject(R.id.xianshi)
	private TextView xianshi;
	@ViewInject(R.id.nameq)
	private TextView nametext;
	@ViewInject(R.id.boundd)
	private RelativeLayout bound;

	private void getCardText(final String name, String number) {
		String Cardurl = "utilApi/cardinfo.api?cardnum=" + number;
		HttpManager.get(Cardurl, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				JSONObject dataObject = new JSONObject(data);
				// Setting these fields is what allows the binding click to proceed, and the label
				// shows the bank name found.
				bankname = dataObject.getString("bankname");
				banknum = dataObject.getString("banknum");
				xianshi.setText(bankname);
			}

		});
	}

	/**
	 * The bankname parameter shadows the field, so the encoding below leaves the field's looked-up
	 * value unchanged.
	 */
	private void setBinding(String accountcode, String accountname,
			String bankcode, String bankname) {
		try {
			// The holder name and bank name are URL-encoded for the query string, while the card
			// number and bank code are sent as they are.
			accountname = URLEncoder.encode(accountname, "utf-8");
			bankname = URLEncoder.encode(bankname, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// cardtype is fixed at 30 for every binding sent from this screen.
		String Bindingurl = "bankCardApi/add.api?accountcode=" + accountcode
				+ "&accountname=" + accountname + "&bankcode=" + bankcode
				+ "&cardtype=30" + "&bankname=" + bankname;
		HttpManager.get(Bindingurl, new BaseSimpleHttp(this, true, false) {
			@Override
			public void onSuccess(String data) throws Exception {
				super.onSuccess(data);
				// BankCardManagementActivity, once opened, is told through its handler (mark = 1)
				// before this screen closes.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("mark", 1);
				msg.setData(b);
				// The static handler is checked for null, so the message is only sent when that
				// screen has set one.
				if (BankCardManagementActivity.ManageMentCardHandler != null) {
					BankCardManagementActivity.ManageMentCardHandler.sendMessage(msg);
				}
				ToastUtil.showInfo(MeanBoundBankCard.this,
						R.string.z_bangding_success);

				finish();
			}
		});
	}

}
