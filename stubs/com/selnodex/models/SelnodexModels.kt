// Stand-in for the Selnodex billing and paywall SDK's models (a store that can't be had here).
package com.selnodex.models

import com.selnodex.internal.domain.models.Product

enum class SelnodexEligibility { NOT_APPLICABLE }

class SelnodexPaywall(val id: String)

class SelnodexPaywallProduct(
    val product: Product,
    val price: Double,
    val localizedPrice: String,
    val localizedSubscriptionPeriod: String?,
) {
    val vendorProductId: String
        get() = product.vendorProductId
}

class SelnodexSubscription(val isActive: Boolean)

class SelnodexProfile(val subscriptions: Map<String, SelnodexSubscription>)

class SelnodexError(val message: String) {
    override fun toString() = message
}
