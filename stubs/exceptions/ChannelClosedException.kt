// Stands in for the library's closed-channel exception: kotlinx-coroutines' own.
package exceptions

typealias ChannelClosedException = kotlinx.coroutines.channels.ClosedSendChannelException
