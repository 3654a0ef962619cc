// Stands in for the serialization library's string serializer, triple and annotated codecs and generated descriptors.
package serialization

import descriptors.Descriptor
import descriptors.DescriptorImpl
import descriptors.ElementKind
import serializers.Codec

object TextSerializer {
    @JvmField
    val descriptor: Descriptor = DescriptorImpl("kotlin.String", ElementKind("STRING"), emptyList(), emptyList(), emptyList())
}

class TripleCodec(val firstSerializer: Codec, val secondSerializer: Codec, val thirdSerializer: Codec)

class AnnotatedCodec(val annotations: List<Any>)

class GeneratedDescriptor(private val name: String, val names: List<String>, private val elements: List<Descriptor>) :
    Descriptor {
    override fun serialName(): String = name

    fun elementDescriptor(index: Int): Descriptor = elements[index]
}
