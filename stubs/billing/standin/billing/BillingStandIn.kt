/*
 * Answers are made in-process and posted to the main looper instead of coming from Google Play,
 * and the held purchases sit in the companion, so every instance shares them until a test clears
 * them.
 */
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
import org.json.JSONObject

/**
 * Stands in for the Play Store's billing service, which this device does not have. It connects, and
 * answers as a store where the user has bought nothing: no purchases, and a purchase flow that takes
 * no payment (BILLING_UNAVAILABLE). The products it offers are those of its catalogue (catalogue.json
 * beside this file, each in the store's JSON of a product). Only a test's own call makes it answer
 * otherwise: [purchases] the user holds and [nextPurchase], the purchase the next purchase flow
 * completes with. Answers come on the main thread, as the store's do.
 */
class BillingStandIn(private val listener: PurchasesUpdatedListener) : BillingClient() {

    companion object {
        @JvmField val purchases: MutableList<Purchase> = mutableListOf()
        @JvmField var nextPurchase: Purchase? = null

        /** The store's catalogue: each product made from its JSON, as the library makes the store's answers. */
        private val catalogue: List<ProductDetails> by lazy {
            val constructor = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            constructor.isAccessible = true
            val json = BillingStandIn::class.java.getResourceAsStream("catalogue.json")!!.bufferedReader().use { it.readText() }
            val products = JSONObject(json).getJSONArray("products")
            (0 until products.length()).map { constructor.newInstance(products.getJSONObject(it).toString()) }
        }
    }

    private val main = Handler(Looper.getMainLooper())
    private var connected = false

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    /**
     * Setup always succeeds here and onBillingServiceDisconnected is never called, whereas the
     * real client can report a setup error or lose its service connection later.
     */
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

    /** The catalogue's products asked for (the library's own reader of the asked products: zza(), each a Product whose zza() is its id and zzb() its type). */
    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val asked = params.zza().map { it as QueryProductDetailsParams.Product }
        val answer = catalogue.filter { product -> asked.any { it.zza() == product.productId && it.zzb() == product.productType } }
        main.post { listener.onProductDetailsResponse(result(BillingResponseCode.OK), answer) }
    }

    /**
     * Both overloads ignore the asked product type and return every held purchase, where the real
     * client returns only purchases of that type.
     */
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
        // Consuming always fails as ITEM_NOT_OWNED with an empty token, even for a purchase held
        // in purchases, which the real client would consume.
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
