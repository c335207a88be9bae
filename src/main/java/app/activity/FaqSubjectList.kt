/*
 * Groups a list of FAQ entries under one title, with an optional key.
 */
package app.activity

data class FaqSubjectList(
        val title: String,
        val items:List<FaqModel>,
        val key:String?
)
