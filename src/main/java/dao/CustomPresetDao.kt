/*
 * Room contract for me_custom_preset: single-row insert and delete, and two LiveData reads ordered
 * by id that refresh when the table changes.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import app.model.CustomPreset

@Dao
interface CustomPresetDao {
    @Insert
    fun insert(preset: CustomPreset)

    @Delete
    fun delete(preset: CustomPreset)

    @Query("SELECT * FROM me_custom_preset ORDER BY id")
    fun getAllEntry(): LiveData<List<CustomPreset>>

    @Query("SELECT preset_name FROM me_custom_preset ORDER BY id")
    fun getPresetName(): LiveData<MutableList<String>>
}
