// Stand-in for ConvenientBanner (library not served): makes the holder for each inflated banner page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    /** Layout inflated for each page. */
    int getLayoutId();
}
