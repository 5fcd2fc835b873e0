/*
 * Lets the user pick up to a given number of photos from the device's media store and returns
 * their paths to the caller. On a worker thread it splits images into those modified within a
 * window around the intent's target time ("near") and all others ("far"). Near rows are counted
 * first. That count sizes the section headers on the UI thread, and then each row is streamed to
 * the grid one post at a time. Selection order lives in selectedItems. Each click renumbers the
 * selected cells through the sectioned adapter, which is offset by one or two header rows.
 */
package com.belmerix.gp920beta;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.belmerix.gp920beta.adapter.SectionedGridRecyclerViewAdapter;
import com.belmerix.gp920beta.utilities.DateFormatTools;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TakeNotePhotoPickerActivity extends AppCompatActivity {
    private final String TAG = TakeNotePhotoPickerActivity.class.getSimpleName();

    /**
     * Result code passed to setResult when Done is pressed, instead of RESULT_OK.
     */
    private static final int PHOTO = 8001;
    /**
     * Static, so every instance shares it and each onCreate overwrites it; maxSelect defaults to
     * 0, in which case every selection attempt only shows the limit toast.
     */
    private static int max_select;
    private static boolean isShowHeader;

    private Context context;
    private TextView headerCancel;
    private TextView headerDone;
    private RecyclerView rv_album;
    private TextView photoSelectCount;

    private PhotoAdapter mAdapter;
    private Handler mThreadHandler;
    private SectionedGridRecyclerViewAdapter mSectionedAdapter;

    private String gREDisplayMeasureTime;

    /**
     * Kept in selection order: index + 1 is the number shown on a cell. Each map holds "position"
     * (index into mItems, as a string) and SRC_PATH.
     */
    private ArrayList<HashMap<String, String>> selectedItems;
    /**
     * Click gate shared by all cells: a click clears it and the next bind sets it again, so clicks
     * in between are ignored.
     */
    private static boolean nonlockSelect = true;

    private final String SRC_PATH = "src_path";//path item key
    /**
     * Number of near rows, which is also the mItems index where far photos begin and where the
     * second header sits.
     */
    private int nearPhotoCount = 0;

    /**
     * Built while the activity is constructed on the main thread, so its posts run on the UI
     * thread.
     */
    private Handler mUI_Handler = new Handler();
    private String selectionNear;
    private String selectionFar;
    /**
     * Left open by countNear when it has rows, so that queryNearPhoto can iterate and close it.
     */
    Cursor nearCur;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_notes_photo_picker);
        context = this;
        gREDisplayMeasureTime = this.getIntent().getStringExtra("targetDateTime");
        max_select = this.getIntent().getIntExtra("maxSelect", 0);
        isShowHeader = this.getIntent().getBooleanExtra("showHeader", true);
        selectedItems = new ArrayList<>();
        selectedItems.clear();
        findView();
        init();
        // A single worker thread runs the queries in the order they are posted.
        HandlerThread mThread = new HandlerThread("mThread");
        mThread.start();
        mThreadHandler = new Handler(mThread.getLooper());
        // Other Initialization
        setOnClickListeners();

        // Starts the chain pickNearPhotoRunnable, countNear, setRecyclerView on the UI thread,
        // then queryNearPhoto/queryFarPhoto.
        mThreadHandler.post(pickNearPhotoRunnable);

    }

    @Override
    protected void onDestroy() {
        // Quitting the worker looper drops any queries not yet run.
        mThreadHandler.getLooper().quit();
        super.onDestroy();
    }

    private void findView() {
        headerCancel = this.findViewById(R.id.note_photo_pick_cancel);
        headerDone = this.findViewById(R.id.note_photo_pick_done);
        rv_album = findViewById(R.id.rv_album);
        photoSelectCount = findViewById(R.id.tv_photo_select_count);
    }


    private void init() {
        setSelectView();
    }


    private void setOnClickListeners() {
        headerCancel.setOnClickListener(onClickListener);

        headerDone.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.note_photo_pick_cancel:
                    onBackPressed();
                    break;
                case R.id.note_photo_pick_done:
                    // Paths come out in selection order, which matches the numbers shown on the
                    // cells.
                    ArrayList<String> selectedPaths = new ArrayList<>();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        selectedPaths.add(selectedItems.get(i).get(SRC_PATH));
                    }

                    Intent intent = new Intent();
                    intent.putExtra("PHOTOS", selectedPaths);
                    setResult(PHOTO, intent);

                    onBackPressed();
                    break;
            }
        }
    };

    private Runnable pickNearPhotoRunnable = new Runnable() {
        @Override
        public void run() {
            // The bounds are divided by 1000 because the media store's DATE_MODIFIED is in
            // seconds.
            long bound1 = DateFormatTools.getBoundBaseOnMeausreTimeInMillis(gREDisplayMeasureTime, "yyyyMMddHHmmss", -6) / 1000;
            long bound2 = DateFormatTools.getBoundBaseOnMeausreTimeInMillis(gREDisplayMeasureTime, "yyyyMMddHHmmss", +2) / 1000;
            selectionNear = MediaStore.Images.ImageColumns.DATE_MODIFIED + " >= " + String.valueOf(bound1) + " AND "
                    + MediaStore.Images.ImageColumns.DATE_MODIFIED + " <= " + String.valueOf(bound2);
            // The far filter is the exact complement of the near range, so no image lands in both
            // lists.
            selectionFar = MediaStore.Images.ImageColumns.DATE_MODIFIED + " < " + String.valueOf(bound1) + " OR "
                    + MediaStore.Images.ImageColumns.DATE_MODIFIED + " > " + String.valueOf(bound2);
            mThreadHandler.post(countNear);
        }
    };

    private Runnable countNear = new Runnable() {
        @Override
        public void run() {
            CursorLoader cursorLoader = new CursorLoader(context, images, projection,
                    selectionNear, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            // loadInBackground runs the query synchronously on this worker thread.
            nearCur = cursorLoader.loadInBackground();
            boolean isNearHas = false;
            // count near number
            if (nearCur != null) {
                // If there are rows, the cursor stays open for queryNearPhoto. If it is empty, it
                // is closed here and the near query is never posted. A null cursor leaves
                // isNearHas false and nearPhotoCount unchanged.
                if (nearCur.moveToFirst()) {
                    nearPhotoCount = nearCur.getCount();
                    isNearHas = true;
                } else {
                    nearPhotoCount = 0;
                    nearCur.close();
                }
            }
            // show near picture header
            SetRecyclerViewRunnable setUI_Runnable = new SetRecyclerViewRunnable(isNearHas);
            // Adapter and view setup must happen on the main thread, hence the post.
            mUI_Handler.post(setUI_Runnable);
        }
    };

    private class SetRecyclerViewRunnable implements Runnable {
        private boolean isHasNear;

        SetRecyclerViewRunnable(boolean isNearHas) {
            isHasNear = isNearHas;
        }

        @Override
        public void run() {
            setRecyclerView(isHasNear);
        }
    }

    private void setRecyclerView(boolean isHasNear) {
        rv_album.setHasFixedSize(true);
        rv_album.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new PhotoAdapter();
        List<SectionedGridRecyclerViewAdapter.Section> sections = new ArrayList<>();
        // Header positions are in mItems terms. With 4 near photos, the headers sit before items 0
        // and 4, giving sectioned rows 0 (header), 1–4, 5 (header) and 6 onward.
        sections.add(new SectionedGridRecyclerViewAdapter.Section(0, nearPhotoCount + " " + getString(R.string.photo_close_to_measure)));
        sections.add(new SectionedGridRecyclerViewAdapter.Section(nearPhotoCount, getText(R.string.others)));
        SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
        mSectionedAdapter = new SectionedGridRecyclerViewAdapter(this, R.layout.recycleitem_photo_picker_header, R.id.tv_album_header, rv_album, mAdapter);
        RecyclerView.ItemAnimator animator = rv_album.getItemAnimator();
        // With headers hidden, the sectioned adapter shows the items without header rows.
        if (isShowHeader) {
            mSectionedAdapter.setSections(sections.toArray(dummy));
        }
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        rv_album.setItemAnimator(null);
        rv_album.setAdapter(mSectionedAdapter);

        // The listener removes itself on its first callback, so the scroll to the top runs once,
        // 50 ms after the first layout.
        rv_album.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rv_album.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LinearLayoutManager) rv_album.getLayoutManager()).scrollToPosition(0);
                    }
                }, 50);
            }
        });

        // Near is posted before far on the same worker, so every near AddPhotoItem reaches the UI
        // queue ahead of any far one; addItem's positions rely on this.
        if (isHasNear) {
            mThreadHandler.post(queryNearPhoto);
        }
        mThreadHandler.post(queryFarPhoto);
    }

    private void setSelectView() {
        photoSelectCount.setText(selectedItems.size() + " " + getString(R.string.photo_selected));
        // With nothing selected, the count is hidden and Done is disabled.
        if (selectedItems.size() < 1) {
            photoSelectCount.setVisibility(View.GONE);
            setHeaderDoneEnable(false);
        } else {
            photoSelectCount.setVisibility(View.VISIBLE);
            setHeaderDoneEnable(true);
        }
    }

    private void setHeaderDoneEnable(boolean been) {
        headerDone.setEnabled(been);
        if (been) {
            headerDone.setTextColor(ContextCompat.getColor(context, R.color.enterprise_azure));
        } else {
            headerDone.setTextColor(ContextCompat.getColor(context, R.color.enterprise_gray));
        }
    }


    private class AddPhotoItem implements Runnable {
        private String imgPath;
        private boolean isNear;

        AddPhotoItem(String photoUri, boolean isPhotoNear) {
            imgPath = photoUri;
            isNear = isPhotoNear;
        }

        @Override
        public void run() {
            // Runs on the UI thread, so the list mutation and notify happen together on the main
            // thread.
            mAdapter.addItem(imgPath, isNear);

        }
    }


    /*************************** images data structure *********************************/
    String[] projection = {MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DATA,};
    Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private Runnable queryNearPhoto = new Runnable() {
        @Override
        public void run() {
            //select near photo


            if (nearCur.moveToFirst()) {
                do { // list near photo
                    String Path = nearCur.getString(nearCur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    AddPhotoItem setUI_Runnable = new AddPhotoItem("file://" + Path, true);
                    mUI_Handler.post(setUI_Runnable);//add near item
                } while (nearCur.moveToNext());
            }
            nearCur.close();
        }
    };

    //query far photo
    private Runnable queryFarPhoto = new Runnable() {
        @Override
        public void run() {
            CursorLoader cursorLoader = new CursorLoader(context, images, projection,
                    selectionFar, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

            Cursor cur = cursorLoader.loadInBackground();
            if (cur.moveToFirst()) {
                do {
                    String Path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    AddPhotoItem setUI_Runnable = new AddPhotoItem("file://" + Path, false);
                    mUI_Handler.post(setUI_Runnable);// add far item
                } while (cur.moveToNext());
            }
            cur.close();
        }
    };


    // RecyclerView
    public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Near paths first, then far paths, each group ordered by DATE_TAKEN descending.
         */
        private ArrayList<String> mItems = new ArrayList<>();
        private int nearCount = 0; //near photo
        private int farCount = 0; //far photo

        PhotoAdapter() {
        }

        /**
         * Left empty because RecyclerView calls the payload overload below, which does the
         * binding.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            if (mItems.size() <= 0) {
                return;
            }
            ViewHolder thisHolder = (ViewHolder) holder;

            // No payload means a full bind. A payload is either an order number string or 0 for a
            // deselect, and only refreshes the badge.
            if (payloads.isEmpty()) {
                // thumbnail(0.05f) shows a 5%-size preview while the full image loads.
                Glide.with(context).load(mItems.get(position)).thumbnail(0.05f).into(thisHolder.mImageView);
                thisHolder.setPosition(position);

                // Returns "none" or the 1-based selection order, e.g. "2" for the second photo
                // picked.
                String isSelect = checkIfSelect(position);
                if (isSelect.equals("none")) {
                    thisHolder.setSelection(false);
                    thisHolder.selectFrame.setVisibility(View.INVISIBLE);
                    thisHolder.selectCountBack.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_picker_num_empty));
                    thisHolder.tvSelectCount.setVisibility(View.INVISIBLE);
                } else {
                    thisHolder.setSelection(true);
                    thisHolder.selectFrame.setVisibility(View.VISIBLE);
                    thisHolder.selectCountBack.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_picker_num_solid));
                    thisHolder.tvSelectCount.setVisibility(View.VISIBLE);
                    thisHolder.tvSelectCount.setText(isSelect);
                }
                nonlockSelect = true;
            } else {
                // A partial bind trusts the holder's mIsSelect, which onClick set before
                // notifying.
                if (thisHolder.getSelection()) {
                    thisHolder.selectFrame.setVisibility(View.VISIBLE);
                    thisHolder.selectCountBack.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_picker_num_solid));
                    thisHolder.tvSelectCount.setVisibility(View.VISIBLE);
                    thisHolder.tvSelectCount.setText(payloads.get(0).toString());
                } else {
                    thisHolder.selectFrame.setVisibility(View.INVISIBLE);
                    thisHolder.selectCountBack.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_photo_picker_num_empty));
                    thisHolder.tvSelectCount.setVisibility(View.INVISIBLE);
                }
                nonlockSelect = true;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleitem_photo_picker_frame, parent, false);
            ViewHolder holder = new ViewHolder(v);
            v.setOnClickListener(holder);
            return holder;
        }

        void addItem(String imgItem, boolean isNear) {
            mItems.add(imgItem);
            if (isNear) {
                // Each group's counter yields its next slot. The third near item goes to 2; with
                // nearPhotoCount 4, the first far item goes to 4 and the second to 5. These equal
                // the mItems indices only while all near items arrive first.
                notifyItemInserted(getNearCount());
            } else {
                notifyItemInserted(getFarCount());
            }
        }

        /**
         * Post-increment: returns the value before the bump, starting at 0.
         */
        private int getNearCount() {
            nearCount = nearCount + 1;
            return (nearCount - 1);
        }

        private int getFarCount() {
            farCount = farCount + 1;
            return (nearPhotoCount + (farCount - 1));
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * Stays -1 until the first full bind, so the range check ignores earlier clicks.
             */
            private int mPos = -1;
            private boolean mIsSelect = false;
            ImageView mImageView, selectFrame, selectCountBack;
            TextView tvSelectCount;

            private ViewHolder(View view) {
                super(view);
                mImageView = view.findViewById(R.id.img_thumbnail);
                selectFrame = (view.findViewById(R.id.img_select_frame));
                selectCountBack = view.findViewById(R.id.img_select_back);
                tvSelectCount = view.findViewById(R.id.tv_select_count);
            }

            void setPosition(int Position) {
                mPos = Position;
            }

            void setSelection(boolean isSelect) {
                mIsSelect = isSelect;
            }

            boolean getSelection() {
                return mIsSelect;
            }

            @Override
            public void onClick(View view) {
                if (nonlockSelect) {
                    nonlockSelect = false;
                    if (mPos >= 0 && mPos < PhotoAdapter.this.mItems.size()) {
                        if (mIsSelect) {
                            // Deselect: payload 0 hides this cell's badge, since mIsSelect is
                            // already false when it binds.
                            if (selectedItems.size() > 0) {
                                mIsSelect = false;
                                removeSelectedPhoto(mPos);
                                costumeNotifyItemWithHeader(mPos, 0);
                            }
                        } else {
                            // At max_select, the click only shows a toast and the cell stays
                            // unselected.
                            if (selectedItems.size() < max_select) {
                                mIsSelect = true;
                                addSelectedPhoto(mPos, PhotoAdapter.this.mItems.get(mPos));
                            } else {
                                Toast.makeText(context, String.format(getString(R.string.max_pictures_notice), String.valueOf(max_select)), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Sends every remaining selection its new order. Removing the middle pick
                        // of [7,2,5] leaves 7→"1" and 5→"2".
                        calculatePositionAndNotifyAll(); // use to change notify all item
                        setSelectView();

                        // When headers are hidden, the inner adapter is also refreshed in full.
                        if (!isShowHeader) {
                            PhotoAdapter.this.notifyDataSetChanged();
                        }

                    }
                }
            }
        }

    }


    private void addSelectedPhoto(int photoPos, String photoPath) {
        HashMap<String, String> selectedItem = new HashMap<>();
        selectedItem.put("position", String.valueOf(photoPos));
        selectedItem.put(SRC_PATH, photoPath);
        selectedItems.add(selectedItem);
    }

    private void removeSelectedPhoto(int photoPos) {
        // An empty string is the "not found" sentinel, so nothing is removed.
        String find = findSelectedPhotoArrayPosition(String.valueOf(photoPos));
        if (!find.equals("")) {
            selectedItems.remove(Integer.parseInt(find));
        } else {
            Log.d(TAG, "array position not found");
        }
    }

    /**
     * Scans the whole list and keeps the last matching index, returned as a string.
     */
    private String findSelectedPhotoArrayPosition(String photoPos) {
        String result = "";
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).get("position").equals(photoPos)) {
                result = String.valueOf(i);
            }
        }
        return result;
    }

    private void calculatePositionAndNotifyAll() {
        for (int i = 0; i < selectedItems.size(); i++) {
            int positionItem = Integer.parseInt(selectedItems.get(i).get("position"));
            costumeNotifyItemWithHeader(positionItem, String.valueOf(i + 1));
        }
    }

    private void costumeNotifyItemWithHeader(int positionItem, Object payload) {
        // Maps an mItems index to a sectioned row by skipping headers. With nearPhotoCount 4, item
        // 2 becomes 3 and item 5 becomes 7.
        int pos = (positionItem >= nearPhotoCount) ? (positionItem + 2) : (positionItem + 1);

        mSectionedAdapter.notifyItemChanged(pos, payload);
    }

    /**
     * Stops at the first match; "none" means the item is not selected.
     */
    private String checkIfSelect(int positionItem) {
        String isSelect = "none";
        for (int i = 0; i < selectedItems.size(); i++) {
            if (positionItem == Integer.parseInt(selectedItems.get(i).get("position"))) {
                isSelect = String.valueOf(i + 1);
                break;
            }
        }
        return isSelect;
    }
}
