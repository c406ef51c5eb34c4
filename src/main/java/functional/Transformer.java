/*
 * One-argument function returning R; extending kotlin.Function marks it as a Kotlin function type.
 */
package functional;

import kotlin.Function;

/**
 * 戻り値を返す1引数ラムダ式。
 * P1型を入力値として取り、R型の値を出力する。
 */
public interface Transformer<P1, R> extends Function<R> {
    R apply(P1 p1);
}
