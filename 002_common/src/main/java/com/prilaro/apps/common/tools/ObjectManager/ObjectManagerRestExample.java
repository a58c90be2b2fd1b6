package com.prilaro.apps.common.tools.ObjectManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.tools.ObjectManager.util.SDKUtil;
import com.prilaro.tool.encrypt.CryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * An example of the platform's REST endpoint that ObjectManagerRemote posts to; the platform hosts
 * it, this project does not. It listens on localhost at the port and context root of the
 * ObjectManager.properties in the folder it starts in (openpages.rest.port,
 * openpages.rest.context.root), answers 401 to credentials that do not log in, else decrypts the
 * client's JSON, hands the operation to ObjectManagerRemoteLogic and answers with the URI of the
 * log the client reads. Run it with the platform home and administrator password settings of the
 * program it works on.
 */
public class ObjectManagerRestExample {

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		InputStream in = new FileInputStream(new File(System.getProperty("user.dir"), "ObjectManager.properties"));
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		int port = Integer.parseInt(settings.getProperty("openpages.rest.port", "10108").trim());
		String root = settings.getProperty("openpages.rest.context.root", "grc").trim();
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/" + root + "/api/objectmanager/", ObjectManagerRestExample::handle);
		http.start();
		System.out.println("ObjectManager REST endpoint listening on http://localhost:" + port + "/" + root + "/api/objectmanager/");
	}

	private static void handle(HttpExchange exchange) {
		try {
			String[] basic = new String(Base64.getDecoder().decode(
					exchange.getRequestHeaders().getFirst("Authorization").substring("Basic ".length())),
					StandardCharsets.UTF_8).split(":", 2);
			try {
				SDKUtil.login(basic[0], basic[1], null, null);
			} catch (Exception e) {
				exchange.sendResponseHeaders(401, -1);
				return;
			}
			JSONObject request = JSONObject.parse(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
			String logUri = ObjectManagerRemoteLogic.invokeObjectManagerImpl((String) request.get("operation"),
					CryptUtil.decrypt((String) request.get("userName")), CryptUtil.decrypt((String) request.get("password")),
					(String) request.get("configFolderPath"), (String) request.get("configLabel"),
					(String) request.get("objectManagerProps"));
			JSONObject response = new JSONObject();
			response.put("logURI", logUri);
			byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
				// the client sees the connection end
			}
		} finally {
			exchange.close();
		}
	}
}
