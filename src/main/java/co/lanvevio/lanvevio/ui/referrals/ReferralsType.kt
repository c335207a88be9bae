/*
 * The two referral screens a caller can start on.
 */
package co.lanvevio.lanvevio.ui.referrals

/** The referral screen to open first: the program itself, or the user's rewards. */
enum class ReferralsType {
    MAIN,
    MY_REWARDS
}
