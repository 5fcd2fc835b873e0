/* Stand-in for com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter (timehop sticky-headers-recyclerview 0.4.3, whose served build uses the old support RecyclerView): the adapter side of sticky headers, for AndroidX. Adjacent items with the same header id share one header. */
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
