/*
 * A dialog with a wheel for picking a year of birth, limited to either an underage or an adult
 * range of years. newInstance packs the optional starting year and the underage flag into
 * arguments, onCreate reads them back, and onViewCreated fills the wheel. The chosen year goes to
 * listener.onPositionSelected once when the wheel is set up and again on each wheel selection.
 * onDismiss forwards the closing of the dialog to the same listener.
 */
package co.lanvevio.lanvevio.ui.manage_players.add_edit_participant

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat

import app.navigation.selectItemIfPresent

import base.BaseDialogFragment

import co.lanvevio.lanvevio.R

import com.zyyoona7.wheel.WheelView

import org.threeten.bp.LocalDate
import org.threeten.bp.Month

class YearOfBirthPickerFragment : BaseDialogFragment() {

    companion object {
        private val TAG: String = YearOfBirthPickerFragment::class.java.simpleName
        val Tag: String get() = TAG

        fun newInstance(selectedYearOfBirth: Int?, isUnderage: Boolean): YearOfBirthPickerFragment {
            return YearOfBirthPickerFragment().apply {
                val bundle = Bundle()
                if (selectedYearOfBirth != null) {
                    bundle.putInt("year_of_birth_key", selectedYearOfBirth)
                }
                bundle.putBoolean("is_underage_key", isUnderage)
                arguments = bundle
            }
        }
    }

    private var selectedYear: Int? = null
    private var underage = false
    var listener: PositionSelectionListener? = null
    /**
     * Read once when the fragment is created; both year ranges and both default years derive from
     * it.
     */
    private val currentYear = LocalDate.now().year
    private val minYear = LocalDate.of(1900, Month.JANUARY, 1).year

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            this.selectedYear = it.get("year_of_birth_key") as Int?
            this.underage = it.getBoolean("is_underage_key")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.layout_year_of_birth_picker, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss()
        super.onDismiss(dialog)

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupWheel(view)
    }

    private fun setupWheel(view: View) {
        val holo = view.findViewById<View>(R.id.holo)
        val wheelView = holo.findViewById<WheelView<Int>>(R.id.year_mWv)

        // Both ranges include currentYear - 16, so that year belongs to either group. The underage
        // range holds 17 years, and the adult range starts at minYear (1900).
        val yearRange = if (underage) {
            // Years from 16 years ago up to the current year
            (currentYear - 16..currentYear).toList()
        } else {
            // Years from 1900 up to 16 years ago
            (minYear..currentYear - 16).toList()
        }

        wheelView.setTypeface(ResourcesCompat.getFont(view.context, R.font.poppins_regular))

        wheelView.setData(yearRange)
        selectedYear = resolveSelectedYear(wheelView.data)
        // Reported before any user input, so opening the picker already hands the listener a year,
        // the default one if no valid year was passed in.
        listener?.onPositionSelected(selectedYear!!)

        wheelView.selectItemIfPresent(yearRange, selectedYear!!)

        wheelView.setOnItemSelectedListener { wheelView, data, pos ->
            onYearSelected(wheelView, data as Int?, pos)
        }
    }

    /**
     * Reads the wheel's current item rather than the data argument; a null item changes nothing.
     */
    private fun onYearSelected(view: WheelView<Int>, data: Int?, position: Int) {
        val year = view.selectedItemData as Int?
        if (year != null) {
            selectedYear = year
            listener?.onPositionSelected(selectedYear!!)
        }
    }

    /**
     * Keeps a passed-in year only if it appears in the wheel's data. Otherwise it falls back to
     * currentYear - 16 for underage or currentYear - 20 for adults. For example, an adult year
     * equal to currentYear - 5 lies outside 1900..currentYear - 16 and becomes currentYear - 20.
     */
    private fun resolveSelectedYear(itemData: List<Int?>): Int {
        return selectedYear.takeIf { itemData.contains(it) } ?:
        if (underage) currentYear - 16 else currentYear - 20
    }
}
