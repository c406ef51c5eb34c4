/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package net.obleza.cssroid.util;

public final class InquiryContactDto {
}
