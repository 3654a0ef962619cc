// Stands in for the serialization library's descriptor building: i builds a descriptor with the given action.
package kotlinx.coroutines.flow

import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.ElementKind

object f0_2 {
    fun i(
        serialName: String,
        kind: ElementKind,
        typeParameters: Array<Descriptor>,
        builderAction: (DescriptorBuilder) -> Unit
    ): Descriptor {
        val builder = DescriptorBuilder(serialName).also(builderAction)
        return DescriptorImpl(serialName, kind, builder.elementNames, builder.elementDescriptors, builder.annotations)
    }
}
