/*
 * Stand-in for the game's notice server (not rebuilt here): serves, on 127.0.0.1, the notice list
 * it is started with under /notice/push/.
 */
package com.zalrilin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class NoticeServer {

	/**
	 * Starts on a free port; the caller reads it from getAddress() and stops the server.
	 */
	public static HttpServer start(String noticeList) throws IOException {
		final byte[] body = noticeList.getBytes(StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/notice/push/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}
}
