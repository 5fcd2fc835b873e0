/*
 * A bottom-sheet picker for a city and a town, with a search field that filters the city wheel.
 * The city wheel drives the town wheel: picking or filtering a city rebuilds the town wheel from
 * the matching `townList` entry. The shared `city` and `town` fields hold the current choice, with
 * the placeholder mapped to an empty string. Wheel setup in `onCreate` must finish before any text
 * watcher or wheel callback runs. Tapping OK re-reads both wheels and reports the result through
 * `chooseAddressListener`.
 */
package com.belmerix.utils.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.belmerix.R
import com.belmerix.databinding.DialogBottomChooseAddressBinding
import com.belmerix.ui.module.registerNotBluetoothMeter.model.Districts
import com.belmerix.utils.ChangeButtonUtil
import com.belmerix.utils.KeyboardUtils
import com.belmerix.widget.wheel.WheelView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * `townList` is matched to `cityList` by index minus one, so it needs exactly one fewer entry than
 * `cityList`.
 */
class ChooseAddressBottomDialog(
    context: Context, themeResId: Int,
    var city: String,
    var town: String,
    var cityList: List<String>,
    var townList: List<List<Districts>>
) :
    BottomSheetDialog(context, themeResId), View.OnClickListener {

    /**
     * Bound in `onCreate`; no member may run before that.
     */
    lateinit var binding: DialogBottomChooseAddressBinding

    lateinit var wheelViewCountry: WheelView<String>
    lateinit var wheelViewTown: WheelView<String>

    /**
     * Rows currently shown in the town wheel: the placeholder, then the names of the selected
     * city's districts.
     */
    private val newTownList: ArrayList<String> = arrayListOf()
    /**
     * Cities whose text contains the search input; rebuilt on every keystroke.
     */
    private val newCountryList: ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogBottomChooseAddressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        setCountryWheel()
        setTownWheel()
    }

    /**
     * Called only from the OK button, with empty strings for any wheel still on the placeholder.
     */
    var chooseAddressListener: ChooseAddressListener? = null

    interface ChooseAddressListener {
        fun addressValue(city: String, town: String)
    }

    private fun initParam() {

    }

    private fun initView() {
        binding.textSelectAddressCancel.setOnClickListener(this)
        binding.btnSelectAddressOk.setOnClickListener(this)
        binding.imgSelectAddressClear.setOnClickListener(this)

        // The clear icon and the city filter follow each edit, including the edit made when the
        // text is cleared programmatically.
        binding.editSelectAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                changeEditClearImg(text?.length ?: 0)
                changeCountryList(text.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun changeTownList(position: Int) {

        // The placeholder always comes first, so a city with no districts still shows one row.
        newTownList.clear()
        newTownList.add(context.getString(R.string.please_choose))
        // The town list is offset by one because the city list starts with a placeholder entry
        if (city.isNotEmpty() && city != context.getString(R.string.please_choose)) {
            // For example, city position 3 reads `townList[2]`.
            townList[(position - 1)].forEach {
                newTownList.add(it.name)
            }
        }

        wheelViewTown.apply {
            setData(newTownList)
            setSelectedItemPosition(0)
        }
    }

    /**
     * Returns the index of the first city whose text contains the argument, so a partial name
     * matches too; returns -1 when nothing matches.
     */
    private fun getCountryPosition(selectedItemData: String): Int {
        cityList.forEachIndexed { index, s ->
            if (s.contains(selectedItemData)) {
                return index
            }
        }
        return -1
    }

    private fun changeCountryList(inputText: String) {
        newCountryList.clear()
        // Empty input is contained in every entry, so clearing the search restores the full list.
        cityList.forEach {
            if (it.contains(inputText)) {
                newCountryList.add(it)
            }
        }
        updateView(newCountryList)

        // Skipped when nothing matches, which leaves `city`, `town` and the town wheel unchanged.
        if (newCountryList.size != 0) {
            getWheelData()
            // The towns come from the first filtered city's position in the full `cityList`, not
            // its position in the filtered list.
            changeTownList(getCountryPosition(newCountryList[0]))
        }
    }

    /**
     * Selects the first entry that contains `filter` and shows the wheel. Each non-matching entry
     * before it hides the wheel, so the wheel ends hidden when nothing matches. An empty filter
     * selects index 0, and an empty list leaves the wheel unchanged.
     */
    private fun updatePosition(list: List<String>, filter: String, wheelView: WheelView<String>) {
        list.forEachIndexed { index, s ->
            if (s.contains(filter)) {
                wheelView.apply {
                    visibility = View.VISIBLE
                    setSelectedItemPosition(index)
                }
                return
            } else {
                wheelView.apply {
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun updateView(newList: List<String>) {
        wheelViewCountry.setData(newList)
        wheelViewCountry.visibility = if (newList.size == 0) View.INVISIBLE else View.VISIBLE
        // The town wheel is hidden with the city wheel, so no towns show while the filter has no
        // matches.
        wheelViewTown.visibility = if (newList.size == 0) View.INVISIBLE else View.VISIBLE

        // When no city matches, the OK button gets the gray drawable and a `false` flag; otherwise
        // it gets the blue drawable and `true`.
        if (newList.isEmpty()) {
            ChangeButtonUtil.bind(
                binding.btnSelectAddressOk,
                context.getDrawable(R.drawable.background_button_disable_gray),
                context.getColor(R.color.enterprise_smokygray),
                false
            )
        } else {
            ChangeButtonUtil.bind(
                binding.btnSelectAddressOk,
                context.getDrawable(R.drawable.button_corners_blue),
                context.getColor(R.color.enterprise_white),
                true
            )
        }

    }

    private fun changeEditClearImg(count: Int) {
        binding.imgSelectAddressClear.visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    /**
     * Turns the placeholder row into an empty string, so callers cannot tell "nothing chosen"
     * apart from an empty value.
     */
    private fun getWheelData() {
        city = if (wheelViewCountry.selectedItemData.toString() == context.getString(R.string.please_choose)) {
            ""
        } else {
            wheelViewCountry.selectedItemData.toString()
        }
        town = if (wheelViewTown.selectedItemData.toString() == context.getString(R.string.please_choose)) {
            ""
        } else {
            wheelViewTown.selectedItemData.toString()
        }
    }

    private fun setCountryWheel() {
        wheelViewCountry = binding.wheelViewCountryValue as WheelView<String>
        wheelViewCountry.setData(cityList)
        // Preselects the first city that contains the `city` value passed in.
        updatePosition(cityList, city, wheelViewCountry)
        wheelViewCountry.onItemSelectedListener =
            object : WheelView.OnItemSelectedListener<String> {
                override fun onItemSelected(wheelView: WheelView<String>, data: String, position: Int) {
                    city = data
                    // Uses an exact `indexOf`, unlike the substring lookup in
                    // `getCountryPosition`.
                    changeTownList(cityList.indexOf(data))
                }
            }

        wheelViewCountry.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelScroll(scrollOffsetY: Int) {
                // Any scroll hides the keyboard and takes focus off the search field.
                KeyboardUtils.hideKeyboard(binding.root, context)
                binding.editSelectAddress.clearFocus()
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}
            override fun onWheelScrollStateChanged(state: Int) {}
            override fun onWheelSelected(position: Int) {}
        })
    }

    private fun setTownWheel() {
        wheelViewTown = binding.wheelViewTownValue as WheelView<String>

        // Builds the town rows for the initial city before `town` is looked up among them.
        changeTownList(getCountryPosition(city))
        updatePosition(newTownList, town, wheelViewTown)

        wheelViewTown.onItemSelectedListener =
            object : WheelView.OnItemSelectedListener<String> {
                override fun onItemSelected(wheelView: WheelView<String>, data: String, position: Int) {
                    // May store the placeholder text; `getWheelData` normalises it when OK is
                    // tapped.
                    town = data
                }
            }

        wheelViewTown.setOnWheelChangedListener(object : WheelView.OnWheelChangedListener {
            override fun onWheelScroll(scrollOffsetY: Int) {
                KeyboardUtils.hideKeyboard(binding.root, context)
                binding.editSelectAddress.clearFocus()
            }

            override fun onWheelItemChanged(oldPosition: Int, newPosition: Int) {}
            override fun onWheelScrollStateChanged(state: Int) {}
            override fun onWheelSelected(position: Int) {}
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textSelectAddressCancel -> {
                dismiss()
            }
            R.id.btnSelectAddressOk -> {
                // Re-reads both wheels so the listener gets their current rows, with placeholders
                // as empty strings.
                getWheelData()
                chooseAddressListener?.addressValue(city, town)
                dismiss()
            }
            R.id.imgSelectAddressClear -> {
                // Setting the text to null fires the text watcher, which hides this icon and
                // restores the full city list.
                binding.editSelectAddress.text = null
            }
        }
    }

}
