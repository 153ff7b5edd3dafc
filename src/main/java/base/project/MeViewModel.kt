/*
 * Gives screens access to saved presets through PresetRepository and to the shared audio effects
 * kept in MeApp's companion. Preset reads and writes go straight to the repository, and each
 * effect getter reuses the stored object or asks MeApp to build one.
 */
package base.project

import android.app.Application
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.model.CustomPreset
import app.repository.PresetRepository

class MeViewModel(val app:Application) : AndroidViewModel(app) {
    private val repository: PresetRepository by lazy { PresetRepository(app) }

    /**
     * Created on first read with no value, so observers see nothing until something sets it.
     */
    val runIsServiceStatus: MutableLiveData<Boolean> by lazy(RunStatusFactory)


    fun insert(entry: CustomPreset) {
        repository.insert(entry)
    }

    fun delete(entry: CustomPreset) {
        repository.delete(entry)
    }

    /**
     * Calls the repository on every read rather than keeping one LiveData.
     */
    val presetName: LiveData<MutableList<String>>
        get() = repository.getPresetName()


    val allEntry: LiveData<List<CustomPreset>>
        get() = repository.getAllEntry()


    /**
     * These effect getters return the shared instance in MeApp, built on the first read; while
     * building fails they give null and the next read tries again.
     */
    val equalizer: Equalizer?
        get()  = MeApp.equalizer ?: MeApp.createEqualizer()



    val loud: LoudnessEnhancer?
        get() = MeApp.loudnessEnhancer ?: MeApp.createLoudnessEnhancer()


    val bassBoost: BassBoost?
        get() = MeApp.bassBoost ?: MeApp.createBassBoost()


    val virtualizer: Virtualizer?
        get() = MeApp.virtualizer ?: MeApp.createVirtualizer()


    /**
     * Unlike the effect getters, this always calls createAudioManager and fetches the service
     * again on each read.
     */
    val volume: AudioManager?
        get() = MeApp.createAudioManager()


}
