/*
 * Mutable public search state; every field starts at zero or false.
 */
package net.obleza.cssroid.dto;

public class SearchStateDto {
    public boolean isInquirt = false;
    public int type = 0;
    public int hitCount = 0;
    public int buttonId = 0;
    public int nowCount = 0;
}
