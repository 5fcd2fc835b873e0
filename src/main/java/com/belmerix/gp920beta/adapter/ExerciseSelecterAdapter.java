/*
 * An adapter for an endless exercise picker. It reports `Integer.MAX_VALUE` rows and maps each
 * position back onto `selecterItems` with modulo, so the list repeats. Every row shows its gray
 * image, except the row at `defaultIndex`, which shows the blue image on the first time it is
 * bound.
 */
package com.belmerix.gp920beta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.gp920beta.R;
import com.belmerix.gp920beta.item.ExerciseSelecterItem;

import java.util.ArrayList;

public class ExerciseSelecterAdapter extends RecyclerView.Adapter<ExerciseSelecterAdapter.ItemHolder> {

    private ArrayList<ExerciseSelecterItem> selecterItems;
    private boolean isDefaultSelect = true;
    private int defaultIndex;

    public ExerciseSelecterAdapter(ArrayList<ExerciseSelecterItem> selecterItems, int defaultIndex) {
        this.selecterItems = selecterItems;
        this.defaultIndex = defaultIndex;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reitem_exercise_selecter, parent, false);

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder viewHolder, int position) {
        // Needs a non-empty list, since modulo by zero throws. For example, with 4 items, position
        // 9 shows item 1.
        int modPosition = position % selecterItems.size();

        viewHolder.itemImg.setImageDrawable(selecterItems.get(modPosition).getGrayImg());

        // `defaultIndex` is compared with the raw position, not `modPosition`. The flag is cleared
        // after one use, so if that row is bound again later it shows gray.
        if (isDefaultSelect && position == defaultIndex) {
            viewHolder.itemImg.setImageDrawable(selecterItems.get(modPosition).getBlueImg());
            isDefaultSelect = false;
        }


    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView itemImg;

        private ItemHolder(View itemView) {
            super(itemView);

            itemImg = (ImageView) itemView.findViewById(R.id.imgReItemExerciseSelecter);
        }
    }
}
