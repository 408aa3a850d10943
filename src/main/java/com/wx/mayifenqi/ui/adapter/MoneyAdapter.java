/*
 * Lists MoneyBean options as single-line text rows. Each holder supplies its layout and writes the
 * bean's name into tv_item when the base adapter calls initData.
 */
package com.wx.mayifenqi.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;

import com.andy.fast.ui.adapter.base.BaseInfoAdapter;
import com.andy.fast.ui.adapter.base.BaseInfoViewHolder;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.MoneyBean;

public class MoneyAdapter extends BaseInfoAdapter<MoneyBean>{

    /**
     * Protected, so only this package or subclasses can create it.
     */
    protected MoneyAdapter() {
        super(null, null);
    }

    public static class ViewHolder extends BaseInfoViewHolder {
        @BindView(R.id.tv_item) TextView tv_item;
        @Override
        public int getLayout() {
            return R.layout.adapter_item;
        }

        @Override
        public void initData(Context context, Object mViewData, int position) {
            // Items must be MoneyBean, or the cast throws ClassCastException.
            bindItem(context, (MoneyBean) mViewData,position);
        }

        public void bindItem(Context context, MoneyBean moneyBean, int position) {
            tv_item.setText(moneyBean.getName());

        }
    }
}
