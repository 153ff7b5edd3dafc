package callback

/** Reports a tap on the row at position i that shows input. */
interface OnItemClickListener<T> {
    fun onItemClick(input: T, i: Int)
}
