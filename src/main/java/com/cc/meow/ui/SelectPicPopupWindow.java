/*
 * Bottom popup built from the miao_bg_dialog_item layout, with one pick button and one cancel
 * button. The caller's listener handles the pick button and an optional text replaces its label,
 * while cancel only dismisses the popup.
 */
package com.cc.meow.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cc.meow.R;

public class SelectPicPopupWindow extends BottomPopupWindow {

    private Button btn_pick_photo, btn_cancel;

    private View mMenuView;

    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick,
                                String text) {
        super(LayoutInflater.from(context).inflate(
                R.layout.miao_bg_dialog_item, null));
        mMenuView = getContentView();
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_pick_photo.setOnClickListener(itemsOnClick);
        // A null text keeps the label set in the layout.
        if (text != null) {
            btn_pick_photo.setText(text);
        }
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
