/*
 * Builds a continuation that, once resumed, runs a suspending block with its receiver. A compiled
 * suspend lambda creates itself; any other function is wrapped in CreateUnintercepted or
 * CreateIntercepted, depending on the completion's context. intercepted returns a
 * ContinuationImpl's intercepted form, or else the continuation itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> createCoroutineUnintercepted(block: (R, Continuation<T>) -> Any?, receiver: R, completion: Continuation<T>): Continuation<Unit> {
    val probeCompletion: Continuation<T> = probeCoroutineCreated(completion)
    return if (block is BaseContinuationImpl) {
        block.create(receiver, probeCompletion) as Continuation<Unit>
    } else {
        val context = probeCompletion.context
        block as (Any?, Continuation<Any?>) -> Any?
        if (context === EmptyCoroutineContext)
            // An empty context holds no interceptor, so the context-free wrapper suffices; any
            // other context must be kept by a ContinuationImpl.
            CreateUnintercepted(probeCompletion as Continuation<Any?>, block, receiver) as Continuation<Unit>
        else
            CreateIntercepted(probeCompletion as Continuation<Any?>, context, block, receiver) as Continuation<Unit>
    }
}

fun <T> intercepted(continuation: Continuation<T>): Continuation<T> =
    ((continuation as? ContinuationImpl)?.intercepted() ?: continuation) as Continuation<T>
