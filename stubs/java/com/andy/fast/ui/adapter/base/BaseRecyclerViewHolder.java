// Stand-in for com.andy.fast (library not served): holder that inflates its row, binds ButterKnife
// and, in initData, routes row clicks to the OnItemClickListener.
package com.andy.fast.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * Each initData call resets the row's click handler to report that binding's item and position.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerViewHolder(Context context, int layoutId, ViewGroup root, OnItemClickListener onItemClickListener) {
        super(LayoutInflater.from(context).inflate(layoutId, root, false));
        this.onItemClickListener = onItemClickListener;
        ButterKnife.bind(this, itemView);
    }

    @SuppressWarnings("unchecked")
    public void initData(Context context, final Object mViewData, final int position) {
        final OnItemClickListener listener = onItemClickListener;
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(itemView, mViewData, position);
                }
            });
        }
    }
}
