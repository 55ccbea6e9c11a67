// Stand-in for Mojang's profile and session services, on 127.0.0.1.
package host;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;

public class ProfileService {
    public static void start() throws Exception {
        Map<String, String> names = new HashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            String path = x.getRequestURI().getPath(), last = path.substring(path.lastIndexOf('/') + 1), body = "";
            if (path.startsWith("/users/profiles/minecraft/") && last.matches("\\w{3,16}")) {
                // Ids are a hash of the name, not Mojang's; names outside 3 to 16 word characters
                // get 404.
                String id = UUID.nameUUIDFromBytes(last.getBytes()).toString().replace("-", "");
                names.put(id, last);
                body = "{\"id\":\"" + id + "\",\"name\":\"" + last + "\"}";
            } else if (names.containsKey(last)) {
                body = "{\"properties\":[{\"name\":\"textures\",\"value\":\"" + textures(names.get(last)) + "\"}]}";
            }
            x.sendResponseHeaders(body.isEmpty() ? 404 : 200, body.isEmpty() ? -1 : body.length());
            x.getResponseBody().write(body.getBytes());
            x.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("mannequins.profileApi", url);
        System.setProperty("mannequins.sessionApi", url);
    }

    /**
     * The texture value holds only the profile name, with no skin URL.
     */
    public static String textures(String name) { return Base64.getEncoder().encodeToString(("{\"profileName\":\"" + name + "\"}").getBytes()); }
}
