// Stand-in for the plugin licence server (can't be had): on 127.0.0.1, it refuses every plugin.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

public class LicenceServer {
	public static final String WHY = "本机授权服务替身:不授权任何插件";

	public static int start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("{\"code\":1,\"msg\":\"" + WHY + "\",\"expire\":0}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server.getAddress().getPort();
	}
}
