/*
 * Callback fired when an ad flow ends and the screen may continue.
 */
package app.ads

interface AdDismissCallback {
    fun appAdDismiss()
}
