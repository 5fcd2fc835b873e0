/*
 * Inflates the toolbar layout without attaching it, adds it as a child, binds to it, and hooks the
 * back image.
 */
package com.belmerix.customerservice.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.belmerix.customerservice.R
import com.belmerix.customerservice.databinding.ToolberCustomerServiceBinding

/**
 * Title bar of the customer-service screen. The back image closes the hosting Activity.
 */
class CustomerServiceToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bind: ToolberCustomerServiceBinding = ToolberCustomerServiceBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.toolber_customer_service, this, false).also { addView(it) }
    )

    init {
        // Only an Activity context is finished. In any other context, such as a wrapper, a tap
        // does nothing.
        bind.imgCustomerServiceToolbarBack.setOnClickListener {
            (context as? Activity)?.finish()
        }
    }
}
