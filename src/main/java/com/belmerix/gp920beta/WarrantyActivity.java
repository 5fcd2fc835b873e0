/*
 * Shows a warranty screen whose subtitles depend on a status extra, "covered" or "expirated", and
 * an optional date extra. The body text is read from a country-specific raw text resource. The
 * close icon finishes the screen through onBackPressed.
 */
package com.belmerix.gp920beta;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.belmerix.utils.CountryConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class WarrantyActivity extends AppCompatActivity {

    private TextView textTitle, textSubTitle_1, textSubTitle_2, textDetail;
    private ImageView imgClose;

    /**
     * Intent extra key and values. setView matches the literal strings, which equal these values.
     */
    public static String STATUS = "status";
    public static String STATUS_COVERED = "covered";
    public static String STATUS_EXPIRATED = "expirated";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rightest_warranty);

        findView();

        String status = getIntent().getStringExtra(STATUS);
        setView(status);

        textDetail.setText(this.getWarrantyPrivacy());
    }

    private void findView(){
        textTitle = (TextView) findViewById(R.id.tv_warranty_title);
        textSubTitle_1 = (TextView) findViewById(R.id.tv_warranty_subtitle_1);
        textSubTitle_2 = (TextView) findViewById(R.id.tv_warranty_subtitle_2);
        textDetail = (TextView) findViewById(R.id.tv_warranty_detail);
        imgClose =(ImageView) findViewById(R.id.iv_close_warranty);
        imgClose.setOnClickListener(buttonOnClickListener);
    }

    private void setView(String status){
        // A switch on a null String throws NullPointerException, so the STATUS extra has to be
        // present.
        switch (status){
            case "covered" :
                String sub2 = getString(R.string.warranty_date)+" "+getIntent().getStringExtra("date");
                textSubTitle_2.setText(sub2);
                break;
            case "expirated" :
                textSubTitle_1.setVisibility(View.GONE);
                // The date is wrapped in <b> and rendered by HtmlCompat in legacy mode, so it
                // appears bold after the label.
                String content1 = getString(R.string.warranty_limited) + " <b>"+getIntent().getStringExtra("date")+"</b>";
                textSubTitle_2.setText(HtmlCompat.fromHtml(content1, HtmlCompat.FROM_HTML_MODE_LEGACY));
                break;
            // Any other status hides both subtitles, leaving only the title and body.
            default:
                textSubTitle_1.setVisibility(View.GONE);
                textSubTitle_2.setVisibility(View.GONE);
                break;
        }
    }

    private View.OnClickListener buttonOnClickListener = (View v) -> {
        switch (v.getId()) {
            case R.id.iv_close_warranty:
                this.onBackPressed();
                break;
        }
    };

    private String getWarrantyPrivacy(){
        String warranty = CountryConfig.getInstance().getWarrantyFileName();
        // US users with a Spanish default locale get the Spanish text whatever the configured file
        // name is.
        if (CountryConfig.getInstance().getIso2().equals("US")
                && Locale.getDefault().getLanguage().equals("es")){
            warranty = "warranty_privacy_text_es";
        }

        // getIdentifier returns 0 when no raw resource has that name, and openRawResource(0) then
        // throws Resources.NotFoundException.
        int resID = getResources().getIdentifier(warranty, "raw", this.getPackageName());
        InputStream inputStream = this.getResources().openRawResource(resID);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            int n;
            // Decodes as UTF-8 and copies up to 1024 chars per read until read returns -1.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If an IOException occurs, the text read up to that point is still returned.
        return writer.toString();
    }
}
