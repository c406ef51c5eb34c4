/*
 * Gson fills this inquiry API response with three things: entries pairing a bukken code with an
 * inquiry ID, a temporary new-mail registration flag, and errors for individual parameters. The
 * methods derive results from these: a code-to-ID map, a completed count, and display strings for
 * parameter errors. They also build the names of cars the caller sent whose codes never came back.
 * The inherited status decides whether parameter errors are reported.
 */
package net.obleza.cssroid.dto;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obleza.cssroid.R;
import net.obleza.cssroid.util.ArrayResolver;

/**
 * 問い合わせ API に対するレスポンスを表すDTO
 */
public class InquiryResultDto extends ApiResponseBase {

    /** 物件情報のリスト. */
    @SerializedName("bukkens")
    private final List<InquiryBukkenEntry> bukkens = new ArrayList<InquiryBukkenEntry>();

    /** 新規メール仮登録かを表すフラグ. */
    @SerializedName("newm_tmp_register")
    private String newMailTmpRegister;

    /** 問い合わせ時に送信したパラメータに関するエラー情報のリスト. */
    @SerializedName("params")
    private final List<InquiryParamError> params = new ArrayList<InquiryParamError>();

    /**
     * 物件コードと問い合わせIDの対応表を返します。
     *
     * @return 物件コードと問い合わせIDの対応表
     */
    public Map<String, String> getBukkenMap() {
        // If the same code appears twice in bukkens, the later entry's inquiry ID wins.
        Map<String, String> map = new HashMap<String, String>();

        for (InquiryBukkenEntry bukken : bukkens) {
            map.put(bukken.cd, bukken.inquiryId);
        }

        return map;
    }

    /**
     * 完了した物件の数を取得します。
     *
     * @return 完了した物件の数
     */
    public int getCompleteBukkenCount() {
        // Every returned entry counts as completed, duplicates included.
        return bukkens.size();
    }

    /**
     * エラーメッセージのリストを取得します。
     *
     * @param context コンテキスト
     * @return エラーメッセージのリスト
     */
    public List<String> getErrorParams(Context context) {

        Map<String, String> inquiryParamMap = ArrayResolver.resolve(context, R.array.inquiry_param);
        List<String> list = new ArrayList<String>();

        // Parameter errors are listed only when the status is "2". Any other status returns an
        // empty list.
        if (STATUS_PARAMETER_ERROR.equals(this.status)) {
            for (InquiryParamError param : params) {
                // Skips any name that contains "QDET" anywhere, except exactly "QDET1". So "QDET3"
                // is dropped but "QDET1" is kept.
                if (param.name.indexOf("QDET") >= 0 && !TextUtils.equals(param.name, "QDET1")) {
                    continue;
                }

                if (inquiryParamMap.containsKey(param.name)) {
                    // The resolved label is joined to the message directly. An unmapped name is
                    // written as-is, followed by a full-width colon, so name "a" with message "b"
                    // gives "a：b".
                    list.add(inquiryParamMap.get(param.name) + param.message);
                } else {
                    list.add(param.name + "：" + param.message);
                }
            }
        }

        return list;
    }

    /**
     * 問い合わせが完了しなかった物件名のリストを取得します。
     *
     * @param usedcarDto 物件情報
     * @param favoriteListDto お気に入りの物件情報
     * @return 問い合わせが完了しなかった物件名のリスト
     */
    public List<String> getFailedBukkens(Usedcar4ListDto usedcarDto, FavoriteListDto favoriteListDto) {
        List<String> list = new ArrayList<String>();

        // usedcarDto may be null and is then skipped. favoriteListDto is dereferenced below, so it
        // must not be null.
        if(usedcarDto != null) {
            boolean exists = false;

            for (InquiryBukkenEntry bukken : bukkens) {
                if (usedcarDto.getBukkenCd().equals(bukken.cd)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                list.add(usedcarDto.getShashuName() + usedcarDto.getSiGradeName());
            }
        }

        for (FavoriteDto dto : favoriteListDto.getFavoriteList()) {
            // Only favorites marked as selected are checked. Unselected ones are never reported as
            // failed.
            if (dto.isSelected()) {
                boolean exists = false;

                for (InquiryBukkenEntry bukken : bukkens) {
                    if (dto.getBukkenCd().equals(bukken.cd)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    list.add(dto.getUsedcar().getShashuName() + dto.getUsedcar().getSiGradeName());
                }
            }
        }

        return list;
    }

    /**
     * 問い合わせ時に送信したパラメータにエラーの有無を取得します。
     *
     * @return エラーの場合はtrue、そうでない場合はfalse
     */
    public boolean isError() {
        // True only for a parameter error ("2"), not for the system-abnormal ("1") or double-key
        // ("3") statuses.
        return STATUS_PARAMETER_ERROR.equals(status);
    }

    /**
     * 新規メール仮登録かを判定します。
     *
     * @return 新規メール仮登録の場合はtrue、それ以外はfalse
     */
    public boolean isNewMailTmpRegister() {
        // Only the exact string "1" counts. A missing (null) or any other value gives false.
        return "1".equals(newMailTmpRegister);
    }

    /**
     * 物件に関するDTO.
     */
    private static class InquiryBukkenEntry {

        /** 物件コード. */
        public String cd;

        /** 問い合わせID. */
        @SerializedName("inquiryid")
        public String inquiryId;
    }

    /**
     * 問い合わせパラメータのエラーに関するDto.
     */
    private static class InquiryParamError {

        /** エラーのパラメータ名. */
        public String name;

        /** エラーのメッセージ. */
        public String message;
    }
}
