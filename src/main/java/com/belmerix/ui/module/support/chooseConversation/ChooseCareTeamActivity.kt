/*
 * Lets the user pick one care-team connection and returns that connection's conversation to the
 * caller as an activity result. onCreate builds the presenter, wires the list and buttons, and
 * registers back handling. onStart then asks the presenter for connections, and onGetConnections
 * fills the adapter. Item clicks enable OK and store the selected uid in connectionsId. OK passes
 * that uid to the presenter, which calls onShowConversation, where the ids are set as RESULT_OK
 * extras and the activity finishes. Cancel and back close the screen without setting a result.
 */
package com.belmerix.ui.module.support.chooseConversation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.R
import com.belmerix.database.IDatabaseManager
import com.belmerix.databinding.ActivityChooseCareTeamBinding
import com.belmerix.gp920beta.database.dataSource.IConnectionsDataSource
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.ui.adapter.ChooseCareTeamAdapter
import com.belmerix.ui.module.base.BaseActivity

class ChooseCareTeamActivity : BaseActivity(), ChooseCareTeamContract.View, View.OnClickListener, ChooseCareTeamAdapter.OnItemClickListener {
    companion object {
        private const val TAG = "ChooseCareTeamActivity"
    }

    private lateinit var presenter: ChooseCareTeamPresenter
    private lateinit var binding: ActivityChooseCareTeamBinding
    private lateinit var adapter: ChooseCareTeamAdapter

    /**
     * Holds the uid of the selected connection. 0 means nothing is selected, and the presenter
     * ignores that value.
     */
    private var connectionsId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChooseCareTeamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setBackPress()
    }

    override fun initParam() {
        val databaseManager: IDatabaseManager = databaseManager
        val connectionImpl: IConnectionsDataSource = sqLiteDatabaseManager.provideConnectionDataSource()
        presenter = ChooseCareTeamPresenter(this, databaseManager, connectionImpl)
    }

    override fun initView() {
        binding.apply {
            textChooseCareTeamCancel.setOnClickListener(this@ChooseCareTeamActivity)
            textChooseCareTeamOk.setOnClickListener(this@ChooseCareTeamActivity)
            // This must come after setOnClickListener, because setting a listener makes the view
            // clickable again. OK stays inert until onItemClick enables it.
            textChooseCareTeamOk.isClickable = false

            adapter = ChooseCareTeamAdapter(this@ChooseCareTeamActivity)
            adapter.setOnItemClickListener(this@ChooseCareTeamActivity)
            recyclerChooseCareTeamList.run {
                layoutManager = LinearLayoutManager(this@ChooseCareTeamActivity, LinearLayoutManager.VERTICAL, false)
                adapter = this@ChooseCareTeamActivity.adapter
            }
        }
    }

    /**
     * The callback is tied to this activity's lifecycle. Once disabled it is never re-enabled, and
     * the activity normally finishes on that press anyway.
     */
    private fun setBackPress() {
        // Disable this callback first so the dispatcher falls through to the default back handling
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        )
    }

    /**
     * Sends the system back event through the dispatcher, so it reaches the callback registered in
     * setBackPress.
     */
    override fun onBackPressed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so the list is reloaded from the data source
        // each time.
        presenter.getConnections()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.text_choose_care_team_cancel -> {
                // Takes the same path as the back key. setResult is never called on this path, so
                // the caller gets the default cancelled result.
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.text_choose_care_team_ok -> {
                // If nothing is selected, connectionsId is 0. The presenter returns early and the
                // screen stays open.
                presenter.showConversation(connectionsId)
            }
        }
    }

    override fun onGetConnections(allConnections: List<ConnectionsEntity>) {
        adapter.setData(allConnections)
    }

    /**
     * Called from the presenter's database callback once the channel has been updated. The extra
     * keys here must match the keys the launching screen reads.
     */
    override fun onShowConversation(teamId: String, channelId: String) {
        val returnIntent = Intent()
        returnIntent.apply {
            putExtra("TEAM_ID", teamId)
            putExtra("CHANNEL_ID", channelId)
        }
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * isClicked tells whether the row is now selected. Deselecting greys out OK and resets the
     * selection to 0.
     */
    override fun onItemClick(isClicked: Boolean, connectionsEntity: ConnectionsEntity) {
        binding.textChooseCareTeamOk.isClickable = isClicked
        if (isClicked) {
            binding.textChooseCareTeamOk.setTextColor(ContextCompat.getColor(this, R.color.enterprise_blue))
            // If uid gives null, 0 is stored, so pressing OK does nothing.
            connectionsId = connectionsEntity?.uid ?: 0
        } else {
            binding.textChooseCareTeamOk.setTextColor(ContextCompat.getColor(this, R.color.enterprise_gainsboro))
            connectionsId = 0
        }
    }
}
