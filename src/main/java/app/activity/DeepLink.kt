/*
 * Converts an SmDeepLink into a DeepLink. The screen-type string becomes a ScreenType, and the
 * content becomes a DeepLinkContent that keeps only its key. The action is always null on this
 * path.
 */
package app.activity

data class DeepLink(val screenType: ScreenType,
                    val content: DeepLinkContent?,
                    val action: DeepLinkAction?){

    enum class ScreenType(val type: String) {
        GENERAL_NAV("general_nav"),
        HOME("home"),
        TRAINING_HUB("training_hub"),
        ACTIVITIES_LIST_EXPLORE("activities_list_explore"),
        ACTIVITIES_LIST_FAVORITES("activities_list_favorites"),
        ACTIVITIES_LIST_SHARED("activities_list_shared"),
        MANAGE_PLAYERS("manage_player"),
        ADD_PLAYER("add_player"),
        PODS_SETTINGS("pod_settings"),
        DFU("dfu"),
        MY_PROFILE("my_profile"),
        EDIT_PROFILE("edit_profile"),
        CREATE("create"),
        ACTIVITY("activity"),
        COLLECTION("collection"),
        TEST("test"),
        ACADEMY("academy"),
        SUPPORT("support"),
        SETTINGS("settings"),
        MEMBERSHIP("membership"),
        REDEEM_CODE("redeem_code"),
        REFERRAL("referral"),
        NO_TYPE("");

        companion object{
            /**
             * Does a linear, case-sensitive search of the constants by their type string. For
             * example, "manage_player" gives MANAGE_PLAYERS, while any string that no constant
             * holds gives NO_TYPE instead of throwing.
             */
            fun byString(typeStr: String): ScreenType{
                return values().firstOrNull { it.type == typeStr  }?: NO_TYPE
            }
        }
    }

    companion object{
        /**
         * Passes a null action. When sm.content is null, the result still gets a DeepLinkContent
         * object, whose key is null.
         */
        fun fromSM(sm: SmDeepLink): DeepLink{
            val type = ScreenType.byString(sm.screenType)
            val content = DeepLinkContent.fromSM(sm.content)
            return DeepLink(type, content, null)
        }
    }
}
