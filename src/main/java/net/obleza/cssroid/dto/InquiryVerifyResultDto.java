package net.obleza.cssroid.dto;

/**
 * 問い合わせ入力の確認結果 ("result" の中身): status and error message.
 */
public class InquiryVerifyResultDto extends ApiResponseBase {
}
