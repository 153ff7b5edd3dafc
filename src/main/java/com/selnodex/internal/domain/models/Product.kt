/*
 * Holds a vendor product id, its introductory-offer eligibility and a Long timestamp, for use only
 * within the library group.
 */
package com.selnodex.internal.domain.models

import androidx.annotation.RestrictTo
import com.selnodex.models.SelnodexEligibility

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class Product(
    val vendorProductId: String,
    val introductoryOfferEligibility: SelnodexEligibility,
    val timestamp: Long,
)
