/*
 * Wraps a BufferedReader as a sequence of lines by reading one line ahead. Every iterator draws
 * from the same reader, so a second iteration continues where the first stopped.
 */
package io.lines

import java.io.BufferedReader
import java.util.NoSuchElementException

/**
 * Reads a text stream line-by-line using a supplied [reader].
 */
class ReaderLines(private val reader: BufferedReader) : Sequence<String> {

    override fun iterator(): Iterator<String> {
        return object : Iterator<String> {
            private var nextLine: String? = null
            private var endReached: Boolean = false

            override fun next(): String {
                if (!hasNext()) throw NoSuchElementException()
                val answer = nextLine
                nextLine = null
                return answer!!
            }

            /**
             * A line that has been read is kept until next takes it, so repeated hasNext calls
             * consume nothing; once readLine returns null, endReached stops any further reads.
             */
            override fun hasNext(): Boolean {
                if (nextLine == null && !endReached) {
                    nextLine = reader.readLine()
                    if (nextLine == null) {
                        endReached = true
                    }
                }
                return nextLine != null
            }
        }
    }
}
