// Stands in for the library's source of a database cursor.
package database

import android.database.Cursor

fun interface CursorSource {
    fun getCursor(): Cursor
}
