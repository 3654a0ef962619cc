// Stands in for the library's validatable interface.
package validation

interface Validatable
