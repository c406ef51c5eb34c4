/*
 * Keeps a user's inquiry input in preferences as encrypted JSON, together with the date it was
 * saved. It reports whether that record exists, whether it has expired, and whether a reminder
 * should show. The static methods of the outer class forward to one shared InputInfoAccessor,
 * which holds the preference keys and the 90-day retention window. Saving builds an
 * InquiryInputInfoDto, turns it into JSON with Gson and encrypts it through CryptoUtil, and
 * reading reverses those steps. The date is written and parsed with the same
 * R.string.format_parse_ymd pattern, so both sides depend on that one resource.
 */
package net.obleza.cssroid.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

import app.api.params.CryptoUtil;
import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.InquiryInputInfoDto;
import net.obleza.cssroid.dto.UserInfo;
import net.obleza.cssroid.managers.LoginManager;
import com.google.gson.Gson;

public final class InquiryInputStore {
    public static final InputInfoAccessor accessor = new InputInfoAccessor();

    public InquiryInputStore() {
    }

    public static final void clearInquiryInput(Context context) {
        accessor.clearInquiryInput(context);
    }

    public static final UserInfo getUserInfo2(Context context) {
        return accessor.getUserInfo3(context);
    }

    public static final boolean isExpired(Context context) {
        return accessor.isExpired(context);
    }

    public static final boolean shouldShowReminder(Context context, boolean loginCase) {
        return accessor.shouldShowReminder(context, loginCase);
    }

    public static final boolean hasSavedUserInfo(Context context) {
        return accessor.hasSavedUserInfo(context);
    }

    public static final void saveUserInfo(Context context, UserInfo userInfo) {
        accessor.saveUserInfo(context, userInfo);
    }

    public static final class InputInfoAccessor {
        /**
         * This is the number of milliseconds in one day (24 * 60 * 60 * 1000). Because it is a
         * long, NUM_SAVE_DAY * MILLISECONDS = 7,776,000,000 is computed in long arithmetic and
         * does not overflow int.
         */
        private final long MILLISECONDS = 86400000L;
        private final int NUM_SAVE_DAY = 90;
        private final String PREF_KEY = "prefKeyInquiryInputInfo";
        private final String PREF_KEY_NOT_SAVE_SELECT_DATE = "prefKeyInquiryInputDialogNotSaveSelectDate";

        private InputInfoAccessor() {
        }

        private final String formatDate(String pattern, LocalDateTime time) {
            return time.format(DateTimeFormatter.ofPattern(pattern));
        }

        // 保存済みの暗号化テキストを復号してDTOに変換する
        private final InquiryInputInfoDto decryptInputInfo(Context context, String encryptedText) {
            // CryptoUtil is initialised on demand when it has no cipher source yet;
            // encryptInputInfo repeats the same check.
            if (CryptoUtil.getCipherSource() == null) {
                CryptoUtil.init(context);
            }
            String json = CryptoUtil.decryptString(encryptedText);
            return (InquiryInputInfoDto) new Gson().fromJson(json, InquiryInputInfoDto.class);
        }

        // DTOをJSON化して暗号化する
        private final String encryptInputInfo(Context context, InquiryInputInfoDto inputInfo) {
            String json = new Gson().toJson(inputInfo);
            if (CryptoUtil.getCipherSource() == null) {
                CryptoUtil.init(context);
            }
            return CryptoUtil.encryptString(json);
        }

        /**
         * A ParseException is rethrown unchanged through sneakyThrow, so getRegisterDate2 can fail
         * with it without declaring it.
         */
        private final Date parseDate(String text, String pattern) {
            try {
                return new SimpleDateFormat(pattern, Locale.JAPANESE).parse(text);
            } catch (ParseException e) {
                throw sneakyThrow(e);
            }
        }

        public final void clearInquiryInput(Context context) {
            PreferenceUtils.remove(context, PREF_KEY);
        }

        public final Date getRegisterDate2(Context context) {
            String savedText = PreferenceUtils.getString(context, PREF_KEY);
            // A zero-length stored value counts as nothing saved, so null is returned before any
            // decryption is tried; getUserInfo3 follows the same rule.
            if (savedText.length() <= 0) {
                return null;
            }
            String registerDate = decryptInputInfo(context, savedText).getRegisterDate();
            String pattern = context.getString(R.string.format_parse_ymd);
            return parseDate(registerDate, pattern);
        }

        public final UserInfo getUserInfo3(Context context) {
            String savedText = PreferenceUtils.getString(context, PREF_KEY);
            if (savedText.length() <= 0) {
                return null;
            }
            return decryptInputInfo(context, savedText).getUserInfo();
        }

        // 登録日から保存期間を過ぎていれば期限切れ
        public final boolean isExpired(Context context) {
            Date registerDate = getRegisterDate2(context);
            // With no saved record the result is false. Otherwise the record expires once more
            // than 90 days' worth of milliseconds have passed since its register date.
            return registerDate != null && (new Date()).getTime() - registerDate.getTime() > NUM_SAVE_DAY * MILLISECONDS;
        }

        public final boolean shouldShowReminder(Context context, boolean isLoginCase) {
            return !LoginManager.isLoggedIn(context) && isLoginCase;
        }

        public final boolean hasSavedUserInfo(Context context) {
            // A logged-in user never counts as having saved info, whatever is stored.
            return LoginManager.isLoggedIn(context) ? false : getUserInfo3(context) != null;
        }

        public final void saveUserInfo(Context context, UserInfo userInfo) {
            saveUserInfoDaysAgo(context, userInfo, 0L);
        }

        /**
         * The register date is set daysAgo days before now. Passing 91 therefore stores a record
         * that isExpired already reports as expired, while saveUserInfo passes 0 for the current
         * date.
         */
        public final void saveUserInfoDaysAgo(Context context, UserInfo userInfo, long daysAgo) {
            String pattern = context.getString(R.string.format_parse_ymd);
            LocalDateTime time = LocalDateTime.now().minusDays(daysAgo);
            String registerDate = formatDate(pattern, time);
            PreferenceUtils.putString(context, PREF_KEY,
                    encryptInputInfo(context, new InquiryInputInfoDto(registerDate, userInfo)));
        }

        public final void saveNotSaveSelectDate(Context context, long daysAgo) {
            String pattern = context.getString(R.string.format_parse_ymd);
            LocalDateTime time = LocalDateTime.now().minusDays(daysAgo);
            PreferenceUtils.putString(context, PREF_KEY_NOT_SAVE_SELECT_DATE, formatDate(pattern, time));
        }

        // 検査例外をそのまま呼び出し元へ投げ直す
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call site, so the unchecked cast lets a
            // checked exception escape without a throws clause. The RuntimeException return type
            // exists only so callers can write throw sneakyThrow(e), since the method never
            // returns normally.
            throw (T) thrown;
        }
    }
}
