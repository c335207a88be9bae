/*
 * Three argument-free callbacks; the host decides what closing, more info and success do.
 */
package app.membership.redeem

/** The host of RedeemCodeFragment. */
interface RedeemCodeListener {
    fun onClose()
    fun onMoreInfo()
    fun onRedeemSuccess()
}
