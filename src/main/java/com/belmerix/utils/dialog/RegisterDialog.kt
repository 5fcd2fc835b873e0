/*
 * Shows an untitled dialog with an inflated layout whose cancel view dismisses it.
 */
package com.belmerix.utils.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.belmerix.databinding.DialogRigisterMeterBarcodeRemarkBinding

class RegisterDialog(context: Context):Dialog(context){
    private lateinit var binding : DialogRigisterMeterBarcodeRemarkBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogRigisterMeterBarcodeRemarkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewCancelDialog.setOnClickListener {
            this.dismiss()
        }
    }

}
