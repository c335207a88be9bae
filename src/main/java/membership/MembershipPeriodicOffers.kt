package membership

import com.android.billingclient.api.ProductDetails

/**
 * One billing period of a plan in the store: the store's product and the offer of it (base plan or
 * special offer) that the plan's store key names.
 */
data class MembershipPeriodicOffers(
    val productDetails: ProductDetails,
    val offerDetails: ProductDetails.SubscriptionOfferDetails?
)
