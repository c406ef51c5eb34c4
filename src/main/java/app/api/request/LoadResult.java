/*
 * Reports a load as either an error code or a success carrying data. The private constructor
 * limits subclasses to the nested Error and Success. Both compare by value: Error by its code
 * alone and Success by its data, using Objects.equals.
 */
package app.api.request;

import java.util.Objects;

/**
 * A generic sealed class that holds a value with its loading status.
 */
public abstract sealed class LoadResult<T> {

    private LoadResult() {}

    public static final class Error<T> extends LoadResult<T> {
        private final int errorCode;

        public Error(int errorCode) {
            this.errorCode = errorCode;
        }

        public final int getErrorCode() {
            return errorCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any other type, including a Success, is unequal.
            if (!(o instanceof LoadResult.Error)) {
                return false;
            }
            LoadResult.Error other = (LoadResult.Error) o;
            return errorCode == other.errorCode;
        }

        @Override
        public int hashCode() {
            // Hashes to the code itself, so equal codes give equal hashes.
            return Integer.hashCode(errorCode);
        }

        @Override
        public String toString() {
            return "Error(errorCode=" + errorCode + ")";
        }
    }

    public static final class Success<T> extends LoadResult<T> {
        private final T data;

        /**
         * Data may be null, in which case getData returns null.
         */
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
            if (!(o instanceof LoadResult.Success)) {
                return false;
            }
            LoadResult.Success<?> other = (LoadResult.Success<?>) o;
            if (!Objects.equals(data, other.data)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            T data = this.data;
            // Null data hashes to 0, consistent with two null-data results being equal.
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
