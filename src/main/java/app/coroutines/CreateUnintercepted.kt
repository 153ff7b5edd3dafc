/*
 * Runs the same two-step state machine as CreateIntercepted, but on RestrictedContinuationImpl,
 * whose context is always empty. createCoroutineUnintercepted picks it only when the completion
 * context is empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class CreateUnintercepted(
    completion: Continuation<Any?>,
    private val block: (Any?, Continuation<Any?>) -> Any?,
    private val receiver: Any?,
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> {
            label = 1
            result.getOrThrow() // might rethrow
            block(receiver, this)
        }

        1 -> {
            label = 2
            // Second entry: the value or exception the block resumed with becomes this coroutine's
            // result.
            result.getOrThrow() // this is the result if the block had suspended
        }

        else -> error("This coroutine had already completed")
    }
}
