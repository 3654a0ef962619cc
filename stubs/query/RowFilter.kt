// Stands in for the library's filter of stored rows.
package query

import storage.RowReader

fun interface RowFilter : (RowReader) -> Boolean
