/*
 * Plain JUnit checks, without Robolectric, of the app's small library helpers: starting coroutines
 * from lambdas, per-thread random sources, the thread builder, a line sequence that can be read
 * once, and the SQLite helpers called on a null receiver.
 */
package base.project

import app.coroutines.createCoroutineUnintercepted
import app.coroutines.getCoroutineSuspended
import app.coroutines.intercepted
import app.random.IntProvider
import app.random.ThreadLocalRandomProvider
import app.sqlite.execSql
import app.sqlite.isInTransaction
import app.thread.newThread
import io.lines.lineSequence
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Random
import kotlin.concurrent.thread
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class LibraryTest {
    /**
     * Records the result a coroutine finishes with, so the test reads it after resumeWith returns.
     */
    private class Completion<T>(override val context: CoroutineContext = EmptyCoroutineContext) : Continuation<T> {
        var result: Result<T>? = null
        override fun resumeWith(result: Result<T>) {
            this.result = result
        }
    }

    @Test
    fun coroutinesRunTheirBlockAndCompleteWithItsResult() {
        val suspendBlock: suspend String.() -> Int = { length }
        // On the JVM a suspend lambda with a receiver is also a function of the receiver and a
        // continuation, so the cast gives the form the helper takes.
        @Suppress("UNCHECKED_CAST")
        val lambda = suspendBlock as (String, Continuation<Int>) -> Any?
        val fromLambda = Completion<Int>()
        // Resuming with Unit runs the body at once, so "four".length, 4, is already recorded.
        createCoroutineUnintercepted(lambda, "four", fromLambda).resumeWith(Result.success(Unit))
        assertEquals(4, fromLambda.result!!.getOrThrow())

        // A plain function works too: "abc" gives 3 times 2, 6.
        val plain: (String, Continuation<Int>) -> Any? = { receiver, _ -> receiver.length * 2 }
        val withoutContext = Completion<Int>()
        createCoroutineUnintercepted(plain, "abc", withoutContext).resumeWith(Result.success(Unit))
        assertEquals(6, withoutContext.result!!.getOrThrow())

        val withContext = Completion<Int>(Dispatchers.Unconfined)
        val coroutine = createCoroutineUnintercepted(plain, "ab", withContext)
        // With a dispatcher in the context, intercepted wraps the coroutine; Unconfined runs it in
        // place, so "ab" gives 4.
        assertTrue(intercepted(coroutine) !== coroutine)
        intercepted(coroutine).resumeWith(Result.success(Unit))
        assertEquals(4, withContext.result!!.getOrThrow())

        // The suspended marker is one shared object.
        assertSame(getCoroutineSuspended(), getCoroutineSuspended())
    }

    @Test
    fun eachThreadHasItsOwnRandom() {
        val provider = ThreadLocalRandomProvider()
        var other: Random? = null
        // Another thread gets its own Random, so it differs from this thread's, which repeats.
        thread { other = provider.getRandom() }.join()
        assertSame(provider.getRandom(), provider.getRandom())
        assertNotSame(provider.getRandom(), other)
        assertTrue(IntProvider.defaultInstance is ThreadLocalRandomProvider)
        // Five draws from the default provider are not all equal.
        assertTrue((1..5).map { IntProvider.defaultProvider.value }.toSet().size > 1)
    }

    @Test
    fun newThreadAppliesItsSettingsBeforeStarting() {
        var ranOn = ""
        // Name, daemon flag and priority are seen inside the body, so they were set before start;
        // join waits for it.
        newThread(name = "w", daemon = true, priority = Thread.MAX_PRIORITY) {
            ranOn = "${Thread.currentThread().name} ${Thread.currentThread().isDaemon} ${Thread.currentThread().priority}"
        }.join()
        assertEquals("w true ${Thread.MAX_PRIORITY}", ranOn)
        // With start false the thread is returned unstarted, in state NEW.
        val waiting = newThread(start = false) {}
        assertEquals(Thread.State.NEW, waiting.state)
    }

    @Test
    fun lineSequenceReadsEachLineOnceAndOnlyOnce() {
        val lines = "one\ntwo\nthree".reader().buffered().lineSequence()
        assertEquals(listOf("one", "two", "three"), lines.toList())
        // The sequence reads the reader once; a second pass throws IllegalStateException.
        assertEquals(IllegalStateException::class.java, runCatching { lines.toList() }.exceptionOrNull()!!.javaClass)
    }

    @Test
    fun sqliteHelpersAnswerAsWritten() {
        // On a null receiver, isInTransaction answers false and execSql throws
        // UnsupportedOperationException.
        assertFalse(null.isInTransaction())
        assertTrue(runCatching { null.execSql("SELECT 1", null) }.exceptionOrNull() is UnsupportedOperationException)
    }
}
