// Stands in for the library's holder of a custom view adapter.
package custom

class AdapterHolder(@JvmField val adapter: CustomViewAdapter)
