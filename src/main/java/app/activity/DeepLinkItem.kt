/*
 * Turns a JSON deep-link payload into a DeepLinkItem. The "action" string picks a DeepLinkAction,
 * and each branch copies the JSON fields that action needs into the params map. Exceptions raised
 * while reading, casting or matching the payload make parse return null instead of propagating.
 */
package app.activity

import org.json.JSONObject

data class DeepLinkItem (var action: DeepLinkAction?, var params: Map<String, Any>? = null){

    companion object{

        /**
         * Sets params only when the payload has "engine", and otherwise leaves them null. The
         * value must be a JSON string, or the cast throws and parse returns null.
         */
        private fun getCreateDeepLinkItemData(action: DeepLinkAction, obj: JSONObject) : DeepLinkItem{
            return DeepLinkItem(action, if(obj.has("engine")) mapOf("engine" to obj["engine"] as String) else null)
        }

        fun parse(link: JSONObject) : DeepLinkItem? {
            try {
                // Three failures all reach the catch and return null. A missing "action" makes
                // JSONObject.get throw JSONException, a non-string value fails the cast, and an
                // unknown name makes valueOf throw IllegalArgumentException. For example,
                // {"action":"screen_explore","tab":"x"} gives screen_explore with params {tab=x}.
                val action = DeepLinkAction.valueOf(link["action"] as String)
                // The when covers every enum constant, so a new DeepLinkAction needs a branch
                // here, and each branch returns straight away.
                when (action) {
                    DeepLinkAction.screen_training_hub -> return DeepLinkItem(action, null)
                    // The id field is required. If activity_id is missing or isn't a string, no
                    // item is built and parse yields null, which is the same for collection_id and
                    // test_id.
                    DeepLinkAction.screen_activity -> return DeepLinkItem(action, mapOf("activity_id" to link["activity_id"] as String))
                    DeepLinkAction.screen_collection -> return DeepLinkItem(action, mapOf("collection_id" to link["collection_id"] as String))
                    // The tab field is optional. Without it, params are null rather than an empty
                    // map.
                    DeepLinkAction.screen_explore -> return if (link.has("tab")) DeepLinkItem(action, mapOf("tab" to link["tab"] as String)) else DeepLinkItem(action, null)
                    DeepLinkAction.screen_th_favorites -> return if (link.has("tab")) DeepLinkItem(action, mapOf("tab" to link["tab"] as String)) else DeepLinkItem(action, null)
                    DeepLinkAction.screen_th_shared_with_me -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_create -> return getCreateDeepLinkItemData(action, link)
                    DeepLinkAction.screen_tests -> return DeepLinkItem(action, mapOf("test_id" to link["test_id"] as String))
                    DeepLinkAction.screen_score_history -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_analytics -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_specific_score -> TODO()
                    DeepLinkAction.screen_settings -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_profile -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_edit_profile -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_manage_players -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_pod_settings -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_academy -> return DeepLinkItem(action, null)
                    // When both fields are present, faq_topic takes precedence, so at most one of
                    // the two ever reaches params.
                    DeepLinkAction.screen_support -> return when {
                        link.has("faq_topic") -> DeepLinkItem(action, mapOf("faq_topic" to link["faq_topic"] as String))
                        link.has("sub_action") -> DeepLinkItem(action, mapOf("sub_action" to link["sub_action"] as String))
                        else -> DeepLinkItem(action, null)
                    }
                    DeepLinkAction.screen_reset_password -> return DeepLinkItem(action, null)
                    DeepLinkAction.dfu -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_add_player -> return DeepLinkItem(action, null)
                    // Academy sections tag params with a fixed "key". The item_id is copied
                    // without a cast, so any JSON type passes through as Any. For example,
                    // {"action":"screen_academy_the_app","item_id":5} gives {key=the_app,
                    // item_id=5}.
                    DeepLinkAction.screen_academy_light_logic -> {
                        return if (link.has("item_id")){
                            DeepLinkItem(action,mapOf("key" to "light_logics", "item_id" to link["item_id"]))
                        }
                        else {
                            DeepLinkItem(action,mapOf("key" to "light_logics"))
                        }
                    }
                    DeepLinkAction.screen_academy_the_app -> {
                        return if (link.has("item_id")){
                            DeepLinkItem(action,mapOf("key" to "the_app", "item_id" to link["item_id"]))
                        }
                        else {
                            DeepLinkItem(action,mapOf("key" to "the_app"))
                        }
                    }
                    // The legal pages get only the fixed key naming the document, and no payload
                    // field is read.
                    DeepLinkAction.screen_terms_of_use -> {
                        return DeepLinkItem(action,mapOf("key" to "terms_of_use"))
                    }
                    DeepLinkAction.screen_warranty -> {
                        return DeepLinkItem(action,mapOf("key" to "warranty"))
                    }
                    DeepLinkAction.screen_privacy_policy -> {
                        return DeepLinkItem(action,mapOf("key" to "privacy_policy"))
                    }
                    DeepLinkAction.screen_upgrade_membership -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_redeem_code -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_refer_a_friend -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_how_it_works -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_my_rewards -> return DeepLinkItem(action, null)
                    DeepLinkAction.screen_training_hub_feed -> return DeepLinkItem(action, null)
                }
            } catch (e: Exception){
                    return null
            }
        }
    }
}
