/*
 * Shows a non-cancelable dialog with a title and a point message whose digits are drawn larger. OK
 * closes the dialog, and Check It closes it and opens a follow-up screen. The follow-up screen
 * depends on source: rewards history for METER_INFO and MAIN_POINT, and the coupon page otherwise.
 * The coupon page is a care center web view when CountryConfig reports Taiwan, and CouponActivity
 * elsewhere. processSpannableStr sets the whole message to 16 dip and then enlarges up to two
 * digit spans to 22 dip.
 */
package com.belmerix.gp920beta.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.belmerix.gp920beta.R;
import com.belmerix.ui.module.careCenterWebView.CouponCareCenterWebViewActivity;
import com.belmerix.ui.module.coupon.CouponActivity;
import com.belmerix.ui.module.reward.RightestRewardsActivity;
import com.belmerix.utils.CountryConfig;
import com.belmerix.utils.WebViewUrlTarget;
import com.belmerix.utils.WebViewUtils;

public class PointConfirmDialog extends Dialog {

    private final String TAG = "PointConfirmDialog";

    /**
     * These are the accepted source values; chooseToGo treats any other value like MAIN_COUPON.
     */
    public static final int METER_INFO = 1;
    public static final int MAIN_POINT = 2;
    public static final int MAIN_COUPON = 3;

    private Context context;
    private Activity activity;
    private String title, point;
    private int source;
    private AppCompatTextView titleTextView, contentTextView;
    private AppCompatButton btnCheckIt, btnOk;

    public PointConfirmDialog(Context context, String title, String point, Activity activity,
                              int source){
        super(context);
        this.context = context;
        this.title = title;
        this.point = point;
        this.activity = activity;
        this.source = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_point_confirm);
        // With setCancelable(false), back presses and outside taps don't close the dialog, so only
        // the two buttons do.
        setCancelable(false);
        findView();
        setClickListener();
        titleTextView.setText(title);
        contentTextView.setText(processSpannableStr(point));
    }

    private void findView(){
        titleTextView = findViewById(R.id.textDialogPointConfirmTitle);
        contentTextView = findViewById(R.id.textDialogPointConfirmContent);
        btnCheckIt  = findViewById(R.id.btnDialogPointConfirmCheckIt);
        btnOk  = findViewById(R.id.btnDialogPointConfirmOk);
    }

    private void setClickListener(){
        btnCheckIt.setOnClickListener(onClickListener);
        btnOk.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.btnDialogPointConfirmCheckIt :
                    dismiss();
                    // The dialog closes first, then the next screen starts; the host activity
                    // stays open.
                    chooseToGo();
                    break;

                case R.id.btnDialogPointConfirmOk :
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    private void chooseToGo() {
        Intent intent = null;
        // METER_INFO and MAIN_POINT open rewards on the history tab. MAIN_COUPON and any unknown
        // source open coupons.
        switch (source) {
            case METER_INFO:
            case MAIN_POINT:
                intent = new Intent(context, RightestRewardsActivity.class);
                intent.putExtra("currentTab", RightestRewardsActivity.TAB_HISTORY);
                break;
            case MAIN_COUPON:
            default:
                intent = getCouponIntent();
                break;
        }

        // NEW_TASK lets startActivity run from a non-Activity context. CLEAR_TOP clears activities
        // above an existing instance of the target in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Intent getCouponIntent() {
        Intent intent = null;
        if (CountryConfig.getInstance().isTaiwan()) {
            String webUrl = WebViewUtils.INSTANCE.getWebUrl(WebViewUrlTarget.CARE_CENTER_COUPON);
            // This cast requires context to be an Activity whenever the Taiwan branch runs.
            intent = CouponCareCenterWebViewActivity.Companion.createIntent((Activity) context, webUrl);
        } else {
            intent = new Intent(context, CouponActivity.class);
        }
        return intent;
    }

    private void activitySetFinish(){
        activity.finish();
    }

    /**
     * Finds up to two digit spans. Digits before the first non-digit that follows a digit go to
     * span 1, and all later digits go to span 2. For example, "Earn 50 points, total 1200" gives
     * span 1 at indexes 5–6 and span 2 at 22–25. A separator such as the comma in 1,200 ends a
     * run. A third run stretches span 2's end, so the enlarged text then covers everything
     * between.
     */
    private SpannableString processSpannableStr(String oriStr){
        char[] charArray = oriStr.toCharArray();

        int highLightPoint1StartIndex = -1;
        int highLightPoint1EndIndex = -1;
        int highLightPoint2StartIndex = -1;
        int highLightPoint2EndIndex = -1;
        boolean nextPointFlag = false;
        boolean isPoint = false;
        for (int i=0; i < charArray.length; i++){
            if (charArray[i] >= '0' && charArray[i] <= '9'){
                if (!nextPointFlag){
                    highLightPoint1StartIndex = highLightPoint1StartIndex == -1 ? i : highLightPoint1StartIndex;
                    highLightPoint1EndIndex = i;
                } else {
                    highLightPoint2StartIndex = highLightPoint2StartIndex == -1 ? i : highLightPoint2StartIndex;
                    highLightPoint2EndIndex = i;
                }
                isPoint = true;
            } else {
                // isPoint never resets once set, so after the first digit any non-digit switches
                // all later digits to span 2.
                nextPointFlag = isPoint;
            }
        }

        SpannableString spannableString = new SpannableString(oriStr);

        int oldFontSize = 16;
        // The base size covers the whole string and is applied before the larger digit spans.
        spannableString.setSpan(new AbsoluteSizeSpan(oldFontSize, true), 0,oriStr.length(), 0);

        int bigFontSize = 22;
        // setSpan's end is exclusive, so +1 includes the last digit. With no digits, or an empty
        // string, neither check passes and only the base size applies.
        if (highLightPoint1StartIndex != -1 && highLightPoint1EndIndex >= highLightPoint1StartIndex) {
            spannableString.setSpan(new AbsoluteSizeSpan(bigFontSize, true), highLightPoint1StartIndex, highLightPoint1EndIndex + 1, 0);
        }
        if (highLightPoint2StartIndex != -1 && highLightPoint2EndIndex >= highLightPoint2StartIndex) {
            spannableString.setSpan(new AbsoluteSizeSpan(bigFontSize, true), highLightPoint2StartIndex, highLightPoint2EndIndex + 1, 0);
        }

        return spannableString;
    }
}
