/*
 * Immutable pair of the name and ID number a player entered. RealNameFragment builds it from
 * trimmed input, and ApiHelper copies both values into request parameters.
 */
package com.dorrevik.antiaddiction;

/**
 * 玩家提交的实名信息
 */
public class RealNameInfo {
    private final String name;
    private final String idNumber;

    public RealNameInfo(String name, String idNumber) {
        this.name = name;
        this.idNumber = idNumber;
    }

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
