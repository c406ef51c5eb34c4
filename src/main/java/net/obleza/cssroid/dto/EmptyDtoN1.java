package net.obleza.cssroid.dto;

/**
 * 空のDto
 */
public final class EmptyDtoN1 {
}
