package app.core;

import app.value.ValueFunction;

/**
 * Joins both parent contracts so one object can serve as either.
 */
public interface CombinedCallback<R> extends AnalyticsHit<R>, ValueFunction<R> {
}
