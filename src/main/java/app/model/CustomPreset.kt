package app.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved equalizer state, one row of me_custom_preset. presetIndex is the id the preset spinner
 * gives it.
 */
@Entity(tableName = "me_custom_preset")
data class CustomPreset(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "preset_name") val name: String?,
    @ColumnInfo(name = "vir_slider") val virSlider: Int,
    @ColumnInfo(name = "bb_slider") val bbSlider: Int,
    @ColumnInfo(name = "slider") val slider: List<Int>?,
    @ColumnInfo(name = "preset_index") val presetIndex: Int,
    @ColumnInfo(name = "vir_switch") val virSwitch: Boolean,
    @ColumnInfo(name = "bb_switch") val bbSwitch: Boolean,
    @ColumnInfo(name = "eq_switch") val eqSwitch: Boolean,
)
