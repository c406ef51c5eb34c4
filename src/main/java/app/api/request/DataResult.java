/*
 * Holds either a success value or an error code paired with data. The private constructor limits
 * subclasses to the nested ErrorWithData and Success, and both compare by value, so results can be
 * checked with equals.
 */
package app.api.request;

import java.util.Objects;

public abstract sealed class DataResult<T> {

    private DataResult() {}

    /**
     * Carries data alongside a failure code; the data may be null.
     */
    public static final class ErrorWithData<T> extends DataResult<T> {
        private final int errorCode;
        private final T data;

        public ErrorWithData(int errorCode, T data) {
            this.errorCode = errorCode;
            this.data = data;
        }

        public final T getData() {
            return data;
        }

        public final int getErrorCode() {
            return errorCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // An instance of another subclass, such as Success, is never equal, even with the same
            // data.
            if (!(o instanceof DataResult.ErrorWithData)) {
                return false;
            }
            DataResult.ErrorWithData<?> other = (DataResult.ErrorWithData<?>) o;
            if (errorCode != other.errorCode) {
                return false;
            }
            // Objects.equals treats two null data values as equal.
            if (!Objects.equals(data, other.data)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the two as code * 31 + data hash; for example, code 3 and a data hash of 5
            // give 93 + 5 = 98, and null data adds 0.
            int result = Integer.hashCode(errorCode) * 31;
            T data = this.data;
            return result + (data == null ? 0 : data.hashCode());
        }

        @Override
        public String toString() {
            // The label reads Error, not ErrorWithData.
            return "Error(errorCode=" + errorCode + ", data=" + data + ")";
        }
    }

    public static final class Success<T> extends DataResult<T> {
        private final T data;

        public Success(T data) {
            this.data = data;
        }

        public final T getData() {
            return data;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DataResult.Success)) {
                return false;
            }
            DataResult.Success<?> other = (DataResult.Success<?>) o;
            if (!Objects.equals(data, other.data)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            T data = this.data;
            // Null data hashes to 0, matching equals, where two null values are equal.
            if (data == null) {
                return 0;
            }
            return data.hashCode();
        }

        @Override
        public String toString() {
            return "Success(data=" + data + ")";
        }
    }
}
