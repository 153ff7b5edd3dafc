/*
 * The boost bar sets the LoudnessEnhancer's target gain, keeps the effect on only above 0 and
 * stores each position in AppSettings. The media volume bar reads and sets the music stream
 * directly through AudioManager. Both the effect and the manager come from the activity's view
 * model. A boost change may vibrate, warn once when it crosses into the high range and post a
 * service change. The end of each drag on either bar counts toward the volume interstitial.
 */
package base.project.meui.mevol

import android.content.Context
import android.media.AudioManager
import android.media.audiofx.LoudnessEnhancer
import android.os.Vibrator
import android.widget.SeekBar
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import base.project.MeViewModel
import base.project.mebase.MeBaseFragment
import equalizer.volumebooster.bassboster.soundbooster.R
import utils.showToast

/** The volume tab: loudness boost and media volume. */
class MeVolFragmentMe : MeBaseFragment() {

    override val layoutResId = R.layout.fragment_me_vol

    private val viewModel by lazy { ViewModelProvider(requireActivity())[MeViewModel::class.java] }
    private var loud: LoudnessEnhancer? = null
    private var audioManager: AudioManager? = null

    override fun binds() {
        loud = viewModel.loud
        audioManager = viewModel.volume
        // The stored boost is applied before the bar is set up, so the effect matches it from the
        // start.
        applyBoost(meSharedPrefManager.getLouderProgress())

        val boost = requireView().findViewById<SeekBar>(R.id.sbBoost)
        boost.max = MAX_BOOST
        // Progress is set before the listener is attached, so the starting value does not store,
        // vibrate or warn.
        boost.progress = meSharedPrefManager.getLouderProgress()
        boost.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                onBoostChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Counted once per drag, when the finger lifts, not once per step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                countVolumeButtonClick()
            }
        })

        val volume = requireView().findViewById<SeekBar>(R.id.sbMediaVolume)
        // Without an AudioManager the bar keeps its default range, and moving it changes nothing.
        audioManager?.let {
            volume.max = it.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            volume.progress = it.getStreamVolume(AudioManager.STREAM_MUSIC)
        }
        volume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Flag 0 changes the stream without showing the system volume UI.
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                countVolumeButtonClick()
            }
        })
    }

    private fun onBoostChanged(progress: Int) {
        // Read before storing, so the checks below compare the old position with the new one.
        val before = meSharedPrefManager.getLouderProgress()
        meSharedPrefManager.setLouderProgress(progress)
        applyBoost(progress)
        if (meSharedPrefManager.isVibrateOnOff()) {
            // When enabled, vibrates for VIBRATION_MS on every step, through the deprecated
            // one-argument call.
            @Suppress("DEPRECATION")
            (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(VIBRATION_MS)
        }
        // Warns once on the way into the upper part of the range, not at every step within it.
        if (meSharedPrefManager.isHighVolumeWarning() && before < HIGH_BOOST && progress >= HIGH_BOOST) {
            // Going from 79 to 80 warns; 85 to 90 does not; dropping to 70 and returning to 85
            // warns again.
            showToast(requireContext(), getString(R.string.high_volume_warning))
        }
        // The boost alone can keep the sticky service running, so crossing 0 is a change of state.
        if ((before > 0) != (progress > 0)) {
            // A move from 0 to 5 or from 5 to 0 posts; 5 to 10 does not.
            viewModel.runIsServiceStatus.value = true
        }
    }

    private fun applyBoost(progress: Int) {
        loud?.setTargetGain(boostToGain(progress))
        // Off at 0, so a zero boost leaves the stream untouched whatever gain was set.
        loud?.enabled = progress > 0
    }

    /** Every Nth touch of a volume control asks for the volume interstitial. */
    private fun countVolumeButtonClick() {
        // The same every-Nth tally as the general clicks, kept in its own pair of settings.
        val clicked = meSharedPrefManager.getVolumeButtonClickedCountForShowAd() + 1
        if (clicked >= meSharedPrefManager.getVolumeButtonClickCountForShowAd()) {
            meSharedPrefManager.setVolumeButtonClickedCountForShowAd(0)
            AdManager.showInterstitial(AdManager.interstitialVolumeTag)
        } else {
            meSharedPrefManager.setVolumeButtonClickedCountForShowAd(clicked)
        }
    }

    companion object {
        const val MAX_BOOST = 100
        /** From here up the boost counts as high. */
        const val HIGH_BOOST = 80
        /** Target gain of the full boost, in millibels. */
        const val MAX_GAIN_MB = 2000
        private const val VIBRATION_MS = 20L

        /**
         * Multiplies before dividing, so small positions keep their share of the gain: 1 gives 20
         * mB, 50 gives 1000 and 100 gives 2000.
         */
        fun boostToGain(progress: Int): Int = progress * MAX_GAIN_MB / MAX_BOOST
    }
}
