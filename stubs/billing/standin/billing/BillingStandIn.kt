package standin.billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResponseListener
import com.android.billingclient.api.PriceChangeConfirmationListener
import com.android.billingclient.api.PriceChangeFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Stands in for the Play Store's billing service, which this device does not have. It connects, and
 * answers as a store where the user has bought nothing: no purchases, and a purchase flow that takes
 * no payment (BILLING_UNAVAILABLE). Only a test's own call makes it answer otherwise: [products] the
 * store offers ([addProduct], from the store's JSON of a product), [purchases] the user holds and
 * [nextPurchase], the purchase the next purchase flow completes with. Answers come on the main
 * thread, as the store's do.
 */
class BillingStandIn(private val listener: PurchasesUpdatedListener) : BillingClient() {

    companion object {
        @JvmField val products: MutableList<ProductDetails> = mutableListOf()
        @JvmField val purchases: MutableList<Purchase> = mutableListOf()
        @JvmField var nextPurchase: Purchase? = null

        @JvmStatic
        fun addProduct(json: String) {
            val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            constructor.isAccessible = true
            products.add(constructor.newInstance(json))
        }

        @JvmStatic
        fun reset() {
            products.clear()
            purchases.clear()
            nextPurchase = null
        }
    }

    private val main = Handler(Looper.getMainLooper())
    private var connected = false

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    override fun startConnection(listener: BillingClientStateListener) {
        connected = true
        main.post { listener.onBillingSetupFinished(result(BillingResponseCode.OK)) }
    }

    override fun endConnection() {
        connected = false
    }

    override fun isReady(): Boolean = connected

    override fun getConnectionState(): Int = if (connected) ConnectionState.CONNECTED else ConnectionState.CLOSED

    override fun isFeatureSupported(feature: String): BillingResult = result(BillingResponseCode.OK)

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val answer = products.toList()
        main.post { listener.onProductDetailsResponse(result(BillingResponseCode.OK), answer) }
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val answer = purchases.toList()
        main.post { listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), answer) }
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val answer = purchases.toList()
        main.post { listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), answer) }
    }

    /** The flow opens and ends with [nextPurchase] if a test set one, else without payment. */
    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val purchase = nextPurchase
        nextPurchase = null
        main.post {
            if (purchase != null) {
                purchases.add(purchase)
                listener.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
            } else {
                listener.onPurchasesUpdated(result(BillingResponseCode.BILLING_UNAVAILABLE), null)
            }
        }
        return result(BillingResponseCode.OK)
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        main.post { listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)) }
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        main.post { listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), "") }
    }

    override fun queryPurchaseHistoryAsync(params: QueryPurchaseHistoryParams, listener: PurchaseHistoryResponseListener) {
        main.post { listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), emptyList()) }
    }

    override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {
        main.post { listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK), emptyList()) }
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        main.post { listener.onSkuDetailsResponse(result(BillingResponseCode.OK), emptyList()) }
    }

    override fun launchPriceChangeConfirmationFlow(
        activity: Activity, params: PriceChangeFlowParams, listener: PriceChangeConfirmationListener
    ) {
        main.post { listener.onPriceChangeConfirmationResult(result(BillingResponseCode.FEATURE_NOT_SUPPORTED)) }
    }

    override fun showInAppMessages(
        activity: Activity, params: InAppMessageParams, listener: InAppMessageResponseListener
    ): BillingResult = result(BillingResponseCode.FEATURE_NOT_SUPPORTED)
}
