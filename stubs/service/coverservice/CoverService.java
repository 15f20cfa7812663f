package coverservice;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the cover service: HTTPS on 127.0.0.1:443, answering from the uploads file and the files beside it. */
public class CoverService {

    public static void start(String uploadsFile) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
                JSONArray uploads = new JSONArray(Files.readString(Path.of(uploadsFile))), docs = new JSONArray();
                LinkedHashMap<String, JSONObject> ranking = new LinkedHashMap<>();
                for (int i = 0; i < uploads.length(); i++) {
                    JSONObject user = uploads.getJSONObject(i).getJSONObject("user");
                    if (("&" + form + "&").contains("&email=" + user.getString("email") + "&")) {
                        docs.put(uploads.get(i));
                    }
                    ranking.putIfAbsent(user.getString("email"), new JSONObject(user.toString()));
                    JSONObject entry = ranking.get(user.getString("email"));
                    entry.put("count", entry.optInt("count") + 1);
                }
                if (path.equals("/cover/ranking")) {
                    docs = new JSONArray(ranking.values().stream().sorted((a, b) -> b.optInt("count") - a.optInt("count")).toArray());
                }
                byte[] body = !path.startsWith("/cover/") ? Files.readAllBytes(Path.of(uploadsFile).resolveSibling(path.substring(1)))
                        : new JSONObject().put("success", true).put("result", new JSONObject().put("docs", docs))
                                .toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
