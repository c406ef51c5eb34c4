/*
 * ArrayAdapter base that rejects a null context or list before they reach ArrayAdapter. It also
 * builds one LayoutInflater from the context for subclasses to reach through getInflater.
 */
package app.condition.shashu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {
    public static final Companion companion = new Companion(null);
    private final LayoutInflater inflater;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public BaseArrayAdapter(Context context, List<? extends T> list) {
        // The resource id is 0, so no row layout is given to ArrayAdapter. The null checks run in
        // static helpers because nothing may precede super(...).
        super(requireContext(context), 0, requireList(list));
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(layoutInflaterFrom, "from(...)");
        this.inflater = layoutInflaterFrom;
    }

    private static Context requireContext(Context context) {
        Intrinsics.checkNotNull(context);
        return context;
    }

    private static <T> List<T> requireList(List<? extends T> list) {
        Intrinsics.checkNotNull(list);
        // This is an unchecked cast of the same list reference, which is safe to read as List<T>
        // because its elements are T.
        return (List<T>) list;
    }

    protected final LayoutInflater getInflater() {
        return this.inflater;
    }
}
