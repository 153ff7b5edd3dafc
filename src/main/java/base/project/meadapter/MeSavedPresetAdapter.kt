/*
 * Shows saved presets as a list of names, each with a delete icon, and sends taps back through
 * OnPresetClickListener. onCreateViewHolder hands the adapter's listener to every holder, and
 * bindItems wires that holder's clicks to the preset at its current position.
 */
package base.project.meadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.model.CustomPreset

import equalizer.volumebooster.bassboster.soundbooster.R

/**
 * The list is kept by reference, so the count and rows follow later changes to it once the adapter
 * is notified.
 */
class MeSavedPresetAdapter(private val presetList: MutableList<CustomPreset>) :
    RecyclerView.Adapter<MeSavedPresetAdapter.ModelViewHolder>() {


    /**
     * Must be set through setOnPresetClickListener before the first row is created, or
     * onCreateViewHolder throws UninitializedPropertyAccessException.
     */
    private lateinit var onPresetClickListener: OnPresetClickListener

    override fun getItemCount(): Int {
        return presetList.size
    }

    fun setOnPresetClickListener(onPresetClickListener: OnPresetClickListener) {
        this.onPresetClickListener = onPresetClickListener
    }

    override fun onBindViewHolder(holder: ModelViewHolder, position: Int) {
        holder.bindItems(presetList[position])

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_layout_me_saved_preset, parent, false)
        return ModelViewHolder(itemView, onPresetClickListener)
    }


    class ModelViewHolder(itemView: View, private val onPresetClickListener: OnPresetClickListener) :
        RecyclerView.ViewHolder(itemView) {


        private val presetName: AppCompatTextView = itemView.findViewById(R.id.tvSavedPresetName)
        private val deletePreset: AppCompatImageView =
            itemView.findViewById(R.id.imgDeleteSavedPreset)

        fun bindItems(item: CustomPreset) {
            // Listeners are reset on every bind so a recycled holder reports the preset it now
            // shows, not the one it held before.
            presetName.setOnClickListener { onPresetClickListener.onSavedPresetClick(item) }
            deletePreset.setOnClickListener {
                onPresetClickListener.onPresetDeleteClick(item)
            }
            presetName.text = item.name
        }
    }


    interface OnPresetClickListener {
        fun onPresetDeleteClick(preset: CustomPreset)
        fun onSavedPresetClick(preset: CustomPreset)
    }

}
