/*
 * Holds one person's details and computed state as strings and two ints. Every field has an
 * initializer, so a newly built model returns empty strings and zeros rather than null until its
 * setters run. It implements Parcelable so it can travel in a Bundle or Intent: writeToParcel and
 * the Parcel constructor must list fields in the same order, and CREATOR is the hook Android uses
 * to rebuild the object.
 */
package com.example.sorrentix.palmy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetailModel implements Parcelable {
    /**
     * Every string starts empty, so a model that is only partly filled still returns empty
     * strings, not null, for the rest.
     */
    private String name = "", lastName = "", firstName = "", birthDate = "", type = "",stateDetail = "",
            tendencyResult= "",domain1= "",domain2= "",domain3= "",domain4= "",domain5= "",
            cycleInDays = "",nextCriticalDay = "",
            nextMaximum = "",nextMinimum = "",transitionBadGood = "",transitionGoodBad = "";
    /**
     * Boxed Boolean: setDefaultUser(null) is accepted, and getDefaultUser then returns null, which
     * throws if a caller unboxes it.
     */
    private Boolean defaultUser = false;
    private int totalNoDaysFromBirth = 0, statePercentage = 0;

    /**
     * Used when the model is built through setters; all fields keep their initializer values.
     */
    public UserDetailModel() {

    }

    public Boolean getDefaultUser() {
        return defaultUser;
    }

    public void setDefaultUser(Boolean defaultUser) {
        this.defaultUser = defaultUser;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getStateDetail() {
        return stateDetail;
    }

    public void setStateDetail(String stateDetail) {
        this.stateDetail = stateDetail;
    }

    public String getTendencyResult() {
        return tendencyResult;
    }

    public void setTendencyResult(String tendencyResult) {
        this.tendencyResult = tendencyResult;
    }

    public String getDomain1() {
        return domain1;
    }

    public void setDomain1(String domain1) {
        this.domain1 = domain1;
    }
    public String getDomain2() {
        return domain2;
    }

    public void setDomain2(String domain2) {
        this.domain2 = domain2;
    }
    public String getDomain3() {
        return domain3;
    }

    public void setDomain3(String domain3) {
        this.domain3 = domain3;
    }
    public String getDomain4() {
        return domain4;
    }

    public void setDomain4(String domain4) {
        this.domain4 = domain4;
    }
    public String getDomain5() {
        return domain5;
    }

    public void setDomain5(String domain5) {
        this.domain5 = domain5;
    }

    public String getCycleInDays() {
        return cycleInDays;
    }

    public void setCycleInDays(String cycleInDays) {
        this.cycleInDays = cycleInDays;
    }

    public String getNextCriticalDay() {
        return nextCriticalDay;
    }

    public void setNextCriticalDay(String nextCriticalDay) {
        this.nextCriticalDay = nextCriticalDay;
    }

    public String getNextMaximum() {
        return nextMaximum;
    }

    public void setNextMaximum(String nextMaximum) {
        this.nextMaximum = nextMaximum;
    }

    public String getNextMinimum() {
        return nextMinimum;
    }

    public void setNextMinimum(String nextMinimum) {
        this.nextMinimum = nextMinimum;
    }

    public String getTransitionBadGood() {
        return transitionBadGood;
    }

    public void setTransitionBadGood(String transitionBadGood) {
        this.transitionBadGood = transitionBadGood;
    }

    public String getTransitionGoodBad() {
        return transitionGoodBad;
    }

    public void setTransitionGoodBad(String transitionGoodBad) {
        this.transitionGoodBad = transitionGoodBad;
    }

    /**
     * Reads back in exactly the order writeToParcel writes: name, birthDate, the two ints, then
     * the fourteen strings from type to transitionGoodBad. A new field must be added at the same
     * position in both methods, or every later value shifts. lastName, firstName and defaultUser
     * are not in the parcel, so after a round trip they hold their initializer values.
     */
    protected UserDetailModel(Parcel in) {
        name = in.readString();
        birthDate = in.readString();
        totalNoDaysFromBirth = in.readInt();
        statePercentage = in.readInt();
        type = in.readString();
        stateDetail = in.readString();
        tendencyResult = in.readString();
        domain1 = in.readString();
        domain2 = in.readString();
        domain3 = in.readString();
        domain4 = in.readString();
        domain5 = in.readString();
        cycleInDays = in.readString();
        nextCriticalDay = in.readString();
        nextMaximum = in.readString();
        nextMinimum = in.readString();
        transitionBadGood = in.readString();
        transitionGoodBad = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a model and newArray to size arrays of them;
     * newArray returns an array filled with nulls.
     */
    public static final Creator<UserDetailModel> CREATOR = new Creator<UserDetailModel>() {
        @Override
        public UserDetailModel createFromParcel(Parcel in) {
            return new UserDetailModel(in);
        }

        @Override
        public UserDetailModel[] newArray(int size) {
            return new UserDetailModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getTotalNoDaysFromBirth() {
        return totalNoDaysFromBirth;
    }

    public void setTotalNoDaysFromBirth(int totalNoDaysFromBirth) {
        this.totalNoDaysFromBirth = totalNoDaysFromBirth;
    }

    public int getStatePercentage() {
        return statePercentage;
    }

    public void setStatePercentage(int statePercentage) {
        this.statePercentage = statePercentage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back, so a string field set to null
        // stays null after a round trip.
        dest.writeString(name);
        dest.writeString(birthDate);
        // The ints sit between birthDate and type; readInt on the other side must be in the same
        // place.
        dest.writeInt(totalNoDaysFromBirth);
        dest.writeInt(statePercentage);
        dest.writeString(type);
        dest.writeString(stateDetail);
        dest.writeString(tendencyResult);
        dest.writeString(domain1);
        dest.writeString(domain2);
        dest.writeString(domain3);
        dest.writeString(domain4);
        dest.writeString(domain5);
        dest.writeString(cycleInDays);
        dest.writeString(nextCriticalDay);
        dest.writeString(nextMaximum);
        dest.writeString(nextMinimum);
        dest.writeString(transitionBadGood);
        dest.writeString(transitionGoodBad);
    }
}
