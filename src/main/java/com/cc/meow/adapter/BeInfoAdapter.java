package com.cc.meow.adapter;

import android.widget.BaseAdapter;

/**
 * 会员资料页的列表适配器。MemberInfoActivity 只声明了这个类型的字段，没有用到它。
 */
public abstract class BeInfoAdapter extends BaseAdapter {
}
