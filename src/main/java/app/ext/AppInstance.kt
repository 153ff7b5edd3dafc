package app.ext

import app.context.AppContextHolder
import app.shared.SharedInstance

/**
 * The receiver is not used; this only returns SharedInstance.getInstance().
 */
val AppContextHolder.toAppInstance : SharedInstance
    get() = SharedInstance.getInstance()
