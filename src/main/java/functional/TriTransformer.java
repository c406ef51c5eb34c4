/*
 * Three-argument function returning R; extending kotlin.Function marks it as a Kotlin function
 * type.
 */
package functional;

import kotlin.Function;

/**
 * 戻り値を返す3引数ラムダ式。
 * P1型、P2型、P3型を入力値として取り、R型の値を出力する。
 */
public interface TriTransformer<P1, P2, P3, R> extends Function<R> {

    R apply(P1 p1, P2 p2, P3 p3);
}
