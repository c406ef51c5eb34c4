package net.obleza.cssroid.dto;

import com.google.gson.annotations.SerializedName;

/**
 * 応募などの結果 ("result" の中身): status "0" is success; otherwise error_code and error tell why.
 */
public class ApiResponse extends ApiResponseBase {

    @SerializedName("error_code")
    private String errorCode;

    public boolean isError() {
        return !STATUS_SUCCESS.equals(status);
    }

    public String getErrorCode() {
        return errorCode;
    }
}
