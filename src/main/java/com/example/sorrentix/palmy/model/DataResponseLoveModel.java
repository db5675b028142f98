package com.example.sorrentix.palmy.model;

/**
 * A compatibility answer of the astrology server:
 * {"status":"success","resultdata":{"description":"...","percentage":"75"}}.
 */
public class DataResponseLoveModel {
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
        private String percentage;

        public String getDescription() {
            return description;
        }

        public String getPercentage() {
            return percentage;
        }
    }
}
