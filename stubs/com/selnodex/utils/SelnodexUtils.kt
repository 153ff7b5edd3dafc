// Stand-in for the Selnodex billing and paywall SDK's result and log types.
package com.selnodex.utils

import com.selnodex.models.SelnodexError

enum class SelnodexLogLevel { NONE }

sealed class SelnodexResult<out T> {
    class Success<T>(val value: T) : SelnodexResult<T>()
    class Error(val error: SelnodexError) : SelnodexResult<Nothing>()
}
