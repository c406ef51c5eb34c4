package net.obleza.cssroid.dto;

public class BukkenCountDto {
    private String bukkenCd;
    private int count;

    /**
     * Leaves bukkenCd null and count zero until the setters run.
     */
    public BukkenCountDto() {
    }

    /**
     * Stores bukkenCd as given, with no null or empty check.
     */
    public BukkenCountDto(String bukkenCd, int count) {
        this.bukkenCd = bukkenCd;
        this.count = count;
    }

    /**
     * @return bukkenCd
     */
    public String getBukkenCd() {
        return bukkenCd;
    }

    /**
     * @return count
     */
    public int getCount() {
        return count;
    }

    /**
     * Method setBukkenCd
     *
     * @param bukkenCd セットする bukkenCd
     */
    public void setBukkenCd(String bukkenCd) {
        this.bukkenCd = bukkenCd;
    }

    /**
     * Method setCount
     *
     * @param count セットする count
     */
    public void setCount(int count) {
        this.count = count;
    }
}
