/*
 * Shows a confirmation dialog that offers to dial a shop's phone number for a used-car listing or
 * a shop entry. The public factories choose the number from the DTO and store it in the fragment's
 * arguments with the message, flags, listing code and the DTO itself. showFragment then shows the
 * dialog and sends a call-info analytics event. When the positive button is pressed on a device
 * with telephony, onClick opens the dialer, sends a tel-call event, may call AdjustTracker, and
 * updates NewArrivalPrefs. All state travels through the arguments Bundle, so nothing depends on
 * instance fields surviving recreation.
 */
package net.obleza.cssroid.fragment.dialog;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.api.params.StringUtils;

import net.obleza.cssroid.R;
import net.obleza.cssroid.dto.Shop4ListDto;
import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.Usedcar4ListDto;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.AdjustTracker;
import net.obleza.cssroid.util.NavigationIntents;
import net.obleza.cssroid.util.NewArrivalPrefs;

public class TelDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Stores no "index" key, so onClick's getInt("index") returns the Bundle default of 0 for
     * dialogs built here.
     */
    private static TelDialogFragment newDialog(Application application, FragmentManager manager, String shopName, String telNo, boolean isPpcComsqFlg, int processType, String bukkenCd, Parcelable parcelable) {
        Bundle arguments = new Bundle();
        arguments.putString("message", application.getString(R.string.msg_tel, shopName));
        arguments.putString("telNo", telNo);
        arguments.putBoolean("isPpcComsqFlg", isPpcComsqFlg);
        arguments.putInt("processType", processType);
        arguments.putString("bukkenCD", bukkenCd);
        arguments.putParcelable("object", parcelable);
        return showFragment(application, manager, isPpcComsqFlg, processType, arguments);
    }

    private static TelDialogFragment newDialogWithIndex(Application application, FragmentManager manager, String shopName, String telNo, boolean isPpcComsqFlg, int processType, String bukkenCd, Parcelable parcelable, int indexPosition) {
        Bundle arguments = new Bundle();
        arguments.putString("message", application.getString(R.string.msg_tel, shopName));
        arguments.putString("telNo", telNo);
        arguments.putBoolean("isPpcComsqFlg", isPpcComsqFlg);
        arguments.putInt("processType", processType);
        arguments.putString("bukkenCD", bukkenCd);
        arguments.putParcelable("object", parcelable);
        arguments.putInt("index", indexPosition);
        return showFragment(application, manager, isPpcComsqFlg, processType, arguments);
    }

    /**
     * A null tail adds nothing: base "100" with tail "7" gives "1007", and with a null tail gives
     * "100".
     */
    private static String joinTelNo(String base, String tail) {
        return base + (tail == null ? "" : tail);
    }

    /**
     * アナリティクス送信、インスタンス生成、表示処理をまとめたブロックです。
     * @param application アプリケーション
     * @param manager FragmentManager
     * @param processType 計測パラメータ
     * @param arguments Bundle
     * @return フラグメント
     */
    private static TelDialogFragment showFragment(Application application, FragmentManager manager, boolean isPpcComsqFlg, int processType, Bundle arguments) {
        TelDialogFragment fragment = new TelDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(manager, "tel");
        // The DTO is read back from the arguments, so the event carries the same object that
        // onClick will later read.
        AnalyticsTracker.getInstance(application).sendCallInfo(processType, isPpcComsqFlg, arguments.getParcelable("object"));
        return fragment;
    }

    public static TelDialogFragment newDialogFromDetail(Application application, FragmentManager manager, Usedcar4DetailDto usedcar, int processType) {
        Shop4ListDto shop = usedcar.getShopDetail();
        boolean isPpc = shop.isPpcComsqFlg();
        // PPC shops dial the PPC base number joined with the listing's own suffix. Other shops
        // dial the shop's plain number.
        return newDialog(application, manager, shop.getShopName(), !isPpc ? shop.getTelNo() : joinTelNo(shop.getComsqPpcTelNoAndroid(), usedcar.getComsqTelNoRenban()), isPpc, processType, usedcar.getBukkenCd(), usedcar);
    }

    public static TelDialogFragment newDialogFromList(Application application, FragmentManager manager, Usedcar4ListDto usedcar, int processType) {
        Shop4ListDto shop = usedcar.getShop4List();
        boolean isPpc = shop.isPpcComsqFlg();
        // processType 2 drops the listing suffix. For a PPC shop, processType 2 dials only the
        // base number, and any other type dials base plus suffix. Non-PPC shops always get the
        // plain shop number.
        return newDialog(application, manager, shop.getShopName(), processType != 2 ? (!isPpc ? shop.getTelNo() : joinTelNo(shop.getComsqPpcTelNoAndroid(), usedcar.getComsqTelNoRenban())) : !isPpc ? shop.getTelNo() : shop.getComsqPpcTelNoAndroid(), isPpc, processType, usedcar.getBukkenCd(), usedcar);
    }

    public static TelDialogFragment newDialogFromListWithIndex(Application application, FragmentManager manager, Usedcar4ListDto usedcar, int processType, int indexPosition) {
        Shop4ListDto shop = usedcar.getShop4List();
        boolean isPpc = shop.isPpcComsqFlg();
        // Same number choice as newDialogFromList, plus the list position that onClick forwards to
        // the tel-call analytics.
        return newDialogWithIndex(application, manager, shop.getShopName(), processType != 2 ? (!isPpc ? shop.getTelNo() : joinTelNo(shop.getComsqPpcTelNoAndroid(), usedcar.getComsqTelNoRenban())) : !isPpc ? shop.getTelNo() : shop.getComsqPpcTelNoAndroid(), isPpc, processType, usedcar.getBukkenCd(), usedcar, indexPosition);
    }

    public static TelDialogFragment newDialogFromShopNavi(Application application, FragmentManager manager, net.obleza.cssroid.dto.shopnavi.Shop4ListDto shop4ListDto, int processType) {
        boolean isPpc = shop4ListDto.isPpcComsq();
        // The counter name is appended after a space only when it is non-empty. The listing code
        // is null here, so onClick never calls AdjustTracker for these dialogs.
        return newDialog(application, manager, shop4ListDto.getCounterName().isEmpty() ? shop4ListDto.getShopName() : shop4ListDto.getShopName() + " " + shop4ListDto.getCounterName(),
                isPpc ? shop4ListDto.getComsqPpcTelNoAndroid() : shop4ListDto.getTel1(),
                isPpc, processType, null, shop4ListDto);
    }

    private String getMessage() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing or empty message falls back to "", which gives a dialog with a blank
            // message.
            return StringUtils.defaultIfEmpty(arguments.getString("message"), "");
        }
        return "";
    }

    private String getTelNo() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing number yields "", which makes the dial URI just "tel:".
            return StringUtils.defaultIfEmpty(arguments.getString("telNo"), "");
        }
        return "";
    }

    private boolean hasTelephony() {
        return requireActivity().getPackageManager().hasSystemFeature("android.hardware.telephony");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(getMessage())
                .setPositiveButton(R.string.call, this)
                .setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without telephony the button just closes the dialog: no dial, no analytics and no
        // preference updates.
        if (hasTelephony()) {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getTelNo()));
            // The dialer starts only if an activity resolves the intent. The analytics and
            // preference steps below still run when none does.
            if (NavigationIntents.canResolveIntent(requireActivity().getApplicationContext(), intent)) {
                startActivity(intent);
            }
            int processType = getArguments().getInt("processType");
            boolean isPpcComsqFlg = getArguments().getBoolean("isPpcComsqFlg");
            int OrderPos = getArguments().getInt("index");
            Parcelable object = getArguments().getParcelable("object");
            AnalyticsTracker.getInstance(requireActivity().getApplication()).sendTelCallInfo(processType, isPpcComsqFlg, object, OrderPos);
            String bukkenCd = getArguments().getString("bukkenCD");
            // AdjustTracker is called only when processType is not 1 and a listing code exists.
            // Shop-navi dialogs always store a null code and so never reach it.
            if (1 != processType && !TextUtils.isEmpty(bukkenCd)) {
                AdjustTracker.trackTransactionConfirmationTel(requireActivity().getApplicationContext());
            }
            NewArrivalPrefs.markSeen(bukkenCd, null);
            NewArrivalPrefs.setAllSeen(requireActivity().getApplication(), true);
        }
    }
}
