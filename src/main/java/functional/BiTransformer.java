/*
 * Two-argument function returning R; extending kotlin.Function marks it as a Kotlin function type.
 */
package functional;

import kotlin.Function;

/**
 * 戻り値を返す2引数ラムダ式。
 * P1型, P2型を入力値として取り、R型の値を出力する。
 */
public interface BiTransformer<P1, P2, R> extends Function<R> {
    R apply(P1 p1, P2 p2);
}
