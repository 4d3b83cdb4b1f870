package com.cc.meow.adapter;

import android.widget.BaseAdapter;

/**
 * 会员标签适配器。TagMemberListAdaapter 只声明了这个类型的字段，没有用到它。
 */
public abstract class TagMemberAdapter extends BaseAdapter {
}
