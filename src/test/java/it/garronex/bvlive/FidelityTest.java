/*
 * Checks the fidelity REST calls against the test server. A known card returns its points, and an
 * unknown card returns status 0 with no points. Binding a token is stored for a known card and
 * refused for an unknown one. The call helper turns each callback-style request into a blocking
 * call.
 */
package it.garronex.bvlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.garronex.bvsun.AppHarness;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FidelityTest extends AppHarness {

	/**
	 * Waits through await, which pumps the main looper, until success sets an answer. A success
	 * that carries null never ends the wait, so it times out. A failure rethrows the RetrofitError
	 * from inside the callback.
	 */
	private static <T> T call(java.util.function.Consumer<Callback<T>> request) throws Exception {
		final AtomicReference<T> answer = new AtomicReference<T>();
		request.accept(new Callback<T>() {
			@Override
			public void success(T t, Response response) {
				answer.set(t);
			}

			@Override
			public void failure(RetrofitError error) {
				throw error;
			}
		});
		await("the server's answer", () -> answer.get() != null);
		return answer.get();
	}

	@Test
	public void pointsAndTokenBindingComeFromTheServer() throws Exception {
		server.cards.put("C-100", 240);
		BVLiveREST api = BVLive.getService();
		BVLiveREST.BVLFidelityResponse points = call(cb -> api.getFidelityPoints("C-100", cb));
		assertEquals(1, (int) points.status);
		assertEquals(240, (int) points.points);
		BVLiveREST.BVLFidelityResponse unknown = call(cb -> api.getFidelityPoints("C-999", cb));
		assertEquals(0, (int) unknown.status);
		assertNull(unknown.points);

		BVLiveREST.BVLReqUpdateToken req = new BVLiveREST.BVLReqUpdateToken();
		req.code = "C-100";
		req.token = "device-token";
		req.platform = 2;
		assertEquals(1, (int) call((Callback<BVLiveREST.BVLResGeneric> cb) -> api.updateToken(req, cb)).status);
		assertEquals("device-token", server.cardTokens.get("C-100"));
		// Reuses the same request with an unknown card; the server must answer with status 0.
		req.code = "C-999";
		assertEquals(0, (int) call((Callback<BVLiveREST.BVLResGeneric> cb) -> api.updateToken(req, cb)).status);
	}
}
