package functional;

import kotlin.Function;

/**
 * 戻り値を返す引数なしラムダ式。
 * R型の値を出力する。
 */
public interface Supplier<R> extends Function<R> {

    /**
     * 1つの出力を返す。
     * @return 出力
     */
    R get();
}
