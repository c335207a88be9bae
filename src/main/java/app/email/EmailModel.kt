/*
 * Serializable pair of an optional text payload and an email view state.
 */
package app.email

import java.io.Serializable

data class EmailModel(
    val data: String?,
    val state: EmailViewStateType
) : Serializable
