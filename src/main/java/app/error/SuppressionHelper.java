/*
 * Adds a suppressed exception to a Throwable through reflection, and hands out new random sources.
 * A nested holder looks up Throwable's public addSuppressed and getSuppressed methods once, in its
 * static initializer, the first time addSuppressed reads them. When no addSuppressed method is
 * found, the call does nothing. Failures, the null checks included, leave addSuppressed unchanged
 * through throwUnchecked.
 */
package app.error;

import java.lang.reflect.Method;

import app.random.RandomHolder;
import app.random.RandomSource;
import app.util.arrays.ArrayUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public class SuppressionHelper {
    public void addSuppressed(@NotNull Throwable cause, @NotNull Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // Reading this field is what first loads the holder, so the reflective lookup runs
            // only on the first call.
            Method method = SuppressionMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, new Object[] { exception });
            }
        } catch (Throwable thrown) {
            // An InvocationTargetException from invoke is rethrown as it is, so callers see the
            // wrapper, not the cause it holds.
            throw throwUnchecked(thrown);
        }
    }

    @NotNull
    public RandomSource createRandomSource() {
        return new RandomHolder();
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class SuppressionMethods {
        @NotNull
        public static final SuppressionMethods instance;

        @Nullable
        public static final Method addSuppressedMethod;

        @Nullable
        public static final Method getSuppressedMethod;

        static {
            Method getter;
            Method candidate;
            SuppressionMethods suppressionMethods = new SuppressionMethods();
            instance = suppressionMethods;
            Method[] declaredMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(declaredMethods);
            int length = declaredMethods.length;
            int index = 0;
            // Stops at the first method named addSuppressed whose parameter types give
            // Throwable.class through singleOrNull; if the loop runs off the end, candidate is
            // null.
            while (true) {
                getter = null;
                if (index >= length) {
                    candidate = null;
                    break;
                }
                candidate = declaredMethods[index];
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    if (Intrinsics.areEqual(ArrayUtils.singleOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                index++;
            }
            addSuppressedMethod = candidate;
            // getSuppressed is matched by name alone, and the first hit wins; the field stays null
            // if there is none.
            for (Method method : declaredMethods) {
                if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                    getter = method;
                    break;
                }
            }
            getSuppressedMethod = getter;
        }
    }
}
