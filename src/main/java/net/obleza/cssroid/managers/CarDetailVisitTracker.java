/*
 * Counts how often each car listing's detail screen is opened and, on the second opening of an
 * inquiry-type listing, shows a modal after a delay. The counts live in a list of code/count
 * entries that the constructor loads from preferences and that is written back whole after every
 * change. onDetailShown either records the visit at once or posts a delayed runnable, which
 * records the visit and then calls the supplied show action. cancelPendingModal removes a runnable
 * that is still waiting, in which case that visit is not recorded either.
 */
package net.obleza.cssroid.managers;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import net.obleza.cssroid.dto.Usedcar4DetailDto;
import net.obleza.cssroid.dto.BukkenCountDto;
import net.obleza.cssroid.util.PreferenceUtils;

public final class CarDetailVisitTracker {
    public static final Companion companion = new Companion(null);
    private final Context context;
    private final Usedcar4DetailDto detailDto;
    private final Function0<Unit> showAction;
    private final Handler handler;
    /**
     * Kept in insertion order with one entry per listing code; index 0 is the oldest, and
     * recordVisit drops it first when the list is full.
     */
    private List<BukkenCountDto> visits;
    private final Runnable showModalRunnable;

    private static final void showModal(CarDetailVisitTracker tracker) {
        tracker.recordVisit(tracker.detailDto);
        tracker.showAction.invoke();
    }

    public CarDetailVisitTracker(Context context, Usedcar4DetailDto detailDto, Function0<Unit> showAction) {
        this.context = context;
        this.detailDto = detailDto;
        this.showAction = showAction;
        // Bound to the main looper, so the delayed runnable and the show action run on the UI
        // thread.
        this.handler = new Handler(context.getMainLooper());
        this.visits = new ArrayList<>();
        this.showModalRunnable = () -> showModal(this);
        // When nothing is saved under this key, the list stays empty and no listing has an entry
        // yet.
        if (PreferenceUtils.contains(context, "prefKeyCarDetailReVisitInquiryModalDisplay")) {
            this.visits.clear();
            Iterable<BukkenCountDto> saved = PreferenceUtils.getDtoList(context, "prefKeyCarDetailReVisitInquiryModalDisplay");
            for (BukkenCountDto item : saved) {
                Intrinsics.checkNotNull(item);
                this.visits.add(item);
            }
        }

    }

    private final void recordVisit(Usedcar4DetailDto dto) {
        BukkenCountDto existingEntry = null;
        for (BukkenCountDto entry : this.visits) {
            if (Intrinsics.areEqual(entry.getBukkenCd(), dto.getBukkenCd())) {
                existingEntry = entry;
                break;
            }
        }

        if (existingEntry != null) {
            // Updates the shared entry in place; the whole list is persisted at the end in either
            // branch.
            existingEntry.setCount(existingEntry.getCount() + 1);
        } else {
            // Keep at most 20 entries, dropping the oldest one
            if (this.visits.size() >= 20) {
                this.visits.remove(0);
            }

            BukkenCountDto newEntry = new BukkenCountDto();
            newEntry.setBukkenCd(dto.getBukkenCd());
            newEntry.setCount(1);
            this.visits.add(newEntry);
        }

        PreferenceUtils.putDtoList(this.context, "prefKeyCarDetailReVisitInquiryModalDisplay", this.visits);
    }

    public final void cancelPendingModal() {
        this.handler.removeCallbacks(this.showModalRunnable);
    }

    public final void onDetailShown() {
        BukkenCountDto found = null;
        for (BukkenCountDto entry : this.visits) {
            if (Intrinsics.areEqual(entry.getBukkenCd(), this.detailDto.getBukkenCd())) {
                found = entry;
                break;
            }
        }

        BukkenCountDto existingCount = found != null ? found : new BukkenCountDto();
        // The count this visit would reach. For example, a listing stored with count 1 gives 2
        // and, if it is inquiry-type, recording is deferred to the runnable.
        int newCount = existingCount.getCount() + 1;
        // On the second visit of an inquiry-type car, the visit is recorded and the modal shown after 15 seconds
        if (newCount == 2 && this.detailDto.isInquiryType()) {
            this.handler.postDelayed(this.showModalRunnable, 15000L);
        } else {
            // Any other visit is recorded at once, so a listing moves past 2 and is not scheduled
            // again. A cancelled modal leaves the count at 1, so the next visit schedules it
            // again.
            this.recordVisit(this.detailDto);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
           this();
        }
    }
}
