// Stands in for the library's holder of a custom view adapter (d).
package androidx.appcompat.widget

import custom.CustomViewAdapter

class r_2(@JvmField val d: CustomViewAdapter)
