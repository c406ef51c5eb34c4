package net.obleza.cssroid.dto;

/**
 * ブランクDTO判別用マーカークラス　その、ゼロ
 *
 */
public final class EmptyDtoMarkerZero
{

}
