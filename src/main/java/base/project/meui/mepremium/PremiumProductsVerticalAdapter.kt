/*
 * Renders the activity's ProductItem list as rows, each showing a name or period, a price and a
 * selection indicator. Taps are forwarded to the listener with the bound position. Items are read
 * afresh on every bind, so changes the owner makes to the list appear after it calls
 * notifyDataSetChanged.
 */
package base.project.meui.mepremium

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import equalizer.volumebooster.bassboster.soundbooster.R
import model.ProductItem
import callback.OnItemClickListener

class PremiumProductsVerticalAdapter(
    private val items: List<ProductItem>,
    private val listener: OnItemClickListener<ProductItem>
) :
    RecyclerView.Adapter<PremiumProductsVerticalAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_sub_vertical, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(items[position], listener, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    //The class is holding objects for the view
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(itemModel: ProductItem, listener: OnItemClickListener<ProductItem>, i: Int) {
            val rootProduct = itemView.findViewById<LinearLayoutCompat>(R.id.rootProduct)
            val tvSubName = itemView.findViewById<AppCompatTextView>(R.id.tvSubName)
            val tvSubTitle = itemView.findViewById<AppCompatTextView>(R.id.tvPrice)
            val imgSelect = itemView.findViewById<AppCompatImageView>(R.id.imgSelectUnSelect)
            // The product with vendor id "omurboyu" shows the lifetime string; every other product
            // shows its localized subscription period.
            tvSubName.text =
                if (itemModel.product.vendorProductId == "omurboyu") itemView.context.getString(R.string.lifetime) else itemModel.product.localizedSubscriptionPeriod
            tvSubTitle.text = itemModel.product.localizedPrice
            rootProduct.setOnClickListener {
                // The position passed here is the one captured at bind time.
                listener.onItemClick(itemModel, i)
            }
            // Reset first because holders are recycled; without this, a reused view could keep the
            // selected state of a row it showed before.
            imgSelect.isSelected = false
            if (itemModel.selected) {
                imgSelect.isSelected = true
            }
        }
    }
}
