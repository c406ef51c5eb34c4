/*
 * Models the outcome of a call as a closed hierarchy: either a Success holding a typed payload or
 * an Error holding two integer codes. The base constructor is private, so only the nested classes
 * can extend it. They reach it through the public marker constructor by passing null. Both
 * subclasses compare by value, so two results with equal contents are equal and hash alike.
 */
package net.obleza.cssroid.managers;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ApiCallResult<T> {
   private ApiCallResult() {
   }

   public ApiCallResult(DefaultConstructorMarker marker) {
      this();
   }

   public static final class Success<T> extends ApiCallResult<T> {
      /**
       * May be null; equals and hashCode below both handle a null payload.
       */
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
         } else if (!(other instanceof ApiCallResult.Success)) {
            return false;
         } else {
            ApiCallResult.Success that = (ApiCallResult.Success)other;
            // Compares payloads with null tolerance, so two Success values with null data are
            // equal.
            return Intrinsics.areEqual(this.data, that.data);
         }
      }

      public int hashCode() {
         T data = this.data;
         // Null data hashes to 0, which matches equals treating two null payloads as equal.
         return data == null ? 0 : data.hashCode();
      }

      public String toString() {
         return "Success(data=" + this.data + ")";
      }
   }

   public static final class Error<T> extends ApiCallResult<T> {
      private final int errorCode;
      private final int errorType;

      public Error(int errorCode, int errorType) {
         super(null);
         this.errorCode = errorCode;
         this.errorType = errorType;
      }

      public final int getErrorCode() {
         return this.errorCode;
      }

      public final int getErrorType() {
         return this.errorType;
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof ApiCallResult.Error)) {
            return false;
         } else {
            ApiCallResult.Error that = (ApiCallResult.Error)other;
            if (this.errorCode != that.errorCode) {
               return false;
            } else {
               return this.errorType == that.errorType;
            }
         }
      }

      public int hashCode() {
         int codeHash = Integer.hashCode(this.errorCode);
         // Mixes both codes so that equal Errors hash alike; for example, errorCode 2 and
         // errorType 3 give 2*31+3 = 65.
         return codeHash * 31 + Integer.hashCode(this.errorType);
      }

      public String toString() {
         return "Error(errorCode=" + this.errorCode + ", errorType=" + this.errorType + ")";
      }
   }
}
