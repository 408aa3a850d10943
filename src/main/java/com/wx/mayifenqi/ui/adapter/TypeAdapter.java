/*
 * Lists TypeBean options as text rows; the holder returns the shared adapter_item layout and, on
 * initData, casts the item and shows its name in tv_item.
 */
package com.wx.mayifenqi.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.andy.fast.ui.adapter.base.BaseInfoAdapter;
import com.andy.fast.ui.adapter.base.BaseInfoViewHolder;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.TypeBean;

public class TypeAdapter extends BaseInfoAdapter<TypeBean> {

    protected TypeAdapter() {
        super(null, null);
    }

    public static class ViewHolder extends BaseInfoViewHolder {
        @BindView(R.id.tv_item) TextView tv_item;

        @Override
        public int getLayout() {
            // This is the same layout the money and time holders return, so all three bind tv_item
            // from it.
            return R.layout.adapter_item;
        }

        @Override
        public void initData(Context context, Object mViewData, int position) {
            bindItem(context, (TypeBean) mViewData,position);
        }

        public void bindItem(Context context, TypeBean typeBean, int position) {
            tv_item.setText(typeBean.getName());

        }
    }
}
