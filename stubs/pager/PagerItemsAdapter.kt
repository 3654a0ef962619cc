// Stands in for the library's pager adapter.
package pager

open class PagerItemsAdapter
