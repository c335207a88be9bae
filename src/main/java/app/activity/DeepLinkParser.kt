/*
 * Turns deep-link input into a DeepLink value, or null when the input can't be used. The JSON
 * overload decodes into SmDeepLink and hands it to DeepLink.fromSM. The DeepLinkItem overload maps
 * each known action to a screen type and optional content. Content is built from the item's params
 * map, or from fixed keys for navigation targets. Some params are cast with `as` and others with
 * `as?`, so a missing or non-string value throws for some actions and yields null for others.
 */
package app.activity

import app.logging.Logger2
import com.google.gson.GsonBuilder

object DeepLinkParser {
    fun parseDeepLink(json: String?): DeepLink? {
        return try {
            // A new Gson instance is built on every call, so no parser state is shared between
            // calls.
            val gson = GsonBuilder().create()
            // A null json makes fromJson return null, and the explicit non-null type then throws
            // on assignment, so that case reaches the catch and returns null.
            val smDeepLink: SmDeepLink = gson.fromJson(json, SmDeepLink::class.java)
            DeepLink.fromSM(smDeepLink)
        } catch (e: Exception) {
            // Any failure, whether decoding or inside fromSM, is logged with the raw input and
            // turned into a null result rather than propagated.
            Logger2.error("failed to parse deeplink json: $json")
            null
        }
    }

    fun parseDeepLink(item: DeepLinkItem?): DeepLink? {
        // A null item or a null action returns null before params are read. Params may still be
        // null, which the safe calls below allow.
        val action = item?.action ?: return null
        val params = item.params

        return when (action) {
            DeepLinkAction.screen_training_hub -> DeepLink(DeepLink.ScreenType.HOME, null, action)
            DeepLinkAction.screen_activity -> DeepLink(
                DeepLink.ScreenType.ACTIVITY,
                DeepLinkContent(
                    "activity_id",
                    params?.get("activity_id") as String
                ), action
            )

            DeepLinkAction.screen_collection -> DeepLink(
                DeepLink.ScreenType.COLLECTION,
                DeepLinkContent(
                    "collection_id",
                    params?.get("collection_id") as String
                ), action
            )

            DeepLinkAction.screen_explore -> DeepLink(
                DeepLink.ScreenType.ACTIVITIES_LIST_EXPLORE,
                DeepLinkContent("tab", params?.get("tab") as? String),
                action
            )

            DeepLinkAction.screen_th_favorites -> DeepLink(
                DeepLink.ScreenType.ACTIVITIES_LIST_FAVORITES,
                DeepLinkContent("tab", params?.get("tab") as? String),
                action
            )

            DeepLinkAction.screen_th_shared_with_me -> DeepLink(
                DeepLink.ScreenType.ACTIVITIES_LIST_SHARED,
                DeepLinkContent("tab", params?.get("tab") as? String),
                action
            )

            DeepLinkAction.screen_create -> DeepLink(
                DeepLink.ScreenType.CREATE,
                (params?.get("engine") as? String?)?.let { DeepLinkContent("engine", it) },
                action
            )

            DeepLinkAction.screen_tests -> {
                // A test_id leads to the TEST screen. Without it, the action falls back to general
                // navigation under the tests key with no value.
                val testId = params?.get("test_id")
                if (testId != null) {
                    DeepLink(
                        DeepLink.ScreenType.TEST,
                        DeepLinkContent("test_id", testId as String),
                        action
                    )
                } else DeepLink(
                    DeepLink.ScreenType.GENERAL_NAV,
                    DeepLinkContent(DeepLinkContent.ContentKey.TESTS.key, null),
                    action
                )
            }

            // Score history and analytics share the analytics key and differ only in the value,
            // "history" or "analytics".
            DeepLinkAction.screen_score_history -> DeepLink(
                DeepLink.ScreenType.GENERAL_NAV,
                DeepLinkContent(DeepLinkContent.ContentKey.ANALYTICS.key, "history"),
                action
            )

            DeepLinkAction.screen_analytics -> DeepLink(
                DeepLink.ScreenType.GENERAL_NAV,
                DeepLinkContent(DeepLinkContent.ContentKey.ANALYTICS.key, "analytics"),
                action
            )

            DeepLinkAction.screen_specific_score -> TODO()
            DeepLinkAction.screen_settings -> DeepLink(
                DeepLink.ScreenType.GENERAL_NAV,
                DeepLinkContent(DeepLinkContent.ContentKey.SETTINGS.key, null),
                action
            )

            DeepLinkAction.screen_training_hub_feed -> DeepLink(
                DeepLink.ScreenType.GENERAL_NAV,
                DeepLinkContent(DeepLinkContent.ContentKey.TRAINING_HUB.key, null),
                action
            )

            DeepLinkAction.screen_profile -> DeepLink(
                DeepLink.ScreenType.MY_PROFILE,
                null,
                action
            )

            DeepLinkAction.screen_edit_profile -> DeepLink(
                DeepLink.ScreenType.EDIT_PROFILE,
                null,
                action
            )

            DeepLinkAction.screen_manage_players -> DeepLink(
                DeepLink.ScreenType.MANAGE_PLAYERS,
                null,
                action
            )

            DeepLinkAction.screen_pod_settings -> DeepLink(
                DeepLink.ScreenType.PODS_SETTINGS,
                null,
                action
            )

            DeepLinkAction.screen_academy -> DeepLink(
                DeepLink.ScreenType.ACADEMY,
                null,
                action
            )

            DeepLinkAction.screen_support -> {
                // faq_topic takes precedence. If both faq_topic and sub_action are given, only
                // faq_topic is kept, and with neither the support screen gets null content.
                val faqTopic = params?.get("faq_topic")
                val subAction = params?.get("sub_action")
                if (faqTopic != null) {
                    DeepLink(
                        DeepLink.ScreenType.SUPPORT,
                        DeepLinkContent("faq_topic", faqTopic as String),
                        action
                    )
                } else if (subAction != null) {
                    DeepLink(
                        DeepLink.ScreenType.SUPPORT,
                        DeepLinkContent("sub_action", subAction as String),
                        action
                    )
                } else {
                    DeepLink(
                        DeepLink.ScreenType.SUPPORT,
                        null,
                        action
                    )
                }
            }

            // Reset password opens the profile screen, with content key "key" and value
            // "reset_password" marking the case.
            DeepLinkAction.screen_reset_password -> DeepLink(
                DeepLink.ScreenType.MY_PROFILE,
                DeepLinkContent("key", "reset_password"),
                action
            )

            DeepLinkAction.dfu -> DeepLink(
                DeepLink.ScreenType.DFU,
                null,
                action
            )

            DeepLinkAction.screen_add_player -> DeepLink(
                DeepLink.ScreenType.ADD_PLAYER,
                null,
                action
            )

            DeepLinkAction.screen_academy_the_app -> {
                // Both values are nullable here, but a non-string key still makes the cast
                // throw. A numeric item id is turned into a string.
                val key = params?.get("key") as String?
                val itemId = itemIdString(params?.get("item_id"))
                DeepLink(
                    DeepLink.ScreenType.ACADEMY,
                    DeepLinkContent(key, itemId),
                    action
                )
            }

            DeepLinkAction.screen_academy_light_logic -> {
                // Handled the same way as the academy_the_app case above: a nullable key and an
                // item id normalised by itemIdString.
                val key = params?.get("key") as String?
                val itemId = itemIdString(params?.get("item_id"))
                DeepLink(
                    DeepLink.ScreenType.ACADEMY,
                    DeepLinkContent(key, itemId),
                    action
                )
            }

            DeepLinkAction.screen_terms_of_use,
            DeepLinkAction.screen_warranty,
            DeepLinkAction.screen_privacy_policy -> {
                // The three legal screens share one branch. The carried action tells them apart,
                // and only the key param goes into the content.
                val key = params?.get("key") as String?
                DeepLink(
                    DeepLink.ScreenType.SETTINGS,
                    DeepLinkContent(key),
                    action
                )
            }

            DeepLinkAction.screen_upgrade_membership -> DeepLink(
                DeepLink.ScreenType.MEMBERSHIP,
                null,
                action
            )

            DeepLinkAction.screen_redeem_code -> DeepLink(
                DeepLink.ScreenType.REDEEM_CODE,
                null,
                action
            )

            DeepLinkAction.screen_refer_a_friend,
            DeepLinkAction.screen_how_it_works,
            DeepLinkAction.screen_my_rewards -> DeepLink(
                DeepLink.ScreenType.REFERRAL,
                null,
                action
            )

            else -> {
                // Actions without a branch here produce no deep link.
                null
            }
        }
    }

    private fun itemIdString(value: Any?): String? = when (value) {
        // Whole doubles lose their fraction, so 42.0 becomes "42" while 42.5 stays "42.5". Strings
        // and other types use toString, so "abc" stays "abc".
        null -> null
        is Double -> if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
        else -> value.toString()
    }
}
