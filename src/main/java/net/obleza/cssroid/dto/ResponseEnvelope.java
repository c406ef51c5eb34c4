package net.obleza.cssroid.dto;

import com.google.gson.annotations.SerializedName;

/**
 * レスポンスの共通情報に対応するDTO。
 */
public class ResponseEnvelope {

    /** apiバージョン. */
    @SerializedName("api_version")
    private String apiVersion;

    /** レスポンスタイム. */
    @SerializedName("response_time")
    private String responseTime;

    /** リザルト. */
    @SerializedName("result")
    private String result;


    /**
     * apiバージョンを取得します。
     *
     * @return apiバージョン
     */
    public String getApiVersion() {
        // Every field stays null when its key is absent from the JSON.
        return apiVersion;
    }

    /**
     * レスポンスタイムを取得します。
     *
     * @return レスポンスタイム
     */
    public String getResponseTime() {
        // Kept as the raw string and never parsed into a time value here.
        return responseTime;
    }

    /**
     * リザルトを取得します。
     *
     * @return リザルト
     */
    public String getResult() {
        // Returned unchecked, so callers decide which values mean success.
        return result;
    }

    /**
     * apiバージョンをセットします。
     *
     * @param apiVersion apiバージョン
     */
    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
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
     * リザルトをセットします。
     *
     * @param result リザルト
     */
    public void setResult(String result) {
        this.result = result;
    }
}
