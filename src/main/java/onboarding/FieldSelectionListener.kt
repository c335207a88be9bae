/*
 * Callback interface: each call hands over the selected sport fields as a list of strings.
 */
package onboarding

/** Hears the sport fields chosen in a SportsCategoriesView. */
interface FieldSelectionListener {
    fun onSelectionChanged(selectedSportFieldList: ArrayList<String>)
}
