package app.model

/** One entry of the preset spinner; id is what the selection stores. */
class PresetItem(val id: Int, val name: String, val icon: Int)
