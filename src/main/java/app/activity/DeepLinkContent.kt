/*
 * Holds a deep link's content key and an optional value. ContentKey lists the known key strings,
 * and fromSM copies only the key, leaving value null.
 */
package app.activity

class DeepLinkContent(val key: String?, val value: String? = null){
    enum class ContentKey(val key: String){
        MAIN("main"),
        TESTS("tests"),
        ANALYTICS("analytics"),
        SETTINGS("settings"),
        TRAINING_HUB("training_hub"),
        PODS_ERROR("podsError")
    }

    companion object{
        fun fromSM(content: SmContent?): DeepLinkContent{
            return DeepLinkContent(content?.key)
        }
    }

}
