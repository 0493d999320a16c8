/*
 * The Retrofit contract for registering a device push token.
 */
package it.zalvonor.push;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PushREST {
	/**
	 * Serialized as the JSON body; null fields follow the converter's own rules.
	 */
	public class PushSendTokenRequest {
		public String language;
		public String uid;
		public String app;
		public String ver;
		public Integer tz;
		public String region;
		public String platform;
		public String token;
		public String location;
	}

	/**
	 * The call is asynchronous: the result is a list of strings delivered to cb.
	 */
	@POST("/register")
	void sendToken(
		@Body PushSendTokenRequest data,
		Callback<List<String>> cb
	);

}
