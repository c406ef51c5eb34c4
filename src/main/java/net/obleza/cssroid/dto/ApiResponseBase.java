package net.obleza.cssroid.dto;

import com.google.gson.annotations.SerializedName;

/**
 * CSSレスポンスデータの基底クラス
 */
public abstract class ApiResponseBase {

    /** ステータスコード 正常 */
    public static final String STATUS_SUCCESS = "0";

    /** ステータスコード システム異常 */
    public static final String STATUS_SYSTEM_ABNORMAL = "1";

    /** ステータスコード パラメータエラー */
    public static final String STATUS_PARAMETER_ERROR = "2";

    /** ステータスコード ダブルキー不正 */
    public static final String STATUS_DOUBLEKEY_INVALID = "3";

    /** ステータスコード. */
    protected String status;

    /** エラーメッセージ. */
    @SerializedName("error")
    protected String errorMessage;

    /**
     * エラーメッセージをセットします。
     *
     * @param errorMessage エラーメッセージ
     */
    @Deprecated
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * ステータスコードをセットします。
     *
     * @param status ステータスコード
     */
    @Deprecated
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * エラーメッセージを取得します。
     *
     * @return エラーメッセージ
     */
    public String getErrorMessage() {
        // Read from the JSON key error, not errorMessage, because of SerializedName.
        return errorMessage;
    }

    /**
     * ステータスコードを取得します。
     *
     * @return ステータスコード
     */
    public String getStatus() {
        // Null when the response omits status. Compare it constant-first against the STATUS_
        // string constants, as subclasses do.
        return status;
    }

}
