package com.belmerix.ui.module.registerNotBluetoothMeter

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.belmerix.R
import com.belmerix.databinding.ActivityManualAddStoreBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.widget.BaseToolbar

/**
 * Lets the user type the name of a store that the warranty form's store list lacks. The name comes
 * back to RegisterNotBluetoothMeterActivity as the "resultStore" extra with RESULT_OK under
 * request code 7001; leaving by back returns RESULT_CANCELED.
 */
class ManualAddStoreActivity : BaseActivity(),
    View.OnClickListener,
    BaseToolbar.OnBackClickListener {

    private lateinit var binding: ActivityManualAddStoreBinding

    /**
     * The text typed in the store dialog's search field, used to prefill the input.
     */
    private var store = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManualAddStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initParam()
        initView()
    }

    override fun initParam() {
        store = intent.getStringExtra(EXTRA_STORE) ?: ""
    }

    override fun initView() {
        binding.toolbarTitle.setTitle(getString(R.string.manual_add_store_title))
        binding.toolbarTitle.setOnBackClickListener(this)
        binding.textSubtitle.text = getString(R.string.manual_add_store_subtitle)
        binding.textDescription.text = getString(R.string.manual_add_store_description)
        binding.editStore.setText(store)
        binding.editStore.setSelection(store.length)
        binding.btnConfirm.text = getString(R.string.confirm)
        binding.btnConfirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.btnConfirm.id -> confirmStore()
        }
    }

    /**
     * Toolbar back arrow.
     */
    override fun onClick() {
        onBackPressed()
    }

    /**
     * An empty name is refused with a toast; otherwise the trimmed name is returned.
     */
    private fun confirmStore() {
        val storeName = binding.editStore.text?.toString()?.trim().orEmpty()
        if (storeName.isEmpty()) {
            Toast.makeText(this, getString(R.string.manual_add_store_empty), Toast.LENGTH_SHORT).show()
            return
        }
        setResult(RESULT_OK, Intent().putExtra(RESULT_STORE, storeName))
        finish()
    }

    override fun finish() {
        super.finish()
        transitionRightInRightOut()
    }

    companion object {
        const val TAG = "ManualAddStoreActivity"
        const val REQUEST_CODE = 7001
        const val RESULT_STORE = "resultStore"
        private const val EXTRA_STORE = "store"

        /**
         * Opens this screen for a result with the push-left animation; the caller reads the name
         * in onActivityResult under REQUEST_CODE.
         */
        fun intent(context: Activity, store: String) {
            val bundle = ActivityOptions.makeCustomAnimation(
                context,
                R.anim.anim_push_left_in,
                R.anim.anim_push_left_out,
            ).toBundle()
            val intent = Intent(context, ManualAddStoreActivity::class.java)
            intent.putExtra(EXTRA_STORE, store)
            context.startActivityForResult(intent, REQUEST_CODE, bundle)
        }
    }
}
