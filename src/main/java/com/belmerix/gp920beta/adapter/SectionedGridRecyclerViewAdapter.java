/*
 * Shows a wrapped adapter's items and header rows in one combined list. setSections fills a
 * SparseArray keyed by each header's index in the combined list. positionToSectionedPosition and
 * sectionedPositionToPosition convert between combined and wrapped indexes by counting the headers
 * that come before a position, and every bind, view type, id and forwarded notification goes
 * through them. When the wrapped adapter is empty, mValid becomes false and the combined count
 * drops to 0, which hides the headers too.
 */
package com.belmerix.gp920beta.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Wraps a grid adapter and puts a full-width header row (sectionResourceId, title in
 * textResourceId) before the item at each Section's firstPosition. Positions of the wrapped
 * adapter are shifted by the number of headers before them; its change notifications are passed
 * on at the shifted positions. The RecyclerView must use a GridLayoutManager, whose span lookup
 * is set here so headers take the whole row.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view type. Wrapped types are shifted by +1 in getItemViewType and by -1 in
     * onCreateViewHolder, so a wrapped type 0 becomes 1.
     */
    private static final int SECTION_TYPE = 0;

    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final LayoutInflater mLayoutInflater;
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Keyed by sectionedPosition. setSections appends keys in ascending order, so the loops below
     * can walk the array in order and stop at the first header past the position.
     */
    private final SparseArray<Section> mSections = new SparseArray<>();
    /**
     * False once the wrapped adapter reports no items; getItemCount then returns 0 even when
     * sections are set.
     */
    private boolean mValid = true;

    public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                            RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        mLayoutInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;

        // Each callback re-checks emptiness and maps the wrapped start position into the combined
        // list; item counts are passed on unchanged.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                // Example: with headers before wrapped items 0 and 3, wrapped position 3 maps to
                // 5, because two headers sit at or before it.
                notifyItemRangeChanged(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeChanged(positionToSectionedPosition(positionStart), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeInserted(positionToSectionedPosition(positionStart), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mValid = mBaseAdapter.getItemCount() > 0;
                notifyItemRangeRemoved(positionToSectionedPosition(positionStart), itemCount);
            }
        });

        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup receives combined positions, so a header fills the whole row and each
                // wrapped item takes one span.
                return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int typeView) {
        if (typeView == SECTION_TYPE) {
            View view = mLayoutInflater.inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        } else {
            // Undoes the +1 shift from getItemViewType before the wrapped adapter sees the type.
            return mBaseAdapter.onCreateViewHolder(parent, typeView - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder sectionViewHolder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) sectionViewHolder).title.setText(mSections.get(position).title);
        } else {
            // The wrapped adapter binds by its own index, which is the combined position minus the
            // headers at or before it.
            mBaseAdapter.onBindViewHolder(sectionViewHolder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder sectionViewHolder, int position, @NonNull List<Object> payloads) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) sectionViewHolder).title.setText(mSections.get(position).title);
        } else {
            // The payload form passes the same translated index, so partial updates reach the
            // wrapped adapter's own bind.
            mBaseAdapter.onBindViewHolder(sectionViewHolder, sectionedPositionToPosition(position), payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    public static class Section {
        /**
         * firstPosition is the wrapped index the header precedes; sectionedPosition is the
         * header's combined index and is filled in by setSections.
         */
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public CharSequence getTitle() {
            return title;
        }
    }

    /**
     * Replaces the sections. Each header goes before the item at its firstPosition, in
     * firstPosition order.
     */
    public void setSections(Section[] sections) {
        mSections.clear();

        // Sorts the caller's array in place; the running offset below only works in ascending
        // order.
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o, Section o1) {
                return Integer.compare(o.firstPosition, o1.firstPosition);
            }
        });

        int offset = 0; // offset positions for the headers we're adding
        for (Section section : sections) {
            // Each earlier header pushes this one down by one, so firstPositions 0, 3 and 7 give
            // sectionedPositions 0, 4 and 9.
            section.sectionedPosition = section.firstPosition + offset;
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }

        notifyDataSetChanged();
    }

    /**
     * Counts the headers whose firstPosition is at or before position, including a header placed
     * directly before that item.
     */
    public int positionToSectionedPosition(int position) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).firstPosition > position) {
                break;
            }
            ++offset;
        }
        return position + offset;
    }

    /**
     * Subtracts one for each header at or before sectionedPosition; with headers at 0 and 4,
     * combined position 5 maps to wrapped 3. A header position maps to NO_POSITION.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            return RecyclerView.NO_POSITION;
        }

        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by header index: the first header gets
        // MAX_VALUE, the second MAX_VALUE - 1.
        return isSectionHeaderPosition(position)
                ? Integer.MAX_VALUE - mSections.indexOfKey(position)
                : mBaseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getItemCount() {
        // Wrapped items plus one row per section.
        return (mValid ? mBaseAdapter.getItemCount() + mSections.size() : 0);
    }
}
