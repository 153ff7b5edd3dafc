/*
 * Supplies preset items to a spinner. The collapsed view shows only the preset name, and dropdown
 * rows show the name with an icon. Tapping a dropdown row switches the equalizer on, stores the
 * preset's id as the selected preset in settings, and then notifies the listener.
 */
package app.presets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.AdViewHelper
import app.model.PresetItem
import app.settings.AppSettings
import equalizer.volumebooster.bassboster.soundbooster.R

class PresetSpinnerAdapter(
    context: Context,
    resource: Int,
    @JvmField var items: MutableList<PresetItem>,
    @JvmField val presetClickListener: PresetClickListener,
    @JvmField var sharedPrefManager: AppSettings,
) : ArrayAdapter<PresetItem>(context, resource, items) {
    @JvmField
    val inflater = LayoutInflater.from(context)

    /**
     * Builds one dropdown row, reusing the recycled view when one is given.
     */
    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        val convertView =
            convertView ?: inflater.inflate(R.layout.item_spinner_me_dropdown_text, parent, false)
        convertView.findViewById<TextView>(R.id.tvPresetName).text = checkNotNull(getItem(position)).name
        AdViewHelper.setIcon(convertView.findViewById<ImageView>(R.id.imgPresetIcon), checkNotNull(getItem(position)).icon)
        // A new click handler is set on every bind, so a recycled row never keeps a handler bound
        // to its old position.
        convertView.findViewById<RelativeLayout>(R.id.llRoot).setOnClickListener {
            // Settings are written before the listener runs, so onPresetClick already sees the new
            // state.
            sharedPrefManager.setEqualizerIsActive(true)
            // Stores the preset's id, not its position: a tap at position 2 on a preset with id 7
            // stores 7.
            checkNotNull(getItem(position)?.id).let { sharedPrefManager.setSelectedPresetIndex(it) }
            presetClickListener.onPresetClick()
        }
        return convertView
    }

    /**
     * Reports the preset's own id as a Long rather than the row position.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.toLong()
    }

    /**
     * The collapsed spinner shows only the name, with no icon.
     */
    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
    ): View {
        val convertView =
            convertView ?: inflater.inflate(R.layout.item_spinner_text, parent, false)
        convertView.findViewById<TextView>(R.id.tvPresetName).text = checkNotNull(getItem(position)).name
        return convertView
    }

    fun interface PresetClickListener {
        fun onPresetClick()
    }
}
