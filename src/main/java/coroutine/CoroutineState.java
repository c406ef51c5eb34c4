/*
 * Three coroutine states, with their entries list built once from values().
 */
package coroutine;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoroutineState {
    COROUTINE_SUSPENDED, UNDECIDED, RESUMED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
