/*
 * Lists connections and lets the user pick one to open a conversation for, returning its team and
 * channel IDs to the calling activity. Each time the screen starts, the presenter reads the
 * connections from the DAO and hands them back through onGetConnections into the adapter. Adapter
 * item clicks enable or disable OK and record the chosen connection's uid. OK passes that uid to
 * the presenter, which looks up the channel and calls onShowConversation; that method sets
 * RESULT_OK with both IDs and finishes.
 */
package com.belmerix.ui.module.support.choose_conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmerix.R;
import com.belmerix.gp920beta.database.dao.ConnectionsDAO;
import com.belmerix.gp920beta.models.ConnectionsEntity;
import com.belmerix.ui.adapter.ChooseCareTeamAdapter;
import com.belmerix.ui.module.base.BaseActivity;

import java.util.ArrayList;

public class ChooseCareTeamActivity extends BaseActivity implements ChooseCareTeamContract.View, View.OnClickListener, ChooseCareTeamAdapter.OnItemClickListener {

    private static final String TAG = "ChooseCareTeamActivity";

    private TextView textCancel, textOK;
    private RecyclerView recyclerConnectionList;

    private ChooseCareTeamContract.Presenter presenter;

    private ChooseCareTeamAdapter adapter;

    /**
     * Uid of the selected connection, or 0 when nothing is selected; the presenter ignores 0.
     */
    private int connectionsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_care_team);
        initParam();
        initView();
    }

    @Override
    protected void initParam() {
        presenter = new ChooseCareTeamPresenter(this);
    }

    @Override
    protected void initView() {
        textCancel = findViewById(R.id.text_choose_care_team_cancel);
        textCancel.setOnClickListener(this);
        textOK = findViewById(R.id.text_choose_care_team_ok);
        textOK.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it for OK to
        // start disabled until an item is selected.
        textOK.setClickable(false);
        recyclerConnectionList = findViewById(R.id.recycler_choose_care_team_list);
        recyclerConnectionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ChooseCareTeamAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerConnectionList.setAdapter(adapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate refreshes the list every time the screen becomes
        // visible again, not only on first creation.
        presenter.getConnections(ConnectionsDAO.getInstance(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_choose_care_team_cancel:
                onBackPressed();
                break;
            case R.id.text_choose_care_team_ok:
                // If connectionsId is 0 the presenter returns without calling back, so the screen
                // stays open.
                presenter.showConversation(connectionsId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetConnections(ArrayList<ConnectionsEntity> allConnections) {
        adapter.setData(allConnections);
    }

    @Override
    public void onShowConversation(String teamID, String channelID) {
        Intent data = new Intent();
        // The caller must read the result with the same TEAM_ID and CHANNEL_ID keys.
        data.putExtra("TEAM_ID", teamID);
        data.putExtra("CHANNEL_ID", channelID);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(boolean isClicked, ConnectionsEntity connectionsEntity) {
        // isClicked comes from the adapter and tells whether an item is now selected; OK is
        // clickable only while it is true.
        textOK.setClickable(isClicked);
        if (isClicked) {
            textOK.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue));
            connectionsId = connectionsEntity.getUid();
        } else {
            textOK.setTextColor(ContextCompat.getColor(this, R.color.enterprise_gainsboro));
            // 0 is the presenter's no-selection value.
            connectionsId = 0;
        }
    }
}
