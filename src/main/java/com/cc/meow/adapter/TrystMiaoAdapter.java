/*
 * Binds TrystMiaoEntity rows through HolderDefAdapter, supplying the row layout and a
 * TrystMiaoHolderView that wraps each inflated view. Extra constructor objects go straight to the
 * base class.
 */
package com.cc.meow.adapter;

import android.content.Context;
import android.view.View;

import com.cc.meow.R;
import com.cc.meow.adapter.holder.BaseViewHolder;
import com.cc.meow.adapter.holder.TrystMiaoHolderView;
import com.cc.meow.entity.TrystMiaoEntity;

import java.util.List;

public class TrystMiaoAdapter extends HolderDefAdapter<TrystMiaoEntity> {

    public TrystMiaoAdapter(Context context, List<TrystMiaoEntity> list,
                            Object... objects) {
        super(context, list, objects);
    }

    /**
     * Called with the row view inflated from getLayoutRes; a new holder is built for that view.
     */
    @Override
    protected BaseViewHolder<TrystMiaoEntity> getHolderView(View convertView) {
        return new TrystMiaoHolderView(convertView);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.member_top_item_list_item;
    }
}
