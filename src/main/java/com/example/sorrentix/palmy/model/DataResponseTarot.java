package com.example.sorrentix.palmy.model;

/**
 * A tarot reading of the astrology server: {"status":"success","result":"..."}.
 */
public class DataResponseTarot {
    private String status;
    private String result;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
