/*
 * Marker interface that joins Kotlin's KCallable and Function for one result type R and adds no
 * members.
 */
package app.core;

import kotlin.Function;
import kotlin.reflect.KCallable;

public interface CombinedCallback<R> extends KCallable<R>, Function<R> {
}
