// Stand-in for com.andy.fast (library not served): factory for BaseRecyclerViewAdapter's holders.
package com.andy.fast.ui.adapter.base;

import android.view.ViewGroup;

public interface ViewHolderCreator {
    BaseRecyclerViewHolder create(ViewGroup parent);
}
