package net.obleza.cssroid.dto;

/**
 * ブランクDTO判別用マーカークラス　その一
 *
 */
public final class EmptyDtoMarkerOne
{

}
