/*
 * Shows the theme choices in a RecyclerView, one row per ThemeItem, each with the theme image and
 * a selected marker. Tapping an image stores that item's index in AppSettings and then passes the
 * item to the registered listener. The marker appears only on the row whose name matches the theme
 * name that AppSettings returns.
 */
package base.project.meui.mechoosetheme.meadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import core.AudioUtils
import app.settings.AppSettings
import equalizer.volumebooster.bassboster.soundbooster.R
import model.ThemeItem

class MeThemesAdapter(
    private val themesList: List<ThemeItem>,
    private val sharedPrefManager: AppSettings
) :
    RecyclerView.Adapter<MeThemesAdapter.ModelViewHolder>() {

    /**
     * lateinit: setOnThemesClickListener must run before the first row is created, or
     * onCreateViewHolder throws UninitializedPropertyAccessException.
     */
    private lateinit var onThemesClickListener: OnThemesClickListener

    interface OnThemesClickListener {
        fun onThemesClick(themeItem: ThemeItem)
    }

    override fun getItemCount(): Int {
        return themesList.size
    }

    fun setOnThemesClickListener(onThemesClickListener: OnThemesClickListener) {
        this.onThemesClickListener = onThemesClickListener
    }

    override fun onBindViewHolder(holder: ModelViewHolder, position: Int) {
        holder.bindItems(themesList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_theme_list, parent, false)
        // Every holder gets the listener that is current when it is created, so setting a new
        // listener later does not reach rows that already exist.
        return ModelViewHolder(v, onThemesClickListener, sharedPrefManager)
    }

    class ModelViewHolder(
        view: View,
        private val onThemesClickListener: OnThemesClickListener,
        private val sharedPrefManager: AppSettings
    ) :
        RecyclerView.ViewHolder(view) {

        private val themesImage: ImageView = view.findViewById(R.id.imgThemeImage)
        private val imgSelectedTheme: ImageView = view.findViewById(R.id.imgSelectedTheme)

        /**
         * Rebinding replaces the click listener, so a recycled row never keeps the previous item's
         * action.
         */
        fun bindItems(item: ThemeItem) {
            themesImage.setOnClickListener {
                // The index is saved before the callback runs, so the stored setting is already
                // updated when the listener runs.
                sharedPrefManager.setThemeIndex(item.index)
                onThemesClickListener.onThemesClick(item)
            }
            AudioUtils.setImage(themesImage, item.imageRes)
            // The marker is hidden first because holders are recycled. Without this, a reused row
            // could still show the marker from the theme it showed before.
            AudioUtils.hideView(imgSelectedTheme)
            if (item.name == sharedPrefManager.getThemeName()) {
                AudioUtils.showView(imgSelectedTheme)
            }
        }
    }
}
