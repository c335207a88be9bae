/*
 * Bundles FAQ subject lists together with an integer email color.
 */
package app.activity

data class FaqControllerData(
    val categories: List<FaqSubjectList>,
    val emailColor: Int
)
