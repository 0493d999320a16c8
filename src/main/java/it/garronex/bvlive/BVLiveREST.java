/*
 * Declares the Retrofit endpoints of the remote API together with the Gson-mapped classes for
 * their requests and replies. Each call is asynchronous: it returns nothing and hands its result
 * or error to a Callback.
 */
package it.garronex.bvlive;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface BVLiveREST {
  class BVLMeteoRequest {
    public String locale;
    public Double lat;
    public Double lon;
    public Integer p;
    public String token;
    public Integer skin;
  }
  class BVLMeteoForecast {
    public Long epoch;
    public Integer tmax;
    /**
     * Gson maps the JSON key img onto this field, and lvl onto level below.
     */
    @SerializedName("img")
    public String image;
    public Integer uv;
    public Integer current;
    /**
     * MainActivity appends this value to "bg" to choose a background drawable.
     */
    @SerializedName("lvl")
    public String level;
  }

  class BVLMeteoResponse {
    public String locality;
    public BVLMeteoForecast forecast[];

  }
  /**
   * Each map entry is sent as one form-encoded field. The reply arrives wrapped, so an error
   * string can come back in place of a response.
   */
  @FormUrlEncoded
  @POST("/meteo")
  void getForecast(
          @FieldMap Map<String, String> data,
          Callback<BVLMeteoResponseWrapper> cb);

  class BVLReqUpdateToken {
    String token;
    Integer platform;
    String code;
    String auth;
  }

  class BVLResGeneric {
    Integer status;
  }
  @POST("/fidelity")
  void updateToken(
          @Body BVLReqUpdateToken body,
          Callback<BVLResGeneric> cb
  );

  class BVLFidelityResponse {
    Integer status;
    Integer points;
  }

  @GET("/fidelity")
  void getFidelityPoints(
          @Query("code") String code,
          Callback<BVLFidelityResponse> cb
  );

  /**
   * Callers read response only when error is null.
   */
  class BVLMeteoResponseWrapper {
    public BVLMeteoResponse response;
    public String error;
  }
}
