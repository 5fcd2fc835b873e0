/*
 * Lists the quality control history of the meter whose serial number arrives in the intent, with
 * one row per record showing its date and value. A toolbar whose home button goes back sits above
 * the list.
 */
package com.belmerix.gp920beta;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belmerix.GP920Application;
import com.belmerix.gp920beta.database.tables.Meter;

public class QualityControlHistory extends AppCompatActivity {

    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_control_history);
        setToolbar();
        findView();
        // findView has to run before setListView, because setListView uses the listView field that
        // findView assigns.
        setListView();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_v2);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The action bar title is turned off above, so the screen title is written into the
        // toolbar's own TextView instead.
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.title_activity_quality_control_history));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findView(){
        listView = findViewById(R.id.quality_control_list_view);
    }

    private void setListView(){
        // Each row map returned by the DAO is read for its "date" and "value" keys. SimpleAdapter
        // binds them in order to the date and value TextViews of the list item layout.
        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
                GP920Application.getSqLiteDatabaseManager().provideGlucoseRecordDAO()
                        .getQualityControlHistory(getIntent().getStringExtra(Meter.SERIAL_NUMBER)),
                R.layout.listitem_quality_control, new String[]{"date", "value"},
                new int[]{R.id.quality_control_date, R.id.quality_control_value});
        listView.setAdapter(adapter);
    }

}
