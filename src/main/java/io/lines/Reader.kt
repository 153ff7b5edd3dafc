package io.lines

import java.io.BufferedReader

/**
 * Returns a [Sequence] of the lines in this [BufferedReader].
 */
fun BufferedReader.lineSequence(): Sequence<String> = ReaderLines(this).constrainOnce()
