package model

import com.selnodex.models.SelnodexPaywallProduct

/** One row of the premium screen: a product and whether the user has selected it. */
class ProductItem(val product: SelnodexPaywallProduct, var selected: Boolean)
