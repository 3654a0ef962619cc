// Stands in for the library's template resolver: parses an element from its id and JSON.
package template

import model.Element
import org.json.JSONObject

interface TemplateResolver {
    fun parseElement(elementId: String?, elementJson: JSONObject?): Element
}
