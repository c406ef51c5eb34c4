/*
 * Per-line callback for the error log reader. While the shared header flag is set, it splits lines
 * into map entries. After it clears the flag, it records the first following line as the error
 * location and appends every later line, that one included, to the shared stack trace builder.
 */
package calvizo.sds.internal.data.persistence;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import kotlin.text.StringsKt;

final class ErrorLogReaderLineHandler extends Lambda implements Function1 {
    final Ref.BooleanRef inHeader;
    final Ref.BooleanRef atErrorLocation;
    final Map<String, String> values;
    final StringBuilder stackTrace;

    ErrorLogReaderLineHandler(Ref.BooleanRef inHeader, Ref.BooleanRef atErrorLocation, Map<String, String> values, StringBuilder stackTrace) {
        super(1);
        this.inHeader = inHeader;
        this.atErrorLocation = atErrorLocation;
        this.values = values;
        this.stackTrace = stackTrace;
    }

    public final void handleLine(String line) {
        // Header lines are "key:value" pairs up to the "stackTrace" line, which is stored as "errorName".
        if (this.inHeader.element) {
            if (!line.startsWith("stackTrace")) {
                // Splitting with limit 2 keeps colons in the value, e.g. "time:12:30" gives key
                // "time" and value "12:30". A line with no colon yields one part, so that line
                // becomes both key and value.
                List<String> parts = StringsKt.split(line, new String[]{":"}, false, 2);
                this.values.put(CollectionsKt.first(parts), CollectionsKt.last(parts));
                return;
            }
            // For example, "stackTrace:java.lang.IllegalStateException" is stored under
            // "errorName" with value "java.lang.IllegalStateException", and the header ends.
            List<String> parts = StringsKt.split(line.replace("stackTrace", "errorName"), new String[]{":"}, false, 2);
            this.values.put(CollectionsKt.first(parts), CollectionsKt.last(parts));
            this.inHeader.element = false;
            return;
        }
        // The first line after the header gives the error location.
        if (this.atErrorLocation.element) {
            // Only the map gets the trimmed text; the builder below receives the line untrimmed.
            this.values.put("errorLocation", StringsKt.trim(line).toString());
            this.atErrorLocation.element = false;
        }
        this.stackTrace.append(line);
        this.stackTrace.append('\n');
    }

    @Override
    public Object invoke(Object line) {
        handleLine((String) line);
        return Unit.INSTANCE;
    }
}
