/*
 * Declares a final class with no fields, constructors or methods.
 */
package net.obleza.cssroid.dto.evaluation;

/**
 * No members are declared here, so only the implicit default constructor exists.
 */
public final class EvaluationKeyNames {
}
