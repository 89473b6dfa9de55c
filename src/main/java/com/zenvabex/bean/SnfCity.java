/*
 * Holds one city name string, which is null until set.
 */
package com.zenvabex.bean;

/**
 * 会议城市。
 */
public class SnfCity {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
