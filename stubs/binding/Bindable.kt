// Stands in for the library's bindable interface: a part that receives events.
package binding

import model.Event

interface Bindable {
    fun onEvent(event: Event?)
}
