/*
 * Lists the action names a deep-link payload may carry. The constants are spelled exactly like the
 * raw "action" strings, so DeepLinkItem.parse can match them with valueOf, which is
 * case-sensitive.
 */
package app.activity

enum class DeepLinkAction{
    screen_training_hub,
    screen_training_hub_feed,
    screen_activity,
    screen_collection,
    screen_explore,
    screen_th_favorites,
    screen_th_shared_with_me,
    screen_create,
    screen_tests,
    screen_score_history,
    screen_analytics,
    screen_specific_score,
    screen_settings,
    screen_profile,
    screen_edit_profile,
    screen_manage_players,
    screen_pod_settings,
    screen_academy,
    screen_support,
    screen_reset_password,
    dfu,
    screen_add_player,
    screen_academy_the_app,
    screen_academy_light_logic,
    screen_terms_of_use,
    screen_warranty,
    screen_privacy_policy,
    screen_upgrade_membership,
    screen_redeem_code,
    screen_refer_a_friend,
    screen_how_it_works,
    screen_my_rewards;
    companion object{
        /**
         * Scans the keys until it finds one equal to "action", which is the field
         * DeepLinkItem.parse reads. The caller's iterator is advanced by the scan and, when no
         * match is found, fully consumed, so it can't be reused.
         */
        fun containsDeepLink(keys: Iterator<String>): Boolean{
            if(keys.asSequence().contains("action")){
                return true
            }
            return false
        }
    }

}
