/*
 * Deprecated full-screen popup that shows a loading message beside a continuously spinning image.
 * The constructor inflates the layout from the application instance, binds views and starts the
 * rotation before the window is ever shown. showLoadingWindow displays it as a drop-down from an
 * anchor view, and onDismissLoadingWindow closes it.
 */
package com.belmerix.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmerix.GP920Application;
import com.belmerix.R;

@Deprecated
public class LoadingWindow extends PopupWindow {
    private ImageView mImgLoadingSpin;
    private TextView mTVLoadMsg;
    private View mView;

    public LoadingWindow(String msg) {
        // The no-argument constructor must run first because it inflates the layout and assigns
        // mTVLoadMsg.
        this();
        mTVLoadMsg.setText(msg);
    }

    public LoadingWindow() {
        GP920Application app = GP920Application.getInstance();
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup fills the screen and takes touches without taking focus; outside touches are
        // disabled.
        setOutsideTouchable(false);
        setFocusable(false);
        setTouchable(true);
        setClippingEnabled(false);

        mView = LayoutInflater.from(app).inflate(R.layout.activity_loading, null);
        setContentView(mView);
        initView();
        setViewAnim();
    }

    private void initView() {
        mTVLoadMsg = mView.findViewById(R.id.tv_load_msg);

        ImageView ivRightestCircle = mView.findViewById(R.id.iv_load_rightest);
        mImgLoadingSpin = mView.findViewById(R.id.iv_loading_spin);

        ivRightestCircle.setImageResource(R.drawable.ic_rightest_circle);
        mImgLoadingSpin.setImageResource(R.drawable.ic_rightest_loading);
    }

    private void setViewAnim() {
        // One full turn about the image centre every 1300 ms, at constant speed and repeating
        // without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1300);
        mImgLoadingSpin.startAnimation(rotateAnimation);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    public void updateMessage(String msg) {
        mTVLoadMsg.setText(msg);
    }

    /**
     * The isShowing check lets callers invoke this whether or not the window is up.
     */
    public void onDismissLoadingWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showLoadingWindow(View view) {
        // A null anchor is ignored and the window stays hidden.
        if (view != null)
            this.showAsDropDown(view, 0, 0);
    }
}
