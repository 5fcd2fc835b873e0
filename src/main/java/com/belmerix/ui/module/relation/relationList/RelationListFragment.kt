/*
 * Lists connections and opens the detail screen for the one tapped. onViewCreated must run
 * initParam before initView, because initView attaches the lateinit adapter that initParam
 * creates. The list is reloaded on every onStart, so coming back from the detail screen shows
 * fresh data. The fragment is both the presenter's view and the adapter's click listener.
 */
package com.belmerix.ui.module.relation.relationList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.databinding.FragmentRelationListBinding
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.ui.module.base.BaseFragment

class RelationListFragment : BaseFragment(), RelationListContract.View,RelationListAdapter.OnClickListener {
    private lateinit var binding: FragmentRelationListBinding
    private lateinit var presenter: RelationListContract.Presenter
    private lateinit var adapter: RelationListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRelationListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
    }

    override fun initParam() {
        presenter = RelationListPresenter(
                ConnectionsDAO.getInstance(requireContext()),
                this
        )
        adapter = RelationListAdapter().apply {
            setOnClickListener(this@RelationListFragment)
            // The base class supplies the database manager, which the adapter needs to check
            // authorized rows for chat messages.
            setDataManger(databaseManager)
        }
    }

    override fun initView() {
        binding.recyclerRelationListFragmentList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@RelationListFragment.adapter
        }
    }

    override fun onStart() {
        super.onStart()
        // The presenter reads the DAO and returns the list through onGetConnections within this
        // same call.
        presenter.getConnections()
    }

    override fun onGetConnections(connectionList: List<ConnectionsEntity>) {
        adapter.setData(connectionList)
    }

    override fun onClick(connectionsEntity: ConnectionsEntity) {
        // The tapped entity is passed as the navigation argument to the info screen.
        findNavController().navigate(RelationListFragmentDirections.actionRelationListFragmentToRelationInfoFragment(connectionsEntity))
    }
}
