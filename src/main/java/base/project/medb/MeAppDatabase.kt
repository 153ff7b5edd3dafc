/*
 * Room database that stores CustomPreset rows through CustomPresetDao, opened once per process as
 * a lazily built singleton named me_custom_preset.
 */
package base.project.medb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.model.CustomPreset
import dao.CustomPresetDao
import presets.PresetTypeConverters

@Database(
    entities = [CustomPreset::class],
    version = 1
)
@TypeConverters(PresetTypeConverters::class)
abstract class MeAppDatabase : RoomDatabase() {

    abstract fun customPresetDao(): CustomPresetDao

    companion object {
        @Volatile
        var INSTANCE: MeAppDatabase? = null

        @Synchronized
        fun getDatabase(context: Context): MeAppDatabase {

            if (INSTANCE == null) {

                INSTANCE = Room.databaseBuilder(
                    context.applicationContext,
                    MeAppDatabase::class.java,
                    "me_custom_preset"
                ).build()

            }

            return INSTANCE as MeAppDatabase
        }
    }
}
