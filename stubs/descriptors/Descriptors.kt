// Stands in for the serialization library's descriptors and their builder.
package descriptors

interface Descriptor {
    fun serialName(): String
}

class ElementKind(val name: String) {
    companion object {
        // The kind of an open polymorphic value.
        @JvmField
        val instance = ElementKind("OPEN")
    }
}

class DescriptorImpl(
    private val name: String,
    val kind: ElementKind,
    val elementNames: List<String>,
    val elementDescriptors: List<Descriptor>,
    val annotations: List<Annotation>
) : Descriptor {
    override fun serialName(): String = name
}

// Collects a descriptor's elements, in the order they are added, and its annotations.
class DescriptorBuilder(val serialName: String) {
    val elementNames = mutableListOf<String>()
    val elementDescriptors = mutableListOf<Descriptor>()
    var annotations: List<Annotation> = emptyList()

    companion object {
        fun addElement(builder: DescriptorBuilder, name: String, descriptor: Descriptor) {
            require(name !in builder.elementNames) { "Element with name '$name' is already registered" }
            builder.elementNames.add(name)
            builder.elementDescriptors.add(descriptor)
        }
    }
}

class EmptyBuilderAction private constructor() : (DescriptorBuilder) -> Unit {
    override fun invoke(builder: DescriptorBuilder) {
    }

    companion object {
        @JvmField
        val instance = EmptyBuilderAction()
    }
}

// Builds a descriptor of the given kind with the builder action's elements.
fun buildSerialDescriptor(
    serialName: String,
    kind: ElementKind,
    typeParameters: Array<Descriptor>,
    builderAction: (DescriptorBuilder) -> Unit
): Descriptor {
    // Accepts a blank name and drops typeParameters; kotlinx.serialization rejects the first and
    // keeps the second.
    val builder = DescriptorBuilder(serialName).also(builderAction)
    return DescriptorImpl(serialName, kind, builder.elementNames, builder.elementDescriptors, builder.annotations)
}
