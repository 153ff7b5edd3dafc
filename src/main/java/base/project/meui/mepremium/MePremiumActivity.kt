/*
 * Shows a subscription paywall whose rows come either from the products cached in PaywallManager
 * or from a Selnodex fetch (first the paywall, then its products). It then shows exactly one of
 * the loading, product or error panels. The adapter holds a reference to productList, so the
 * activity changes that list in place and then notifies the adapter. Tapping a row goes through
 * onItemClick, which records selectedProduct and marks the matching rows. The continue card then
 * buys that product, and on success it sets the premium flag and leaves the screen. Exceptions
 * thrown synchronously while loading products go to the app's recordException.
 */
package base.project.meui.mepremium

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import base.project.R.id
import base.project.mebase.MeBaseActivity
import com.selnodex.Selnodex
import com.selnodex.utils.SelnodexResult
import equalizer.volumebooster.bassboster.soundbooster.R
import model.ProductItem
import app.context.AppContextHolder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import callback.OnItemClickListener
import app.core.PaywallManager
import utils.hide
import utils.isNetworkAvailable
import utils.show
import utils.showToast
import app.ext.toAppInstance

class MePremiumActivity : MeBaseActivity(R.layout.activity_me_premium), OnItemClickListener<ProductItem> {
    /**
     * The adapter reads this same list object, so it is cleared and refilled rather than
     * reassigned; a new list would not reach the adapter.
     */
    private val productList: MutableList<ProductItem> = ArrayList()
    /**
     * Stays null until a row is tapped; the continue card refuses to purchase while it is null.
     */
    private var selectedProduct: ProductItem? = null
    lateinit var productAdapter: PremiumProductsVerticalAdapter

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val desc = findViewById<AppCompatTextView>(id.tvSubDescText)
        desc.text = getString(R.string.premium_desc1) + getString(R.string.premium_desc2) + getString(R.string.premium_desc3)
        clicks()
        // Reveals the close button only after 3000 ms, posted to the main looper so the view
        // change runs on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<AppCompatImageView>(id.imgSubClosePremiumPage).show()
        }, 3000)

        // Built before any loading starts so that both the cached path and the fetch callbacks can
        // notify it.
        productAdapter = PremiumProductsVerticalAdapter(productList, this)
        findViewById<RecyclerView>(id.rvSubProducts).adapter = productAdapter
        try {
            if (isNetworkAvailable(this)) {
                // A null or empty cache triggers a network fetch; any non-empty cache is reused
                // without a request.
                if (PaywallManager.products.isNullOrEmpty()) {
                    findViewById<ProgressBar>(id.pvSubLoading).visibleView()
                    // Two chained calls: the paywall is fetched first and its products second, and
                    // a failure at either step shows the error panel.
                    Selnodex.getPaywall("me.sub.eq") {
                        when (it) {
                            is SelnodexResult.Success -> {
                                Selnodex.getPaywallProducts(it.value) { productResult ->
                                    when (productResult) {
                                        is SelnodexResult.Success -> {
                                            // Caching here lets later openings of this screen take
                                            // the else branch and skip both fetches.
                                            PaywallManager.products = productResult.value
                                            productList.clear()
                                            productResult.value.forEach { product ->
                                                productList.add(
                                                    ProductItem(
                                                        product,
                                                        false
                                                    )
                                                )
                                            }
                                            productAdapter.notifyDataSetChanged()
                                            findViewById<LinearLayoutCompat>(id.llSubProduct).visibleView()
                                            GlobalScope.launch {
                                                // Guards against scrolling to -1 on an empty result;
                                                // with 3 products the list scrolls to index 2.
                                                if (productResult.value.isNotEmpty())
                                                    findViewById<RecyclerView>(id.rvSubProducts).smoothScrollToPosition(
                                                        productResult.value.size - 1
                                                    )
                                            }
                                        }

                                        is SelnodexResult.Error -> {
                                            findViewById<LinearLayoutCompat>(id.llSubErrorView).visibleView()
                                        }
                                    }
                                }
                            }

                            is SelnodexResult.Error -> {
                                findViewById<LinearLayoutCompat>(id.llSubErrorView).visibleView()
                            }
                        }
                    }
                } else {
                    productList.clear()
                    PaywallManager.products?.forEach { product ->
                        productList.add(ProductItem(product, false))
                    }
                    findViewById<LinearLayoutCompat>(id.llSubProduct).visibleView()
                    productAdapter.notifyDataSetChanged()
                    // This branch runs only when the cache is non-empty, so size - 1 is at least
                    // 0.
                    findViewById<RecyclerView>(id.rvSubProducts).smoothScrollToPosition(
                        PaywallManager.products!!.size - 1
                    )
                }
            } else {
                // Without a network the error panel is shown and no fetch is attempted.
                findViewById<LinearLayoutCompat>(id.llSubErrorView).visibleView()
            }
        } catch (e: Exception) {
            AppContextHolder.toAppInstance().recordException(e)
        }

    }

    private fun clicks() {
        findViewById<AppCompatImageView>(id.imgSubClosePremiumPage).setOnClickListener {
            onBackPressed()
        }
        findViewById<CardView>(id.crdSubContinue).setOnClickListener {
            if (selectedProduct == null) {
                showToast(this, this.getString(R.string.select_packet))
            } else {
                Selnodex.makePurchase(this, selectedProduct!!.product) {
                    when (it) {
                        is SelnodexResult.Success -> {
                            val profile = it.value
                            // The premium flag is stored only on a successful purchase, before the
                            // screen closes.
                            meSharedPrefManager.setPremium(true)
                            onBackPressed()
                        }
                        is SelnodexResult.Error -> {
                            val error = it.error
                        }
                    }
                }
            }
        }
    }

    /**
     * Matching is by product, not by position, so every row whose product equals the tapped one
     * becomes selected and all others are cleared; the full notify then redraws every indicator.
     */
    override fun onItemClick(input: ProductItem, i: Int) {
        selectedProduct = input
        productList.forEach {
            it.selected = false
            if (it.product == input.product) {
                it.selected = true
            }
        }
        findViewById<RecyclerView>(id.rvSubProducts).smoothScrollToPosition(i)
        productAdapter.notifyDataSetChanged()
    }

    // Hides the loading, product and error views, then shows only this one
    private fun View.visibleView() {
        this@MePremiumActivity.findViewById<LinearLayoutCompat>(R.id.llSubErrorView).hide()
        this@MePremiumActivity.findViewById<LinearLayoutCompat>(R.id.llSubProduct).hide()
        this@MePremiumActivity.findViewById<ProgressBar>(R.id.pvSubLoading).hide()
        this.show()
    }
}
