/*
 * Tests the equalizer screen against the effects held in MeApp, the presets stored through Room,
 * the slider converter and the preset DAO. Screen tests reach the main screen through
 * AppHost.follow and drive the equalizer fragment's views directly. Writes to Room finish on other
 * threads, so the tests wait with AppHost.waitFor until the spinner or the LiveData shows them.
 */
package base.project

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.model.CustomPreset
import base.project.medb.MeAppDatabase
import base.project.meui.memain.MeMainActivityMe
import equalizer.volumebooster.bassboster.soundbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import presets.PresetTypeConverters
import kotlin.concurrent.thread

@RunWith(InstallProvidersTestRunner::class)
class EqualizerTest {
    @After
    fun tearDown() = AppHost.finishAll()

    /**
     * Looks up the equalizer fragment in the main activity; requireView throws if that fragment
     * has no view.
     */
    private fun eqView(main: Activity): View =
        (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentEqualizer)!!.requireView()

    private fun View.bar(id: Int) = findViewById<SeekBar>(id)
    private fun View.switch(id: Int) = findViewById<SwitchCompat>(id)

    /**
     * Opens the save dialog, names the preset and confirms; the latest dialog is the one just
     * opened.
     */
    private fun save(view: View, name: String) {
        view.findViewById<View>(R.id.tvSavePreset).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etPresetName).setText(name)
        dialog.findViewById<View>(R.id.tvSavePresetButton).performClick()
    }

    /** The rows of the load dialog, laid out. */
    private fun openLoadDialog(view: View): RecyclerView {
        view.findViewById<View>(R.id.tvLoadPreset).performClick()
        // Running the looper lays the rows out; before that, findViewHolderForAdapterPosition
        // finds no row.
        AppHost.idle()
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvSavedPresets)
    }

    @Test
    fun bandsAndEffectsAreAppliedAndSurviveReopening() {
        var view = eqView(AppHost.follow(MeMainActivityMe::class.java))
        // Robolectric's equalizer has no level range, so the bars span -1500..1500 mB.
        view.bar(R.id.sbBand0).progress = 2000
        view.bar(R.id.sbBand3).progress = 500
        view.switch(R.id.swBassBoost).isChecked = true
        view.bar(R.id.sbBassBoost).progress = 700
        view.switch(R.id.swVirtualizer).isChecked = true
        view.bar(R.id.sbVirtualizer).progress = 400
        assertEquals(500, MeApp.equalizer!!.getBandLevel(0).toInt())
        assertEquals(-1000, MeApp.equalizer!!.getBandLevel(3).toInt())
        assertTrue(MeApp.bassBoost!!.enabled)
        // Bass boost and virtualizer strengths equal the bar progress, 700 and 400.
        assertEquals(700, MeApp.bassBoost!!.roundedStrength.toInt())
        assertEquals(400, MeApp.virtualizer!!.roundedStrength.toInt())

        // The relaunch reads back the stored settings: levels, bar position and switches return.
        AppHost.finishAll()
        val main = AppHost.follow(MeMainActivityMe::class.java) as MeMainActivityMe
        view = eqView(main)
        assertTrue(MeApp.equalizer!!.enabled)
        assertEquals(500, MeApp.equalizer!!.getBandLevel(0).toInt())
        assertEquals(-1000, MeApp.equalizer!!.getBandLevel(3).toInt())
        assertEquals(2000, view.bar(R.id.sbBand0).progress)
        assertEquals(700, MeApp.bassBoost!!.roundedStrength.toInt())
        assertTrue(MeApp.virtualizer!!.enabled)

        // A view recreated from saved state is bound again, to the same effects.
        val effect = MeApp.equalizer
        view = eqView(AppHost.recreate(main))
        // The effects live in MeApp's statics, so recreating the activity binds the new view to
        // the same equalizer.
        assertSame(effect, MeApp.equalizer)
        // Switching off updates both the stored setting and the effect itself.
        view.switch(R.id.swEqualizer).performClick()
        assertFalse(main.meSharedPrefManager.isEqualizerActive())
        assertFalse(effect!!.enabled)
    }

    @Test
    fun savedPresetsAreListedAppliedAndDeleted() {
        val main = AppHost.follow(MeMainActivityMe::class.java) as MeMainActivityMe
        val view = eqView(main)
        val spinner = view.findViewById<Spinner>(R.id.spPresets)
        // Rock saves 1800, that is 300 mB; Pop saves 1200, that is -300 mB, with bass boost on.
        view.bar(R.id.sbBand0).progress = 1800
        save(view, "Rock")
        view.bar(R.id.sbBand0).progress = 1200
        view.switch(R.id.swBassBoost).isChecked = true
        save(view, "Pop")
        AppHost.waitFor { spinner.adapter.count == 2 }

        val rows = openLoadDialog(view)
        assertEquals(2, rows.adapter!!.itemCount)
        // Row 0 is Rock, so applying it restores 300 mB and turns bass boost off, as saved.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvSavedPresetName).performClick()
        assertEquals(300, MeApp.equalizer!!.getBandLevel(0).toInt())
        assertFalse(MeApp.bassBoost!!.enabled)

        // A pick in the spinner's drop-down goes through the adapter's own click handler.
        main.meSharedPrefManager.setGeneralClickedCount(9)
        // getDropDownView builds the row as the open drop-down would, so its own click handler
        // applies Pop.
        spinner.adapter.getDropDownView(1, null, spinner).findViewById<View>(R.id.llRoot).performClick()
        assertEquals(-300, MeApp.equalizer!!.getBandLevel(0).toInt())
        assertTrue(MeApp.bassBoost!!.enabled)
        assertEquals("Pop", (spinner.selectedItem as app.model.PresetItem).name)
        assertEquals(app.ads.AdManager.interstitialPresetTag, app.ads.AdManager.lastTag)

        // Deleting row 0, Rock, leaves only Pop in the spinner.
        openLoadDialog(view).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.imgDeleteSavedPreset).performClick()
        AppHost.waitFor { spinner.adapter.count == 1 }
        assertEquals("Pop", (spinner.adapter.getItem(0) as app.model.PresetItem).name)
    }

    @Test
    fun sliderConverterRoundTrips() {
        val converters = PresetTypeConverters()
        // The list becomes "-300,0,1500" and splits back; an empty list round-trips through the
        // empty string, and null stays null.
        assertEquals(listOf(-300, 0, 1500), converters.toSlider(converters.fromSlider(listOf(-300, 0, 1500))))
        assertEquals(emptyList<Int>(), converters.toSlider(converters.fromSlider(emptyList())))
        assertNull(converters.toSlider(converters.fromSlider(null)))
    }

    @Test
    fun daoKeepsEveryColumnAndDeletesByRow() {
        val dao = MeAppDatabase.getDatabase(RuntimeEnvironment.getApplication()).customPresetDao()
        val rows = dao.getAllEntry()
        var seen: List<CustomPreset> = emptyList()
        val observer = Observer<List<CustomPreset>> { seen = it }
        // observeForever delivers updates without a lifecycle owner; the observer is removed at
        // the end.
        rows.observeForever(observer)
        val preset = CustomPreset(0, "Mine", 10, 20, listOf(1, 2, 3, 4, 5), 7, true, false, true)
        // Writes run on a worker thread and are joined; the LiveData update reaches the main
        // looper, which waitFor runs.
        thread { dao.insert(preset); dao.insert(preset.copy(name = "Other")) }.join()
        AppHost.waitFor { seen.size == 2 }
        // With id 0 the database assigns the id; copying that id in shows that every other column
        // came back as written.
        assertEquals(preset.copy(id = seen[0].id), seen[0])
        // Delete takes the row object as read back, with its assigned id.
        thread { dao.delete(seen[0]) }.join()
        AppHost.waitFor { seen.size == 1 }
        assertEquals("Other", seen[0].name)
        rows.removeObserver(observer)
    }
}
