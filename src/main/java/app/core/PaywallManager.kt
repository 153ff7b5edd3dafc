/*
 * Loads subscription prices and restores purchase state through the Selnodex SDK, keeping the
 * results in public mutable fields. initialize must run before the other methods. loadPaywall
 * fetches the paywall and then its products, and handleProductsResult copies each recognised
 * product's price and period into the weekly, monthly and yearly fields. restorePurchases fetches
 * the profile and writes the premium flag into AppSettings. All results arrive through callbacks,
 * so every field keeps its default until they run.
 */
package app.core

import android.content.Context
import app.settings.AppSettings
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.utils.SelnodexLogLevel
import com.selnodex.utils.SelnodexResult

object PaywallManager {
    
    /**
     * Stay 0 or empty until handleProductsResult succeeds, so readers must handle those defaults.
     */
    var weeklyPrice = 0
    var monthlyPrice = 0
    var yearlyPrice = 0
    /**
     * Null until products arrive, and it also serves as the already-loaded check in loadPaywall.
     */
    var products: List<SelnodexPaywallProduct>? = null
    var weeklyPeriod: String = ""
    var monthlyPeriod: String = ""

    /**
     * Activates the SDK with logging off. Call this before the other methods here, since they all
     * go through Selnodex.
     */
    fun initialize(applicationContext: Context) {
        Selnodex.activate(
            applicationContext,
            "YOUR_SELNODEX_PUBLIC_SDK_KEY"
        )
        Selnodex.setLogLevel(SelnodexLogLevel.NONE)
    }

    private fun handlePaywallResult(result: SelnodexResult<*>) {
        when (result) {
            is SelnodexResult.Success<*> -> {
                // Products are requested only inside the success branch, so they always belong to
                // a paywall that was fetched.
                Selnodex.getPaywallProducts(result.value as SelnodexPaywall) {
                    handleProductsResult(it)
                }
            }
            is SelnodexResult.Error -> {
                result.error.toString()
            }
        }
    }

    private fun handleProductsResult(result: SelnodexResult<*>) {
        when (result) {
            is SelnodexResult.Success<*> -> {
                result.value.toString()
                // Assigned before the loop, so a later loadPaywall call returns early even if none
                // of the ids below matched.
                products = result.value as List<SelnodexPaywallProduct>
                for (product in products!!) {
                    // Ids other than the three listed are skipped, and for the yearly product only
                    // the price is kept, not its period.
                    when (product.vendorProductId) {
                        "haftalik" -> {
                            // toInt keeps only the whole part of the price, so a fractional amount
                            // is not stored.
                            weeklyPrice = product.price.toInt()
                            weeklyPeriod = product.localizedSubscriptionPeriod.toString()
                        }
                        "aylik" -> {
                            monthlyPrice = product.price.toInt()
                            monthlyPeriod = product.localizedSubscriptionPeriod.toString()
                        }
                        "yillik" -> yearlyPrice = product.price.toInt()
                    }
                }
            }
            is SelnodexResult.Error -> {
                result.error.toString()
            }
        }
    }

    fun restorePurchases(meSharedPrefManager: AppSettings) {
        Selnodex.restorePurchases { result ->
            handleRestoreResult(meSharedPrefManager, result)
        }
    }

    private fun handleRestoreResult(meSharedPrefManager: AppSettings, result: SelnodexResult<*>) {
        // On error the premium flag is left as it was.
        when (result) {
            is SelnodexResult.Success<*> -> {
                val profile = result.value as SelnodexProfile
                // For example, one expired and one active subscription gives true, and no active
                // ones gives false, so a restore can also clear premium.
                val activeSubscriptions = profile.subscriptions.values.filter { it.isActive }
                
                meSharedPrefManager.setPremium(activeSubscriptions.isNotEmpty())
            }
            is SelnodexResult.Error -> {
                result.error
            }
        }
    }

    fun loadPaywall() {
        // A failed fetch leaves products null, so the next call tries again.
        if (products != null) return
        Selnodex.getPaywall("me.sub.eq") {
            handlePaywallResult(it)
        }
    }
}
