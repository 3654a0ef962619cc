// Stands in for the serialization library's serializers: a codec has a descriptor.
package serializers

fun interface Codec {
    fun getDescriptor(): descriptors.Descriptor
}

// Serializes values of the base class's subclasses; baseClass is its class reference.
class PolymorphicCodec(val baseClass: Any, val annotations: List<Annotation>)
