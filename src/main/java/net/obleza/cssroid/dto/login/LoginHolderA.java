/*
 * Declares an empty final class with no fields or methods.
 */
package net.obleza.cssroid.dto.login;

public final class LoginHolderA {
}
