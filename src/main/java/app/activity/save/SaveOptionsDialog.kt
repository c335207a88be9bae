package app.activity.save

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import app.ui.binding.DetailBinding
import co.lanvevio.lanvevio.R

/**
 * Dialog offering update, save as new or cancel; every click reports to the listener and then
 * closes it. One that the system makes again (after a rotation) has no listener and only closes.
 */
class SaveOptionsDialog
    (private val listener: SaveOptionsListener?) : BaseDialogFragment(), View.OnClickListener {
    constructor() : this(null)
    private var binding: DetailBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DetailBinding.inflate(inflater)
        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held past its lifetime.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.emailText?.setOnClickListener(this)
        binding?.phoneText?.setOnClickListener(this)
        binding?.nameText?.setOnClickListener(this)
        // Not cancelable, so the user must pick one of the options.
        setCancelable(false)
    }


    override fun onClick(view: View?) {
        when (view?.getId()) {
            R.id.name_text -> listener?.onUpdate()
            R.id.email_text -> listener?.onSaveAsNew()
            R.id.phone_text -> listener?.onCancel()
        }
        // Dismisses on any click, even one whose id matches no branch.
        dismiss()
    }
}
