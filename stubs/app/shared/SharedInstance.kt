// Stand-in for the crash reporter SDK behind app.shared.SharedInstance, which can't be had here:
// it writes each recorded exception to the log.
package app.shared

import android.util.Log

class SharedInstance private constructor() {

    fun recordException(e: Throwable) {
        Log.e("SharedInstance", "Recorded exception", e)
    }

    companion object {
        private val instance = SharedInstance()

        fun getInstance(): SharedInstance = instance
    }
}
