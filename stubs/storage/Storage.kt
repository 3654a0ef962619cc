// Stands in for the library's raw JSON storage: the storage, its database access and a row reader.
package storage

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class Storage

class DbAccess(val db: SQLiteDatabase)

// Reads the cursor's current row of the raw_json table until it is closed.
class RowReader(val storage: Storage, private val cursor: Cursor) {
    var closed = false

    val id: String
        get() {
            check(!closed) { "Row reader is closed" }
            return cursor.getString(cursor.getColumnIndexOrThrow("raw_json_id"))
        }
}
