/*
 * Declares an event sink and a process step that takes a Kotlin Continuation.
 */
package app.pipeline;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface Processor {
    void accept(Object event);
    Object process(Object value, Continuation<? super Unit> cont);
}
