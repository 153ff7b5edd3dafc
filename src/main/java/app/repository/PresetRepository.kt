package app.repository

import android.app.Application
import androidx.lifecycle.LiveData
import app.model.CustomPreset
import base.project.medb.MeAppDatabase

/**
 * Saved presets from MeAppDatabase. Writes run on the database's query executor, off the main
 * thread; reads are LiveData that Room refreshes after each write.
 */
class PresetRepository(application: Application) {
    private val database = MeAppDatabase.getDatabase(application)
    private val dao = database.customPresetDao()

    fun insert(entry: CustomPreset) {
        database.queryExecutor.execute { dao.insert(entry) }
    }

    fun delete(entry: CustomPreset) {
        database.queryExecutor.execute { dao.delete(entry) }
    }

    fun getPresetName(): LiveData<MutableList<String>> = dao.getPresetName()

    fun getAllEntry(): LiveData<List<CustomPreset>> = dao.getAllEntry()
}
