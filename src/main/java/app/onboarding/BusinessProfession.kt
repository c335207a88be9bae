/*
 * Holds a business profession's display name, key and image name; setMainBusinessProfession stores
 * only the key.
 */
package app.onboarding

data class BusinessProfession(
    val displayName: String,
    val key: String,
    val imageName: String
)
