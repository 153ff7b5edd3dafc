// Stand-in for the Selnodex billing and paywall SDK (a store that can't be had here). It answers
// as a store would, on the main looper: paywalls and their products come from products.tsv beside
// this file, restored purchases hold no active subscription, and every purchase fails: unpaid.
package com.selnodex

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.selnodex.internal.domain.models.Product
import com.selnodex.models.SelnodexEligibility
import com.selnodex.models.SelnodexError
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexProfile
import com.selnodex.utils.SelnodexLogLevel
import com.selnodex.utils.SelnodexResult

object Selnodex {
    private var context: Context? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Rows of products.tsv: paywall id, vendor product id, price, localized price, period. */
    private val rows: List<List<String>> by lazy {
        Selnodex::class.java.getResourceAsStream("products.tsv")!!.bufferedReader()
            .readLines().drop(1).filter { it.isNotBlank() }.map { it.split("\t") }
    }

    fun activate(context: Context, sdkKey: String) {
        this.context = context.applicationContext
    }

    fun setLogLevel(level: SelnodexLogLevel) {
    }

    private fun <T> answer(callback: (SelnodexResult<T>) -> Unit, result: SelnodexResult<T>) {
        mainHandler.post { callback(result) }
    }

    private fun notActivated() = SelnodexResult.Error(SelnodexError("Selnodex is not activated"))

    fun getPaywall(id: String, callback: (SelnodexResult<SelnodexPaywall>) -> Unit) {
        answer(callback, when {
            context == null -> notActivated()
            rows.any { it[0] == id } -> SelnodexResult.Success(SelnodexPaywall(id))
            else -> SelnodexResult.Error(SelnodexError("No paywall with id $id"))
        })
    }

    fun getPaywallProducts(paywall: SelnodexPaywall, callback: (SelnodexResult<List<SelnodexPaywallProduct>>) -> Unit) {
        val products = rows.filter { it[0] == paywall.id }.map {
            SelnodexPaywallProduct(
                Product(it[1], SelnodexEligibility.NOT_APPLICABLE, System.currentTimeMillis()),
                it[2].toDouble(), it[3], it.getOrNull(4)?.ifEmpty { null })
        }
        answer(callback, SelnodexResult.Success(products))
    }

    fun restorePurchases(callback: (SelnodexResult<SelnodexProfile>) -> Unit) {
        answer(callback, if (context == null) notActivated() else SelnodexResult.Success(SelnodexProfile(emptyMap())))
    }

    fun makePurchase(activity: Activity, product: SelnodexPaywallProduct, callback: (SelnodexResult<SelnodexProfile>) -> Unit) {
        answer(callback, SelnodexResult.Error(SelnodexError("Purchase of ${product.vendorProductId} was not paid")))
    }
}
