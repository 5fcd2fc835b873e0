/*
 * Shows connections in a vertical list and opens a detail screen when one is tapped. When the view
 * is created, it builds the presenter and adapter, registers a back handler, and then attaches the
 * adapter to the RecyclerView. Each onStart asks the presenter for connections. The presenter
 * calls onGetConnections on the same thread, which hands the list to the adapter. Taps come back
 * through onClick, which navigates to the detail screen with the tapped entity as its argument.
 */
package com.belmerix.ui.module.relation.relation_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.findNavController
import com.belmerix.R
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.models.ConnectionsEntity
import com.belmerix.ui.module.base.BaseFragment

class RelationListFragment : BaseFragment(), RelationListContract.View,
    RelationListAdapter.OnClickListener {

    private lateinit var presenter: RelationListContract.Presenter
    private lateinit var adapter: RelationListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_relation_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initParam must run first because initView attaches the adapter that initParam creates,
        // and addCallback needs viewLifecycleOwner, which exists only after onCreateView.
        initParam()
        initView()
    }

    override fun initParam() {
        presenter =
            RelationListPresenter(
                ConnectionsDAO.getInstance(requireContext()),
                this
            )

        adapter = RelationListAdapter().apply {
            setOnClickListener(this@RelationListFragment)
        }
        // The adapter gets databaseManager before onStart delivers any data to it.
        adapter.setDataManger(databaseManager)

        // Tied to this fragment's view lifecycle. It disables itself before re-dispatching, so the next
        // back handler runs instead of looping, then plays the slide-right transition.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
            requireActivity().overridePendingTransition(R.anim.anim_push_right_out, R.anim.anim_push_right_in)
        }
    }

    override fun initView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerRelationListFragmentList).layoutManager = LinearLayoutManager(requireContext())
        view!!.findViewById<RecyclerView>(R.id.recyclerRelationListFragmentList).adapter = adapter
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, so returning from the detail screen reloads the list.
        presenter.getConnections()
    }

    override fun onClick(connectionsEntity: ConnectionsEntity) {
        findNavController().navigate(RelationListFragmentDirections.actionRelationListFragmentToRelationInfoFragment(connectionsEntity))
    }

    override fun onGetConnections(connectionList: List<ConnectionsEntity>) {
        // The whole list goes to the adapter at once, and this is called synchronously from
        // getConnections.
        adapter.setData(connectionList)
    }

    companion object {
        private const val TAG = "RelationListFragment"
    }
}
