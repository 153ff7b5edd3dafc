package model

/** One theme of the theme screen: its preview, its stored name and its place in the list. */
class ThemeItem(val imageRes: Int, val name: String, val index: Int)
