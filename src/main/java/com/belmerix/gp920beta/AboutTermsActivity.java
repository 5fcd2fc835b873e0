/*
 * Displays the newest privacy policy and terms text in a scrollable detail view, with a close icon
 * that behaves like the back button. onCreate sets the layout, binds the views in findViews, and
 * then fills tv_detail from a raw resource that is read completely into a string.
 */
package com.belmerix.gp920beta;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belmerix.gp920beta.utilities.PrivacyFileVersionHelper;
import com.belmerix.utils.CountryConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class AboutTermsActivity extends AppCompatActivity {

    TextView tv_title, tv_subtitle, tv_detail;
    ImageView btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_terms);

        // This must run before the setText call below, because tv_detail stays null until
        // findViews assigns it.
        findViews();

        tv_detail.setText(getPrivacyPoliceAndTerms());
    }

    private void findViews() {
        tv_title = (TextView) findViewById(R.id.tv_a_terms_and_conditions_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_a_terms_and_conditions_subtitle);
        tv_detail = (TextView) findViewById(R.id.tv_a_detail);

        btn_close = (ImageView) findViewById(R.id.iv_close_terms);
        btn_close.setOnClickListener(buttonOnClickListener);
    }

    private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the close icon is handled, and any other view id is ignored.
            switch (v.getId()) {
                case R.id.iv_close_terms:
                    onBackPressed();
                    break;
            }
        }
    };

    private String getPrivacyPoliceAndTerms() {
        // The raw resource id comes from the helper, which is given the privacy file name from the
        // country configuration.
        InputStream is = getResources().openRawResource(PrivacyFileVersionHelper.getNewestPrivacyPoliceResources(this, CountryConfig.getInstance().getPrivacyFileName()));
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            // read returns -1 at the end of the stream, and n can be below 1024, so only the first
            // n chars are copied.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If reading fails, the stack trace is printed and whatever text was copied so far is
        // returned, possibly empty.
        return writer.toString();
    }
}
