/*
 * Binds a settings row with a tappable age-group text and a gender spinner, and reports gender
 * choices through onGroupSelected. bindGender sets the background from the spacing flags, fills
 * the age text and rebuilds the spinner adapter. It then restores the stored gender while the
 * selection listener is detached, and only afterwards attaches the selection and popup listeners.
 * unbindGender removes the listeners before the base unbind runs.
 */
package co.lanvevio.lanvevio.ui.prepare_activity.settings

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import app.activity.UserProfile2
import co.lanvevio.lanvevio.R
import co.lanvevio.lanvevio.ui.views.AppSpinner
import co.lanvevio.lanvevio.ui.views.SecondarySpinnerAdapter
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass(layout = R.layout.item_settings_player_details)
internal abstract class GenderModel : SettingsItemModel<GenderModel.GenderHolder>() {
    /** The row's setting type, as the generated model reads it. */
    val settings get() = settingType
    override fun bind(holder: GenderHolder) {
        bindGender(holder)
    }

    @EpoxyAttribute
    var groupClickListener: View.OnClickListener? = null

    @EpoxyAttribute
    var onGroupSelected: ((UserProfile2.Gender) -> Unit)? = null

    @EpoxyAttribute
    var selectedGender: UserProfile2.Gender = UserProfile2.Gender(0)

    @EpoxyAttribute
    var group: UserProfile2.AgeGroup = UserProfile2.AgeGroup.NOT_SET

    fun bindGender(holder: GenderHolder) {
        super.bindPaddingAndBackground(holder)

        // Both spaces give a fully rounded row and top space alone gives the bottom-rounded shape.
        // Every other case, including bottom space alone, gets the middle shape.
        if (showTopSpace && showBottomSpace) {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_random_circle)
        } else if (showTopSpace) {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_random_circle_bottom)
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_random_middle)
        }

       // With no group chosen, the text is emptied and the NOT_SET label is shown as a hint
       // instead.
       if(group != UserProfile2.AgeGroup.NOT_SET) {
           holder.ageText.text = group.group

       }else
       {
           holder.ageText.text= ""
           holder.ageText.hint = group.group
       }
           // The age text only forwards taps; choosing a group is left to groupClickListener.
           holder.ageText.setOnClickListener(groupClickListener)


        // ------------- gender setup ------------
        val genders = UserProfile2.getGendersForTest(holder.spinGender.context)


        // A new adapter is created on each bind from the gender strings for this view's context.
        val secondarySpinnerAdapter =
            SecondarySpinnerAdapter(
                holder.spinGender.context,
                R.layout.spinner_item,
                genders, true
            )
        secondarySpinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item)
        holder.spinGender.adapter = secondarySpinnerAdapter
        holder.spinGender.setCalculateAvailableSpace(false)

        // The listener is removed first so the programmatic setSelection below does not report a
        // choice the user did not make.
        holder.spinGender.onItemSelectedListener = null

        // The stored gender is found by its display string, and type 0 selects the first entry.
        if(selectedGender.genderType != 0) {
            holder.spinGender.setSelection(
                genders.indexOf(UserProfile2.Gender.getString(holder.spinGender.context, selectedGender.genderType)),
                false
            )

        } else {
            holder.spinGender.setSelection(0, false)
        }

        // The listener is attached only after the stored selection has been restored.
        holder.spinGender.onItemSelectedListener = GenderSelectedListener(holder, this)

        holder.spinGender.setSpinnerEventsListener(SpinnerEventsListener(holder))
    }


    /**
     * Clears the spinner and age-text listeners so a recycled view no longer calls back into this
     * model.
     */
    open fun unbindGender(holder: GenderHolder) {
        holder.spinGender.onItemSelectedListener = null
        holder.ageText.setOnClickListener(null)
        super.unbindSettingsItem(holder)
    }

    // Marks the spinner as selected while its popup is open
    internal class SpinnerEventsListener(private val holder: GenderHolder) :
        AppSpinner.SpinnerEventsListener {


        override fun onSpinnerOpened(spinner: Spinner) {
            // Setting isSelected lets state-based drawables on the spinner react while the popup
            // is showing.
            holder.spinGender.isSelected = true
        }

        override fun onSpinnerClosed(spinner: Spinner) {
            holder.spinGender.isSelected = false

        }
    }

    // Maps the selected spinner text to a gender and reports it to the model's callback
    internal class GenderSelectedListener(
        private val holder: GenderHolder, private val model: GenderModel
    ) :
        AdapterView.OnItemSelectedListener {
        /**
         * Matching is by display text. The string for type 1 yields Gender(1), the string for type
         * 2 yields Gender(2), and any other item, or one that is not a String, yields Gender(0).
         * Example: choosing the entry equal to Gender.getString(context, 2) invokes
         * onGroupSelected with Gender(2).
         */
        override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val selectedItem = holder.spinGender.selectedItem as? String


            when (selectedItem) {
                UserProfile2.Gender.getString(
                    holder.spinGender.context,
                    1
                ) -> {
                    model.onGroupSelected?.invoke(UserProfile2.Gender(1))


                }

                UserProfile2.Gender.getString(
                    holder.spinGender.context,
                    2
                ) -> {
                    model.onGroupSelected?.invoke(UserProfile2.Gender(2))

                }

                else -> {
                    model.onGroupSelected?.invoke(UserProfile2.Gender(0))

                }
            }
        }

        override fun onNothingSelected(adapterView: AdapterView<*>?) {}
    }

    internal class GenderHolder : SettingsItemModel.Holder() {
        val spinGender by bindView<AppSpinner>(R.id.spinGender)
        val ageText by bindView<TextView>(R.id.ageGroup)
    }
}
