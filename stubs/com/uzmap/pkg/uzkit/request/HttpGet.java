// Stand-in for the engine's GET request.
package com.uzmap.pkg.uzkit.request;

public class HttpGet {
	final String url;
	RequestCallback callback;

	public HttpGet(String url) {
		this.url = url;
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}
}
