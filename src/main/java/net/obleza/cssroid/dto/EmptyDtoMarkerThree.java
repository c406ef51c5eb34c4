package net.obleza.cssroid.dto;

/**
 * ブランクDTO判別用マーカークラス　その三
 *
 */
public final class EmptyDtoMarkerThree {

}
