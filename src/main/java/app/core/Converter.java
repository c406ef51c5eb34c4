/*
 * Joins a Kotlin property view with a Transformer from T to V, exposing get(T) and a matching
 * ConverterSource.
 */
package app.core;

import functional.Transformer;
import kotlin.reflect.KProperty;

public interface Converter<T, V> extends KProperty<V>, Transformer<T, V> {
    V get(T t);

    ConverterSource<T, V> source();

    public interface ConverterSource<T, V> extends CombinedCallback<V>, Transformer<T, V> {
    }
}
