/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package net.obleza.cssroid.dto;

public final class EmptyDto {
}
