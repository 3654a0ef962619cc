// Stands in for the library's action-handling, measuring and rendering interfaces.
package handler

import action.Action

interface ActionHandler {
    fun canHandle(action: Action?): Boolean
}

interface Measurable

interface Renderable {
    fun setDisplayed(action: Action?, displayed: Boolean)
}
