/*
 * Holds the paging fields that search responses share; Gson fills them from results_available,
 * results_returned, results_starts and response_time. The class is abstract, so Gson fills these
 * protected fields only when deserializing into a subclass. The counters are boxed Integers, so a
 * key missing from the response leaves the field null rather than zero.
 */
package net.obleza.cssroid.dto;

import com.google.gson.annotations.SerializedName;

public abstract class SearchResultBase {

    /** レスポンスタイム. */
    @SerializedName("response_time")
    protected String responseTime;

    /** ヒット件数. */
    @SerializedName("results_available")
    protected Integer resultsAvailable;

    /** 表示件数. */
    @SerializedName("results_returned")
    protected Integer resultsReturned;

    /** 表示開始位置. */
    @SerializedName("results_starts")
    protected Integer resultsStarts;

    /**
     * レスポンスタイムを取得します。
     *
     * @return レスポンスタイム
     */
    public String getResponseTime() {
        return this.responseTime;
    }

    /**
     * ヒット件数を取得します。
     *
     * @return ヒット件数
     */
    public Integer getResultsAvailable() {
        // Returns null when the response lacked results_available. Unboxing that null into an int
        // throws a NullPointerException, and the same holds for the other two counters.
        return this.resultsAvailable;
    }


    /**
     * 表示件数を取得します.
     *
     * @return 表示件数
     */
    public Integer getResultsReturned() {
        return this.resultsReturned;
    }

    /**
     * 表示開始位置を取得します。
     *
     * @return 表示開始位置
     */
    public Integer getResultsStarts() {
        return this.resultsStarts;
    }

    /**
     * レスポンスタイムをセットします。
     *
     * @param responseTime レスポンスタイム
     */
    public void setResponseTime(String responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * ヒット件数セットします。
     *
     * @param resultsAvailable ヒット件数
     */
    @Deprecated
    public void setResultsAvailable(Integer resultsAvailable) {
        // Stores the value as given, null included, with no range check.
        this.resultsAvailable = resultsAvailable;
    }

    /**
     * 表示件数をセットします。
     *
     * @param resultsReturned 表示件数
     */
    @Deprecated
    public void setResultsReturned(Integer resultsReturned) {
        this.resultsReturned = resultsReturned;
    }

    /**
     * 表示開始位置をセットします。
     *
     * @param resultsStarts 表示開始位置
     */
    @Deprecated
    public void setResultsStarts(Integer resultsStarts) {
        this.resultsStarts = resultsStarts;
    }

}
