// Stands in for the library's gallery adapter.
package gallery

open class GalleryAdapter
