/*
 * Wraps a plain function as a two-step state machine on ContinuationImpl, keeping the given
 * context so that the block can be intercepted. Label 0 runs the block, label 1 returns the value
 * it resumed with, and any later resume throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CreateIntercepted(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: (Any?, Continuation<Any?>) -> Any?,
    private val receiver: Any?,
) : ContinuationImpl(completion, context) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> {
            label = 1
            result.getOrThrow() // might rethrow
            // The block receives this as its continuation, so if it suspends, its resume re-enters
            // at label 1.
            block(receiver, this)
        }

        1 -> {
            label = 2
            result.getOrThrow() // this is the result if the block had suspended
        }

        else -> error("This coroutine had already completed")
    }
}
