/*
 * Models the states of a fetch: loading, cancelled, failed with an error code, or succeeded with
 * data. The private constructor limits subclasses to the four nested ones. Error and Success
 * compare by value, Loading is one shared instance, and Cancelled keeps default identity equality.
 */
package app.api.request;

import java.util.Objects;

/**
 * A generic sealed class that holds a fetching result.
 */
public abstract sealed class FetchResult<T> {

    private FetchResult() {}

    /**
     * Being raw lets the one INSTANCE be assigned wherever a FetchResult of any type is expected,
     * with an unchecked warning.
     */
    public static final class Loading extends FetchResult {
        public static final FetchResult.Loading INSTANCE = new FetchResult.Loading();

        /**
         * Private so that INSTANCE is the only Loading object.
         */
        private Loading() {
        }
    }

    /** The request was cancelled before it gave a result. */
    public static final class Cancelled<T> extends FetchResult<T> {
    }

    /**
     * Loading extends the raw type so it can be used as a FetchResult<T> of any T.
     */
    public static final class Error<T> extends FetchResult<T> {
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
            // The code alone decides equality, since Error has no data.
            if (!(o instanceof FetchResult.Error)) {
                return false;
            }
            FetchResult.Error other = (FetchResult.Error) o;
            return errorCode == other.errorCode;
        }

        @Override
        public int hashCode() {
            // Integer.hashCode returns the int itself, so Error(7) hashes to 7.
            return Integer.hashCode(errorCode);
        }

        @Override
        public String toString() {
            return "Error(errorCode=" + errorCode + ")";
        }
    }

    public static final class Success<T> extends FetchResult<T> {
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
            if (!(o instanceof FetchResult.Success)) {
                return false;
            }
            FetchResult.Success<?> other = (FetchResult.Success<?>) o;
            if (!Objects.equals(data, other.data)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            T data = this.data;
            // Null data hashes to 0, and two Success values with null data are equal.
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
