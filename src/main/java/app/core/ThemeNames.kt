package app.core

/**
 * The stored names of the eight themes. System's name matches none of them, so the theme set in
 * the manifest stays.
 */
object ThemeNames {
    const val theme1Name = "theme1"
    const val theme2Name = "theme2"
    const val theme3Name = "theme3"
    const val theme4Name = "theme4"
    const val theme5Name = "theme5"
    const val theme6Name = "theme6"
    const val theme7Name = "theme7"
    const val theme8Name = "theme8"

    object System {
        fun themeName() = "system"
    }
}
