/*
 * Extension returning SharedInstance.getInstance() from any AppContextHolder receiver.
 */
package app.ext

import app.context.AppContextHolder
import app.shared.SharedInstance

fun AppContextHolder.toAppInstance(): SharedInstance = SharedInstance.getInstance()
