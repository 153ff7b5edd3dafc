package presets

import androidx.room.TypeConverter

/** Stores the five band levels of a preset as one comma-separated TEXT column. */
class PresetTypeConverters {
    @TypeConverter
    fun fromSlider(levels: List<Int>?): String? = levels?.joinToString(",")

    @TypeConverter
    fun toSlider(text: String?): List<Int>? =
        text?.let { if (it.isEmpty()) emptyList() else it.split(",").map(String::toInt) }
}
