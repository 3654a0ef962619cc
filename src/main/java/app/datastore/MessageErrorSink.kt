package app.datastore

// Handler that ignores both the message and the error.
class MessageErrorSink(arity: Int) : kotlin.jvm.internal.Lambda<Unit>(arity),
    (StoreMessage, Throwable?) -> Unit {
    /**
     * Both arguments are ignored, so this handler has no effect.
     */
    override fun invoke(message: StoreMessage, error: Throwable?) {
    }

    /**
     * Shared stateless instance. Arity 2 matches the message and error parameters.
     */
    companion object {
        @JvmField
        val INSTANCE = MessageErrorSink(2)
    }
}
