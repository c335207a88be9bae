/*
 * Serializable holder for how-it-works entries and a terms link.
 */
package co.lanvevio.lanvevio.ui.referrals

import java.io.Serializable

data class HowItWorksData(val howItWorks : List<*>, val termsLink: String) : Serializable {}
