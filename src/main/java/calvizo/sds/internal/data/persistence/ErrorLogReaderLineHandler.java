package calvizo.sds.internal.data.persistence;

import app.util.arrays.t_2;

import java.util.List;
import java.util.Map;

import functional.l_2;

import o8.o_2;
import o8.w_2;

import w8.i_2;

/**
 * Holds state across lines. The two flags belong to the caller and only ever go from true to
 * false, so each phase happens once per read.
 */
final class ErrorLogReaderLineHandler extends o_2 implements l_2 {
    final w_2 inHeader;
    final w_2 atErrorLocation;
    final Map<String, String> values;
    final StringBuilder stackTrace;

    ErrorLogReaderLineHandler(w_2 inHeader, w_2 atErrorLocation, Map<String, String> values, StringBuilder stackTrace) {
        super(1);
        this.inHeader = inHeader;
        this.atErrorLocation = atErrorLocation;
        this.values = values;
        this.stackTrace = stackTrace;
    }

    public final void handleLine(String line) {
        // Header lines are "key:value" pairs up to the "stackTrace" line, which is stored as "errorName".
        if (this.inHeader.s) {
            // The "stackTrace" header line is stored under "errorName". That keeps it from
            // clashing with the "stackTrace" entry the reader writes after all lines are read.
            if (!i_2.I(line, "stackTrace", false, 2, null)) {
                List<String> parts = i_2.x0(line, new String[]{":"}, false, 0, 6, null);
                this.values.put(t_2.K(parts), t_2.U(parts));
                return;
            }
            List<String> parts = i_2.x0(i_2.C(line, "stackTrace", "errorName", false, 4, null), new String[]{":"}, false, 0, 6, null);
            this.values.put(t_2.K(parts), t_2.U(parts));
            this.inHeader.s = false;
            return;
        }
        // The first line after the header gives the error location.
        if (this.atErrorLocation.s) {
            this.values.put("errorLocation", i_2.D0(line).toString());
            this.atErrorLocation.s = false;
        }
        // Every line after the header goes into the trace, each ending in '\n'. This includes the
        // error-location line.
        this.stackTrace.append(line);
        this.stackTrace.append('\n');
    }

    @Override
    public Object t(Object obj) {
        handleLine((String) obj);
        return a8.t_2.a;
    }
}
