// Stands in for the library's styled-part interface.
package style

interface Styled
