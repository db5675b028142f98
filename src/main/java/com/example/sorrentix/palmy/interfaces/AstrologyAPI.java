/*
 * Declares the remote calls as Retrofit requests resolved against the base URL the caller
 * supplies. Most are form-encoded POSTs whose @Field arguments become form parameters, and each
 * returns a Call that the caller runs with execute or enqueue and parses into the model type
 * shown.
 */
package com.example.sorrentix.palmy.interfaces;

import com.example.sorrentix.palmy.model.DataResponseLoveModel;
import com.example.sorrentix.palmy.model.DataResponseModel;
import com.example.sorrentix.palmy.model.DataResponsePalmModel;
import com.example.sorrentix.palmy.model.DataResponseTarot;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AstrologyAPI {
    /**
     * YesterdayFragment calls this with a yyyy-MM-dd date and the sign id from Prefs.
     */
    @FormUrlEncoded
    @POST("api/dayHoroscope?")
    Call<DataResponseModel> getDailyHoroscopedata(
            @Field("date") String date,
            @Field("horoId") String horoId);

    @FormUrlEncoded
    @POST("api/weeklyHoroscope?")
    Call<DataResponseModel> getWeeklyHoroscopedata(
            @Field("horoId") String horoId);

    @FormUrlEncoded
    @POST("api/monthlyHoroscope?")
    Call<DataResponseModel> getMonthlyHoroscopedata(
            @Field("horoId") String horoId,
            @Field("month") String month,
            @Field("year") String year);

    @FormUrlEncoded
    @POST("api/yearlyHoroscope?")
    Call<DataResponseModel> getYearlyHoroscopedata(
            @Field("horoId") String horoId,
            @Field("year") String year);

    /**
     * The sign is sent under the form name zodiacName, not horoId as in the calls above.
     */
    @FormUrlEncoded
    @POST("api/chineseZodiac?")
    Call<DataResponseModel> getYearlyChineseZodiacdata(
            @Field("year") String year,
            @Field("zodiacName") String zodiacSign);
    /**
     * Both compatibility calls send the two signs as fromHoro and toHoro and parse into the love
     * model.
     */
    @FormUrlEncoded
    @POST("api/loveCompatibility?")
    Call<DataResponseLoveModel> getLoveCompatibility(
            @Field("fromHoro") String fromSign,
            @Field("toHoro") String toSign);
    @FormUrlEncoded
    @POST("api/friendsCompatibility?")
    Call<DataResponseLoveModel> getFriendsCompatibility(
            @Field("fromHoro") String fromSign,
            @Field("toHoro") String toSign);

    /**
     * These two calls carry no fields, so they are not form-encoded and send a POST without
     * parameters.
     */
    @POST("api/getPalmReading")
    Call<DataResponsePalmModel> getPalmResult();
    @POST("api/getTarotCard")
    Call<DataResponseTarot> getTarotresult();

}
