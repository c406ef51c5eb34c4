/*
 * Declares an empty final class with no members.
 */
package net.obleza.cssroid.activity.inquiry;

public final class InquiryConstants {
}
