package net.obleza.cssroid.dto;

/**
 * ブランクDTO判別用マーカークラス　その二
 *
 */
public final class EmptyDtoMarkerTwo
{

}
