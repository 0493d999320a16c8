/*
 * Builds a Retrofit client for the push registration service.
 */
package it.zalvonor.push;

import retrofit.RestAdapter;

public class PushAPI {
	public static PushREST getService() {
		RestAdapter restAdapter = new RestAdapter.Builder()
		.setEndpoint(System.getProperty("bvsun.api.host", "https://api.example") + "/app/push/")
		.build();

		return restAdapter.create(PushREST.class);
	}
}
