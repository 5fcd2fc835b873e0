/*
 * A bottom sheet that lets the user pick a store on a wheel, narrow the list by typing, or fall
 * back to a name typed by hand. onCreate inflates the binding, fills in a default name, wires the
 * search field and buttons, then loads the wheel. Each text change rebuilds the wheel's data
 * through updateList and updateView. OK copies the wheel's choice into storeName, storePosition
 * and navManualStore, passes them to chooseStoreListener, and dismisses.
 */
package com.belmerix.utils.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.belmerix.R
import com.belmerix.databinding.DialogBottomChooseStoreBinding
import com.belmerix.utils.KeyboardUtils
import com.belmerix.widget.wheel.WheelView
import com.google.android.material.bottomsheet.BottomSheetDialog

class ChooseStoreBottomDialog(
    context: Context,
    themeResId: Int,
    var storeName: String,
    var storeList: MutableList<String>
) : BottomSheetDialog(context, themeResId),
    View.OnClickListener {
    private lateinit var wheelView : WheelView<String>
    private var storePosition: Int = 0
    private var navManualStore: Boolean = false

    private lateinit var binding: DialogBottomChooseStoreBinding
    var chooseStoreListener: ChooseStoreListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DialogBottomChooseStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initParam()
        initView()
        setWheel()
    }

    /**
     * With no name given, the first store is preselected; an empty list leaves the name empty.
     */
    private fun initParam() {
        if (storeName.isEmpty()) {
            storeName = storeList.firstOrNull() ?: ""
        }
    }

    private fun initView() {

        binding.textSelectStoreCancel.setOnClickListener(this)
        binding.btnSelectStoreOk.setOnClickListener(this)
        binding.imgSelectStoreClear.setOnClickListener(this)

        binding.editSelectStore.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeEditClearImg(s?.length ?: 0)
                updateList(s.toString())
            }
        })

    }

    /**
     * Matching is a case-sensitive substring test, so empty input keeps every store. For example,
     * stores ["North", "Northgate", "South"] and input "North" give ["North", "Northgate",
     * add-store entry].
     */
    private fun updateList(inputText: String) {
        val newList = ArrayList<String>()
        for (store in storeList) {
            if (store.contains(inputText)) {
                newList.add(store)
            }
        }

        // Always offer the manual "add store" entry at the end of the filtered list
        if (!checkInputTextAddStore(newList)) {
            val addStore = context.getString(R.string.dialog_no_info_add_store)
            newList.add(addStore)
        }
        updateView(newList)
    }

    /**
     * Prevents a second add-store entry when a store's name equals that label.
     */
    private fun checkInputTextAddStore(newList: List<String>): Boolean {
        val addStore = context.getString(R.string.dialog_no_info_add_store)
        return newList.contains(addStore)
    }

    /**
     * Selects the first store whose name contains storeName, not one equal to it, so an empty name
     * selects index 0. If nothing matches, the wheel ends up invisible. An empty list leaves
     * visibility unchanged.
     */
    private fun updatePosition() {
        storeList.forEachIndexed { index, s ->
            if (s.contains(storeName)) {
                wheelView.visibility = View.VISIBLE
                wheelView.selectedItemPosition = index
                return
            } else {
                wheelView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Selection goes back to the top after each filter, so an earlier scroll position is not kept.
     */
    private fun updateView(newList: List<String>) {
        wheelView.data = newList
        wheelView.selectedItemPosition = 0
        wheelView.visibility = if (newList.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private fun changeEditClearImg(count: Int) {
        binding.imgSelectStoreClear.visibility = if (count != 0) View.VISIBLE else View.GONE
    }

    /**
     * storePosition indexes the unfiltered storeList and is -1 for the add-store entry. When that
     * entry is chosen, the typed text becomes the name.
     */
    private fun getWheelData() {
        storeName = wheelView.selectedItemData.toString()
        storePosition = getStorePosition(storeName)

        if (storeName == context.getString(R.string.dialog_no_info_add_store)) {
            storeName = binding.editSelectStore.text.toString()
            navManualStore = true
        }
    }

    private fun getStorePosition(storeName: String): Int {
        return storeList.indexOf(storeName)
    }

    private fun setWheel() {
        // Scrolling hides the keyboard and drops focus from the search field, so the wheel is not
        // covered while browsing.
        wheelView = binding.wheelViewAlertValue as WheelView<String>
        wheelView.data = storeList

        updatePosition()

        wheelView.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {

            override fun onWheelScroll(scrollOffsetY: Int) {
                KeyboardUtils.hideKeyboard(binding.root, context)
                binding.editSelectStore.clearFocus()
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}

            override fun onWheelSelected(position: Int) {}

            override fun onWheelScrollStateChanged(state: Int) {}

        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btnSelectStoreOk -> {
                getWheelData()
                chooseStoreListener?.let {
                    it.storeName(storeName, storePosition, navManualStore)
                }
                dismiss()
            }

            // Clearing the text fires onTextChanged, which hides this icon and restores the full
            // list.
            R.id.imgSelectStoreClear -> binding.editSelectStore.setText(null)

            R.id.textSelectStoreCancel -> dismiss()
        }
    }

    /**
     * Receives the chosen name, its index in the original list (-1 for a typed name), and whether
     * the name was typed.
     */
    interface ChooseStoreListener {
        fun storeName(store: String, storePosition: Int, navManualStore: Boolean)
    }
}
