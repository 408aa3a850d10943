/*
 * Displays menu entries as cells with an icon and a name. The base adapter creates holders through
 * the given ViewHolderCreator and passes each MenuItem to initData, which forwards it to bindItem.
 */
package com.wx.mayifenqi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.andy.fast.ui.adapter.base.BaseRecyclerViewAdapter;
import com.andy.fast.ui.adapter.base.BaseRecyclerViewHolder;
import com.andy.fast.ui.adapter.base.OnItemClickListener;
import com.andy.fast.ui.adapter.base.ViewHolderCreator;
import com.andy.fast.widget.RectangleLayout;
import com.wx.mayifenqi.R;
import com.wx.mayifenqi.bean.MenuItem;
import com.wx.mayifenqi.util.ImageLoader;

import java.util.List;

public class MenuItemAdapter extends BaseRecyclerViewAdapter<MenuItem> {

    public MenuItemAdapter(Context context, List<MenuItem> data, ViewHolderCreator creator) {
        super(context, data, creator);
    }


    public static class ViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.iv_pic) ImageView iv_pic;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.rl_view) RectangleLayout rl_view;

        /**
         * Holds no state beyond the bound views; the click listener is handed straight to the base
         * holder.
         */
        public ViewHolder(Context context, int layoutId, ViewGroup root, OnItemClickListener<MenuItem> onItemClickListener) {
            super(context, layoutId, root, onItemClickListener);
        }

        @Override
        public void initData(Context context, Object mViewData, int position) {
            // The item must be a MenuItem, or the cast throws ClassCastException.
            bindItem(context, (MenuItem) mViewData,position);
        }

        public void bindItem(Context context, MenuItem menuItem, int position) {
            // Unlike the loan holder, this calls the base initData first, so any base binding runs
            // before the icon and name are set.
            super.initData(context, menuItem, position);
            // ImageLoader receives the icon as an Integer here, whereas LoanListAdapter passes it
            // a url string.
            ImageLoader.loadImage(context, Integer.valueOf(menuItem.getIcon()), iv_pic, true);
            tv_name.setText(menuItem.getName());


        }

    }
}
