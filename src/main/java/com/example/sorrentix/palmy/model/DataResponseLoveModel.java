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

    /**
     * The horoscope result's description, and the percentage of a love answer.
     */
    public static class Resultdata extends DataResponseModel.Resultdata {
        private String percentage;

        public String getPercentage() {
            return percentage;
        }
    }
}
