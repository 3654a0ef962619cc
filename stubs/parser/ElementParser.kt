// Stands in for the library's element parser.
package parser

import model.Element
import org.json.JSONObject
import template.TemplateResolver

object ElementParser {
    fun parse(resolver: TemplateResolver, id: String?, json: JSONObject?): Element = Element(id, json)
}
