// Stands in for the library's container of templates.
package container

class TemplateContainer
