// Stands in for the library's tagged item.
package items

class TaggedItem(val tag: String?)
