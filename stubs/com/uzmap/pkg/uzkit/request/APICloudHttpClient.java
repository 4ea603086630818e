// Stand-in for the engine's HTTP client: a GET on a background thread, calling back there.
package com.uzmap.pkg.uzkit.request;

import java.io.InputStream;
import java.net.URL;

public class APICloudHttpClient {
	public static APICloudHttpClient instance() {
		return new APICloudHttpClient();
	}

	public void request(HttpGet get) {
		new Thread(() -> {
			HttpResult result = new HttpResult();
			try (InputStream in = new URL(get.url).openStream()) {
				result.data = new String(in.readAllBytes(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			get.callback.onFinish(result);
		}).start();
	}
}
