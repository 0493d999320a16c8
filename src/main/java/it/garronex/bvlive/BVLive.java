/*
 * Builds a Retrofit client for the remote API, with its host read from the bvsun.api.host system
 * property.
 */
package it.garronex.bvlive;

import retrofit.RestAdapter;

public class BVLive {
    public static BVLiveREST getService() {
      RestAdapter restAdapter = new RestAdapter.Builder()
              .setEndpoint(System.getProperty("bvsun.api.host", "https://api.example") + "/api/")
              .build();
      return restAdapter.create(BVLiveREST.class);
    }
}
