// Stands in for the library's field types and validators.
package fields

interface FieldType

interface Validator
