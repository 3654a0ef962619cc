// Stands in for the library's actions and the resolving of a state to its element.
package action

import model.Element

class Action

interface Resolvable {
    fun get(stateId: String?): Element?
}
