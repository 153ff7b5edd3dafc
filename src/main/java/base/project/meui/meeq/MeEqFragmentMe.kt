/*
 * Equalizer, bass boost and virtualizer come from the activity's view model and first get the
 * state stored in AppSettings. Each switch and bar is then wired so that any change, from a tap or
 * from code, both stores and applies itself. Presets work through these views: picking a built-in
 * or saved preset only sets switches and bar positions, and their listeners do the storing and
 * applying. Saved presets arrive as LiveData and refill both the spinner and the load sheet's
 * list. Counted taps and preset picks share one click tally that asks AdManager for an
 * interstitial.
 */
package base.project.meui.meeq

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.model.CustomPreset
import app.model.PresetItem
import app.presets.PresetSpinnerAdapter
import base.project.MeViewModel
import base.project.meadapter.MeSavedPresetAdapter
import base.project.mebase.MeBaseFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import equalizer.volumebooster.bassboster.soundbooster.R

/**
 * The equalizer tab: the equalizer with its five bands and presets, bass boost and virtualizer.
 * Each control stores its value in AppSettings and applies it to its effect.
 */
class MeEqFragmentMe : MeBaseFragment(), PresetSpinnerAdapter.PresetClickListener,
    MeSavedPresetAdapter.OnPresetClickListener {

    override val layoutResId = R.layout.fragment_me_eq

    /**
     * Scoped to the activity, so this fragment sees the same effects and saved presets as the
     * activity's other fragments that ask for MeViewModel.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[MeViewModel::class.java] }
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    /**
     * Band level bounds in millibels. They shift values between stored levels and bar positions,
     * and binds replaces them with the device range when that range is valid.
     */
    private var minLevel = DEFAULT_MIN_LEVEL
    private var maxLevel = DEFAULT_MAX_LEVEL
    /**
     * Count of the equalizer's own presets, 0 without an equalizer. Built-in ids run from 0 up to
     * this value, and saved presets get ids from here up.
     */
    private var builtInPresets = 0
    private var savedPresets: List<CustomPreset> = emptyList()
    /**
     * Id of the last save made here, -1 before any. It keeps two saves in a row apart before the
     * first one has come back through LiveData.
     */
    private var lastSavedIndex = -1
    private val presetItems: MutableList<PresetItem> = mutableListOf()
    private lateinit var presetAdapter: PresetSpinnerAdapter
    /**
     * Backing list of the load sheet's adapter. The observer refills it in place, so the adapter
     * keeps holding the same list.
     */
    private val loadedPresets: MutableList<CustomPreset> = mutableListOf()
    private val loadAdapter = MeSavedPresetAdapter(loadedPresets)
    /**
     * The load sheet last opened, kept so that picking a preset from it can close it.
     */
    private var loadDialog: BottomSheetDialog? = null

    /**
     * Looks up in the fragment's view; requireView throws before the view exists or after it is
     * gone.
     */
    private fun <T : View> find(id: Int): T = requireView().findViewById(id)

    /**
     * Looked up afresh on each read, in BAND_IDS order, so index i is band i.
     */
    private val bandBars get() = BAND_IDS.map { find<SeekBar>(it) }

    override fun binds() {
        equalizer = viewModel.equalizer
        bassBoost = viewModel.bassBoost
        virtualizer = viewModel.virtualizer
        // A device without a usable level range (such as an emulated one) gets the common one.
        equalizer?.bandLevelRange?.let {
            // A reported range of -1500..1500 is taken as it is. A reported 0..0 fails the check
            // and keeps the defaults.
            if (it[0] < it[1]) {
                minLevel = it[0].toInt()
                maxLevel = it[1].toInt()
            }
        }
        // Reads 0 when the equalizer is null, which keeps showPresets from ever touching a missing
        // equalizer.
        builtInPresets = equalizer?.numberOfPresets?.toInt() ?: 0
        // Stored state reaches the effects before the views are bound, so the two agree even
        // before any control moves.
        applyStoredState()
        bindControls()

        // Created before the observer below, because showPresets notifies this adapter; with the
        // order swapped, the lateinit field could be read unset.
        presetAdapter = PresetSpinnerAdapter(requireContext(), R.layout.item_spinner_text, presetItems, this, meSharedPrefManager)
        find<Spinner>(R.id.spPresets).adapter = presetAdapter
        loadAdapter.setOnPresetClickListener(this)
        // Each emission replaces the list, rebuilds the spinner entries and refills the load
        // sheet. A delete or an insert shows up here after Room refreshes.
        viewModel.allEntry.observe(viewLifecycleOwner) {
            savedPresets = it
            showPresets()
            loadedPresets.clear()
            loadedPresets.addAll(it)
            loadAdapter.notifyDataSetChanged()
        }
        find<AppCompatTextView>(R.id.tvSavePreset).setOnClickListener { showSaveDialog() }
        find<AppCompatTextView>(R.id.tvLoadPreset).setOnClickListener { showLoadDialog() }
    }

    /**
     * Pushes every stored value to its effect; setBand skips any band past the device's band
     * count.
     */
    private fun applyStoredState() {
        equalizer?.enabled = meSharedPrefManager.isEqualizerActive()
        for (i in BAND_IDS.indices) setBand(i, meSharedPrefManager.getBandLevel(i))
        bassBoost?.enabled = meSharedPrefManager.isBbIsActive()
        bassBoost?.setStrength(meSharedPrefManager.getBbProgress().toShort())
        virtualizer?.enabled = meSharedPrefManager.isVirtualizerActive()
        virtualizer?.setStrength(meSharedPrefManager.getVirtualizerProgress().toShort())
    }

    private fun setBand(i: Int, level: Int) {
        // A missing equalizer, or a band at or past its band count, is ignored. With three bands,
        // bars 3 and 4 still store their levels but change nothing.
        if (i < (equalizer?.numberOfBands ?: 0)) equalizer?.setBandLevel(i.toShort(), level.toShort())
    }

    /** Shows the stored state, then lets each control store and apply what it is set to. */
    private fun bindControls() {
        // The tags name the interstitial for turning the effect on and for turning it off.
        bindSwitch(R.id.swEqualizer, meSharedPrefManager.isEqualizerActive(), AdManager.interstitialEqActiveTag, AdManager.interstitialEqInactiveTag) {
            meSharedPrefManager.setEqualizerIsActive(it)
            equalizer?.enabled = it
        }
        bindSwitch(R.id.swBassBoost, meSharedPrefManager.isBbIsActive(), AdManager.interstitialBassActiveTag, AdManager.interstitialBassInactiveTag) {
            meSharedPrefManager.setBbIsActive(it)
            bassBoost?.enabled = it
        }
        bindSwitch(R.id.swVirtualizer, meSharedPrefManager.isVirtualizerActive(), AdManager.interstitialVirtActiveTag, AdManager.interstitialVirtInactiveTag) {
            meSharedPrefManager.setVirtualizerIsActive(it)
            virtualizer?.enabled = it
        }
        // Bars run from 0 to maxLevel - minLevel, so a position is the level shifted up by
        // minLevel. With -1500..1500 the bar max is 3000: a stored level of -300 shows as 1200,
        // and position 1200 stores -300 again.
        bandBars.forEachIndexed { i, bar ->
            bindSeekBar(bar, maxLevel - minLevel, meSharedPrefManager.getBandLevel(i) - minLevel) {
                meSharedPrefManager.setBandLevel(it + minLevel, i)
                setBand(i, it + minLevel)
            }
        }
        // Strengths are stored as the raw bar position, 0..1000.
        bindSeekBar(find(R.id.sbBassBoost), MAX_STRENGTH, meSharedPrefManager.getBbProgress()) {
            meSharedPrefManager.setBbProgress(it)
            bassBoost?.setStrength(it.toShort())
        }
        bindSeekBar(find(R.id.sbVirtualizer), MAX_STRENGTH, meSharedPrefManager.getVirtualizerProgress()) {
            meSharedPrefManager.setVirtualizerProgress(it)
            virtualizer?.setStrength(it.toShort())
        }
    }

    /**
     * Turning an effect on or off is posted, so the main screen starts or stops its service.
     * Only a tap counts a click: a preset that sets the switch is counted as the pick.
     */
    private fun bindSwitch(id: Int, checked: Boolean, onTag: String, offTag: String, store: (Boolean) -> Unit) {
        val switch = find<SwitchCompat>(id)
        // Set before the listener is attached, so showing the stored state neither stores it back
        // nor posts a service change.
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, isChecked ->
            store(isChecked)
            viewModel.runIsServiceStatus.value = true
        }
        // A tap toggles the switch before click listeners run, so isChecked here is already the
        // new state and picks the matching tag.
        switch.setOnClickListener { countGeneralClick(if (switch.isChecked) onTag else offTag) }
    }

    /** Every Nth counted tap asks for the interstitial of what was just done. */
    private fun countGeneralClick(tag: String) {
        // With a count of 3 the tally goes 0 to 1, then 1 to 2, and on the third tap reaches 3,
        // resets to 0 and shows the ad. A count of 1 or less shows it on every tap.
        val clicked = meSharedPrefManager.getGeneralClickedCount() + 1
        if (clicked >= meSharedPrefManager.getGeneralClickCount()) {
            meSharedPrefManager.setGeneralClickedCount(0)
            AdManager.showInterstitial(tag)
        } else {
            meSharedPrefManager.setGeneralClickedCount(clicked)
        }
    }

    private fun bindSeekBar(bar: SeekBar, max: Int, progress: Int, store: (Int) -> Unit) {
        // max comes before progress because SeekBar clamps progress to the current max. A band
        // position of 1200 against the default max of 100 would be cut to 100.
        bar.max = max
        bar.progress = progress
        // onProgressChanged also fires for progress set from code, which is how presets and
        // read-back levels reach the store and the effects.
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = store(progress)
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** The equalizer's own presets take ids from 0, the saved ones the ids they were saved with. */
    private fun showPresets() {
        // Rebuilt from scratch each time: built-in entries first, then saved ones in the order
        // LiveData gives them.
        presetItems.clear()
        for (i in 0 until builtInPresets) {
            presetItems.add(PresetItem(i, equalizer!!.getPresetName(i.toShort()), R.drawable.ic_preset))
        }
        savedPresets.forEach { presetItems.add(PresetItem(it.presetIndex, it.name.orEmpty(), R.drawable.ic_preset)) }
        presetAdapter.notifyDataSetChanged()
        // No entry with the stored id gives -1, which leaves the spinner's selection as it was.
        val selected = presetItems.indexOfFirst { it.id == meSharedPrefManager.getSelectedPresetIndex() }
        if (selected >= 0) find<Spinner>(R.id.spPresets).setSelection(selected)
    }

    /** The adapter has stored the picked id and turned the equalizer on. */
    override fun onPresetClick() {
        // Setting the switch fires its change listener, which stores the state, enables the
        // equalizer and posts the service change. A saved preset may then set it back.
        find<SwitchCompat>(R.id.swEqualizer).isChecked = true
        val index = meSharedPrefManager.getSelectedPresetIndex()
        // Saved ids are checked first. They are given from builtInPresets up, so they do not
        // overlap the built-in ones.
        val saved = savedPresets.firstOrNull { it.presetIndex == index }
        if (saved != null) {
            applyCustomPreset(saved)
        } else if (index < builtInPresets) {
            // The preset's band levels are then read back into the bars. The bars' listeners store
            // each level and apply it again.
            equalizer?.usePreset(index.toShort())
            bandBars.forEachIndexed { i, bar ->
                if (i < equalizer!!.numberOfBands) bar.progress = equalizer!!.getBandLevel(i.toShort()) - minLevel
            }
        }
        // Rebuilt so the spinner reselects the id that was just picked.
        showPresets()
        countGeneralClick(AdManager.interstitialPresetTag)
    }

    /**
     * Sets only views, and each switch and bar listener stores and applies its own value. A slider
     * list longer than the bars is cut off by getOrNull; a shorter or null list leaves the
     * remaining bars as they were.
     */
    private fun applyCustomPreset(preset: CustomPreset) {
        find<SwitchCompat>(R.id.swEqualizer).isChecked = preset.eqSwitch
        preset.slider?.forEachIndexed { i, level -> bandBars.getOrNull(i)?.progress = level - minLevel }
        find<SwitchCompat>(R.id.swBassBoost).isChecked = preset.bbSwitch
        find<SeekBar>(R.id.sbBassBoost).progress = preset.bbSlider
        find<SwitchCompat>(R.id.swVirtualizer).isChecked = preset.virSwitch
        find<SeekBar>(R.id.sbVirtualizer).progress = preset.virSlider
        meSharedPrefManager.setSelectedPresetIndex(preset.presetIndex)
    }

    private fun showSaveDialog() {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.dialog_me_save_preset)
        val name = dialog.findViewById<EditText>(R.id.etPresetName)!!
        dialog.findViewById<AppCompatTextView>(R.id.tvSavePresetButton)!!.setOnClickListener {
            // A blank or whitespace-only name marks the field with an error and keeps the sheet
            // open.
            if (name.text.isBlank()) {
                name.error = getString(R.string.preset_name_hint)
                return@setOnClickListener
            }
            // A new id after every other one, including a save not yet listed, keeps the ids apart.
            val index = maxOf(builtInPresets, (savedPresets.maxOfOrNull { it.presetIndex } ?: -1) + 1, lastSavedIndex + 1)
            lastSavedIndex = index
            // The snapshot is taken from the stored settings, not from the views. id is left at 0
            // so the database assigns one.
            viewModel.insert(
                CustomPreset(
                    name = name.text.toString().trim(),
                    virSlider = meSharedPrefManager.getVirtualizerProgress(),
                    bbSlider = meSharedPrefManager.getBbProgress(),
                    slider = BAND_IDS.indices.map { meSharedPrefManager.getBandLevel(it) },
                    presetIndex = index,
                    virSwitch = meSharedPrefManager.isVirtualizerActive(),
                    bbSwitch = meSharedPrefManager.isBbIsActive(),
                    eqSwitch = meSharedPrefManager.isEqualizerActive(),
                )
            )
            dialog.dismiss()
        }
        AdManager.showBanner300x250(dialog.findViewById<FrameLayout>(R.id.adViewSavePreset_300_250)!!, AdManager.bannerSavePresetTag)
        dialog.show()
    }

    private fun showLoadDialog() {
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(R.layout.dialog_me_load_preset)
        // The same adapter serves every sheet, so each one shows the list the observer keeps
        // current.
        dialog.findViewById<RecyclerView>(R.id.rvSavedPresets)!!.adapter = loadAdapter
        AdManager.showBanner300x250(dialog.findViewById<FrameLayout>(R.id.adViewLoadPreset_300_250)!!, AdManager.bannerLoadPresetTag)
        loadDialog = dialog
        dialog.show()
    }

    /**
     * Applies the preset as a spinner pick does, then rebuilds the spinner, closes the sheet and
     * counts the pick.
     */
    override fun onSavedPresetClick(preset: CustomPreset) {
        applyCustomPreset(preset)
        showPresets()
        loadDialog?.dismiss()
        countGeneralClick(AdManager.interstitialPresetTag)
    }

    override fun onPresetDeleteClick(preset: CustomPreset) {
        // The row disappears from the views through the allEntry observer once Room refreshes.
        viewModel.delete(preset)
    }

    companion object {
        /**
         * Five bars, one for each band index 0 to 4.
         */
        private val BAND_IDS = listOf(R.id.sbBand0, R.id.sbBand1, R.id.sbBand2, R.id.sbBand3, R.id.sbBand4)
        /**
         * Android equalizer levels are in millibels; these bounds are used when the device gives
         * no valid range.
         */
        private const val DEFAULT_MIN_LEVEL = -1500
        private const val DEFAULT_MAX_LEVEL = 1500
        /**
         * Top of the 0..1000 strength range of Android's BassBoost and Virtualizer.
         */
        private const val MAX_STRENGTH = 1000
    }
}
