// Stand-in for the engine's request result: the body, or null on failure.
package com.uzmap.pkg.uzkit.request;

public class HttpResult {
	public String data;
}
