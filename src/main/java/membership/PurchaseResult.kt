package membership

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails

/**
 * The store's answer to a purchase flow: its response code, the purchase when one was made and the
 * product that was offered. isCancelled marks a flow superseded by a newer one, whose answer is
 * still to come.
 */
data class PurchaseResult(
    val responseCode: Int,
    val purchase: Purchase?,
    val offer: ProductDetails?,
    val isCancelled: Boolean = false
)
