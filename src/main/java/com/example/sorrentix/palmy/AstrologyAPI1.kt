/*
 * Retrofit service interface that declares form-encoded POST requests to a horoscope backend. Each
 * method returns an unexecuted Call that the caller must execute or enqueue. The horoscope and
 * zodiac calls parse into DataResponseModel, and the two compatibility calls parse into
 * DataResponseLoveModel.
 */
package com.example.sorrentix.palmy

import com.example.sorrentix.palmy.model.DataResponseLoveModel
import com.example.sorrentix.palmy.model.DataResponseModel
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AstrologyAPI1 {

    @FormUrlEncoded
    @POST("api/dayHoroscope?")
    fun getDailyHoroscopedata(@Field("date") date: String , @Field("horoId") horoId : String): Call<DataResponseModel>
    @FormUrlEncoded
    @POST("api/weeklyHoroscope?")
    fun getWeeklyHoroscopedata(@Field("horoId") horoId : String):Call<DataResponseModel>
    /**
     * Month and year are sent as plain strings, so the caller chooses their format.
     */
    @FormUrlEncoded
    @POST("api/monthlyHoroscope?")
    fun getMonthlyHoroscopedata(@Field("horoId") horoId: String , @Field("month") month : String , @Field("year") year : String): Call<DataResponseModel>
    @FormUrlEncoded
    @POST("api/yearlyHoroscope?")
    fun getYearlyHoroscopedata(@Field("horoId") horoId: String , @Field("year") year : String): Call<DataResponseModel>
    @FormUrlEncoded
    @POST("api/chineseZodiac?")
    fun getYearlyChineseZodiacdata(@Field("year") year: String , @Field("zodiacName") zodiacname : String): Call<DataResponseModel>
    /**
     * The first argument goes to fromHoro and the second to toHoro, so swapping them changes the
     * request.
     */
    @FormUrlEncoded
    @POST("api/loveCompatibility?")
    fun getLoveCompatibility(@Field("fromHoro") yourSign: String , @Field("toHoro") partnerSign : String): Call<DataResponseLoveModel>
    @FormUrlEncoded
    @POST("api/friendsCompatibility?")
    fun getFriendsCompatibility(@Field("fromHoro") yourSign: String , @Field("toHoro") partnerSign : String): Call<DataResponseLoveModel>
}
