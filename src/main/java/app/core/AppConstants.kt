/*
 * Holds two mutable integer values, firstCode and secondCode, shared app-wide.
 */
package app.core

object AppConstants {

    var firstCode = 1234
    var secondCode = 567
}
