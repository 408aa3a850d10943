// Stand-in for com.andy.fast (library not served): paged list helper. Builds the adapter on first
// use, then page 1 replaces the rows and later pages append.
package com.andy.fast.util;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.andy.fast.ui.adapter.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageUtil {

    public interface AdapterCreator {
        BaseRecyclerViewAdapter create();
    }

    private PageUtil() {
    }

    @SuppressWarnings("unchecked")
    public static void page(Context context, List list, RecyclerView recyclerView, BaseRecyclerViewAdapter adapter,
                            int page, AdapterCreator creator) {
        List rows = list == null ? new ArrayList() : list;
        if (adapter == null) {
            adapter = creator.create();
        } else if (page <= 1) {
            adapter.setData(rows);
        } else {
            adapter.addData(rows);
        }
        if (adapter != null && recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }
}
