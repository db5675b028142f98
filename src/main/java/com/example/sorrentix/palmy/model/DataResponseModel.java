/*
 * Holds a status and a nested result with a description. There are no setters, so values come only
 * from whatever fills the private fields. DataResponseLoveModel.Resultdata extends Resultdata to
 * add a percentage.
 */
package com.example.sorrentix.palmy.model;

/**
 * A horoscope answer of the astrology server: {"status":"success","resultdata":{"description":"..."}}.
 */
public class DataResponseModel {
    private String status;
    private Resultdata resultdata;

    public String getStatus() {
        return status;
    }

    public Resultdata getResultdata() {
        return resultdata;
    }

    public static class Resultdata {
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
