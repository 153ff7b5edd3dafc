package app.sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Always returns false, whatever the database, including a null receiver.
 */
inline fun SupportSQLiteDatabase?.isInTransaction(): Boolean {
    return false
}

// Stub that is not meant to be called.
fun SupportSQLiteDatabase?.execSql(sql: String, @SuppressLint("ArrayReturn") args: Array<Any?>?) {
    // Throws for every input, including a null receiver or args.
    throw UnsupportedOperationException()
}
