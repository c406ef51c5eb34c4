/*
 * Gives the same success-or-error shape as ApiCallResult but as a separate type: a Success with a
 * typed payload or an Error with an error code and an error type. Only the nested classes can
 * extend it, through the marker constructor called with null. Equality and hashing are by value.
 */
package net.obleza.cssroid.managers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ApiResult<T> {
   private ApiResult() {
   }

   public ApiResult(DefaultConstructorMarker marker) {
      this();
   }

   public static final class Error<T> extends ApiResult<T> {
      private final int errorCode;
      /**
       * Has no getter, yet it still takes part in equals, hashCode and toString. Two Errors with
       * the same code but different types are therefore unequal.
       */
      private final int errorType;

      public Error(int errorCode, int errorType) {
         super(null);
         this.errorCode = errorCode;
         this.errorType = errorType;
      }

      public final int getErrorCode() {
         return this.errorCode;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ApiResult.Error)) {
            return false;
         } else {
            ApiResult.Error that = (ApiResult.Error)other;
            if (this.errorCode != that.errorCode) {
               return false;
            } else {
               return this.errorType == that.errorType;
            }
         }
      }

      public int hashCode() {
         int codeHash = Integer.hashCode(this.errorCode);
         // Uses the same 31-multiplier mix as the fields compared in equals; for example, code 403
         // and type 1 give 403*31+1 = 12494.
         return codeHash * 31 + Integer.hashCode(this.errorType);
      }

      public String toString() {
         return "Error(errorCode=" + this.errorCode + ", errorType=" + this.errorType + ")";
      }
   }

   public static final class Success<T> extends ApiResult<T> {
      private final T data;

      public Success(T data) {
         super(null);
         this.data = data;
      }

      public final T getData() {
         return this.data;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ApiResult.Success)) {
            return false;
         } else {
            ApiResult.Success that = (ApiResult.Success)other;
            // Compares payloads with null tolerance, so Success(null) equals Success(null); this
            // is why hashCode maps null data to 0.
            return Intrinsics.areEqual(this.data, that.data);
         }
      }

      public int hashCode() {
         T data = this.data;
         return data == null ? 0 : data.hashCode();
      }

      public String toString() {
         return "Success(data=" + this.data + ")";
      }
   }
}
