package com.jaldanix.rider.app.api;

import com.jaldanix.rider.app.models.Tip;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Calls of the search API. Both find workshops whose name, address or city contain every keyword
 * of the query; the answer lists the workshop ids. tips gives every tip keyed by its post id.
 */
public interface TipsService {

    /**
     * The keywords go in one keys parameter.
     */
    @GET("search")
    Call<SearchResponse> search(@Query("key") String apiKey, @Query("keys") String keys);

    /**
     * The same search, with the words passed in q.
     */
    @GET("search/workshops")
    Call<SearchResponse> searchWorkshops(@Query("key") String apiKey, @Query("q") String query);

    /**
     * The map keys are post ids. Every call sends the API key as key.
     */
    @GET("tips")
    Call<Map<String, Tip>> tips(@Query("key") String apiKey);
}
