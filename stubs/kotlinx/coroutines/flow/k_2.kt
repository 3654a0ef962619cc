// Stands in for the library's dropWhile flow, handing on to kotlinx-coroutines' dropWhile.
package kotlinx.coroutines.flow

fun k_2(upstream: Flow<Any?>, predicate: suspend (Any?) -> Boolean): Flow<Any?> = upstream.dropWhile(predicate)
