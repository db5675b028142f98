/*
 * Holds a status and one text for each of the head, heart and life lines, read through getters
 * only. A field stays null unless the filled object set it.
 */
package com.example.sorrentix.palmy.model;

/**
 * A palm reading of the astrology server: {"status":"success","head":"...","heart":"...","life":"..."}.
 */
public class DataResponsePalmModel {
    private String status;
    private String head;
    private String heart;
    private String life;

    public String getStatus() {
        return status;
    }

    public String getHead() {
        return head;
    }

    public String getHeart() {
        return heart;
    }

    public String getLife() {
        return life;
    }
}
