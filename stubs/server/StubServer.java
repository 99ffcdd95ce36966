// Stand-in for the servers sdk.example (door SDK first use) and wap.shop.example (/System/init).
// Run from the project folder: java stubs/server/StubServer.java PORT APP_KEY
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

	// AESHelper's key
	static final String AES_KEY = "MiaoDouSdkAesKey";

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
	}

	public static HttpServer start(int port, String appKey) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/pservice/sdkService.aspx", exchange -> {
			String record = "";
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				if (pair.startsWith("postdata=")) {
					record = decrypt(URLDecoder.decode(pair.substring(9), UTF_8));
				}
			}
			boolean known = record.contains("\"app_key\":\"" + appKey + "\"");
			answer(exchange, known ? "{\"code\":1}" : "{\"code\":-3002}");
		});
		server.createContext("/System/init",
				exchange -> answer(exchange, Files.readString(Path.of("stubs/server/init.json"))));
		server.start();
		return server;
	}

	static String decrypt(String base64) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(UTF_8), "AES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	public static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
