/*
 * Shows the image URIs passed in the launching intent as a swipeable, full-screen pager, opening
 * at the requested position. The caller name from the intent decides which controls appear, and
 * tapping any photo hides them or shows them again in that caller's set. The pager adapter holds
 * the same list object as the activity, so a delete removes the current URI from both at once. For
 * the notes caller, back returns that edited list as the result, and a drag that starts on the
 * last page also leaves the screen.
 */
package com.belmerix.gp920beta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belmerix.gp920beta.utilities.NumericPageIndicator;
import com.belmerix.gp920beta.utilities.PhotoViewPager;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoViewerActivity extends AppCompatActivity {

    private NumericPageIndicator pageIndicator;
    private ViewPager viewPager;
    private ImageButton cancel;
    private ImageView downloadIcon;
    private RelativeLayout functionBG;
    private LinearLayout deleteFunction;

    private PhotoPagerAdapter photoPagerAdapter;
    private ArrayList<Uri> uriShowList;
    private int imagePosition = 0;
    private String TAG = "PhotoViewerActivity";
    private String callFrom = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_viewer);
        Intent intent = getIntent();
        uriShowList = intent.getParcelableArrayListExtra("uriList");
        imagePosition = intent.getIntExtra("imagePosition", 0);
        // callFrom must be present, because the switches below run on it and a switch on a null
        // String throws NullPointerException.
        callFrom = intent.getStringExtra("callFrom");

        // The adapter keeps a reference to uriShowList rather than a copy, so removals made in the
        // delete handler change what the pager shows.
        photoPagerAdapter = new PhotoPagerAdapter(uriShowList);

        cancel = (ImageButton) findViewById(R.id.ic_white_cancel);
        downloadIcon = (ImageView) findViewById(R.id.ic_photo_viewer_download);
        functionBG = (RelativeLayout) findViewById(R.id.bg_photo_viewer_function);
        deleteFunction = (LinearLayout) findViewById(R.id.delete_photo);

        // This has to run after the findViewById calls above, because setViewType changes the
        // visibility of those fields.
        setViewType(callFrom);

        cancel.setOnClickListener(onClickListener);
        downloadIcon.setOnClickListener(onClickListener);
        deleteFunction.setOnClickListener(onClickListener);

        viewPager = (PhotoViewPager) findViewById(R.id.photoview_pager);
        viewPager.setAdapter(photoPagerAdapter);
        // The current item is set only after the adapter is attached, so the requested index
        // exists to select.
        viewPager.setCurrentItem(imagePosition);
        viewPager.addOnPageChangeListener(pagerListener);
        pageIndicator = (NumericPageIndicator) findViewById(R.id.pageIndicator);
        pageIndicator.setViewPager(viewPager);
        fullScreen();

        Log.d(TAG, "onCreate: callFrom = " + callFrom);
    }

    /**
     * Each listed caller gets a fixed set of visible controls. Any other caller name keeps the
     * layout's default visibility. The glucose-note and ticket callers hide all three controls,
     * and the notes caller shows the background and delete but not download.
     */
    private void setViewType(String callFrom) {
        switch (callFrom) {
            case "GlucoseNoteCommentAdapter":
                functionBG.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                deleteFunction.setVisibility(View.GONE);
                break;
            case "TakeNotesActivity":
                functionBG.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.GONE);
                deleteFunction.setVisibility(View.VISIBLE);
                break;
            case "TicketCommentAdapter":
                functionBG.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                deleteFunction.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Compacts the builder in place with a write index. For "a b c", a, b and c are written to
     * indexes 0 to 2, then index 3 onward is deleted, which leaves "abc". The same builder is
     * returned.
     */
    private StringBuilder removeBlankSpace(StringBuilder s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i)))
                s.setCharAt(count++, s.charAt(i));
        }
        s.delete(count, s.length());
        return s;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Only the notes caller gets a result holding the possibly shortened list. Other callers
        // finish without a result being set here.
        switch (callFrom) {
            case "TakeNotesActivity":
                intent.putParcelableArrayListExtra("uriList", uriShowList);
                setResult(RESULT_OK, intent);
                break;
        }


        super.onBackPressed();
    }

    ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        // This flag is true only while a drag is in progress and the last page is current.
        // onPageScrollStateChanged recomputes it on every state change.
        boolean lastPageChange = false;

        @Override
        public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
            final int totalPage = photoPagerAdapter.getCount() - 1;
            Log.d(TAG, "pos:" + i);

            // With 3 photos, totalPage is 2. A drag that starts on index 2 sets the flag, and a
            // scroll callback reporting position 2 then closes the viewer.
            if ((lastPageChange) && i == totalPage) {
                onBackPressed();
            }
        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            final int totalPage = photoPagerAdapter.getCount() - 1;
            if ((viewPager.getCurrentItem() == totalPage) && i == ViewPager.SCROLL_STATE_DRAGGING) {
                lastPageChange = true;
            } else {
                lastPageChange = false;
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ic_white_cancel:
                    onBackPressed();
                    break;
                case R.id.delete_photo:
                    // Removes the photo at the shown index from the shared list. getItemPosition
                    // returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so
                    // later photos shift into place.
                    uriShowList.remove(viewPager.getCurrentItem());
                    photoPagerAdapter.notifyDataSetChanged();

                    // Deleting the final photo closes the viewer. For the notes caller, this
                    // returns an empty list.
                    if (photoPagerAdapter.getCount() == 0) {
                        onBackPressed();
                    } else {
                        // The indicator is reattached and refreshed so its page count matches the
                        // shortened list.
                        pageIndicator.setViewPager(viewPager);
                        pageIndicator.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Copies in 1024-byte chunks until read returns -1. Try-with-resources closes both streams,
     * even when a read or write throws.
     */
    public void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Uses the indicator's visibility as the toggle state. When controls are shown again, the
     * glucose-note caller matches no case, so its three controls stay hidden as the first branch
     * left them.
     */
    private class PhotoTapListener implements OnPhotoTapListener {

        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            if (pageIndicator.getVisibility() == View.VISIBLE) {
                pageIndicator.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                functionBG.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);
                deleteFunction.setVisibility(View.GONE);
            } else {
                pageIndicator.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                switch (callFrom) {
                    case "TakeNotesActivity":
                        functionBG.setVisibility(View.VISIBLE);
                        downloadIcon.setVisibility(View.GONE);
                        deleteFunction.setVisibility(View.VISIBLE);
                        break;
                    case "TicketCommentAdapter":
                        functionBG.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        deleteFunction.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        List<Uri> uriList;

        public PhotoPagerAdapter(List<Uri> imgList) {
            uriList = imgList;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setImageURI(uriList.get(position));
            // Each page gets its own tap listener, so a tap on any photo toggles the shared
            // controls.
            photoView.setOnPhotoTapListener(new PhotoTapListener());
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The PhotoView is both the added child and the returned key, which is why
            // isViewFromObject compares by identity and destroyItem casts the key back to a View.
            return photoView;
        }

        @Override
        public int getCount() {
            return uriList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * XOR flips the hide-navigation, fullscreen and sticky-immersive flags relative to their
     * current state. It is called once from onCreate, so it sets them when they start cleared.
     */
    public void fullScreen() {
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (isImmersiveModeEnabled()) {
            Log.i("TEST", "Turning immersive mode mode off. ");
        } else {
            Log.i("TEST", "Turning immersive mode mode on.");
        }
        // Toggle navigation bar, status bar and sticky immersive flags
        uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    private boolean isImmersiveModeEnabled() {
        return false;
    }
}
