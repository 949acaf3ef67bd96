// Stand-in for the maker's other-apps server, which can't be had here: a Robolectric shadow of
// Apache HttpClient that answers the app's POSTs itself. It reads only the end of the request's
// path, so the app's hidden base address is never decoded. The apps come from other_apps.json.
package stubs;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Unlike Apache HttpClient, execute opens no connection and always returns a 200 OK response built
 * in memory, whatever the path.
 */
@Implements(CloseableHttpClient.class)
public class OtherAppsServer {
    /** Download reports, by package name. */
    public static final Map<String, Integer> downloads = new HashMap<>();
    /** What the server answers in "success"; 0 plays a server that has nothing to give. */
    public static int success = 1;

    @Implementation
    public CloseableHttpResponse execute(HttpUriRequest request) throws IOException {
        String packageName = "";
        // A request that is not an HttpPost throws ClassCastException here, while the real client
        // sends any HttpUriRequest.
        for (NameValuePair pair : URLEncodedUtils.parse(((HttpPost) request).getEntity())) {
            if (pair.getName().equals("packagename")) {
                packageName = pair.getValue();
            }
        }
        String path = request.getURI().getPath();
        String body;
        if (path.endsWith("local_ads_services.php")) {
            body = otherApps(packageName);
        } else if (path.endsWith("downloads_user.php")) {
            downloads.merge(packageName, 1, Integer::sum);
            body = "{\"success\":1}";
        } else {
            body = "{\"success\":0}";
        }
        Response response = new Response();
        response.setEntity(new StringEntity(body, StandardCharsets.UTF_8));
        return response;
    }

    private static String otherApps(String packageName) throws IOException {
        JSONObject answer = new JSONObject();
        try (InputStream in = OtherAppsServer.class.getResourceAsStream("other_apps.json")) {
            JSONArray apps = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONArray data = new JSONArray();
            for (int i = 0; i < apps.length(); i++) {
                if (!apps.getJSONObject(i).getString("package_name").equals(packageName)) {
                    data.put(apps.getJSONObject(i));
                }
            }
            answer.put("success", success);
            answer.put("data", data);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        return answer.toString();
    }

    static class Response extends BasicHttpResponse implements CloseableHttpResponse {
        Response() {
            super(HttpVersion.HTTP_1_1, 200, "OK");
        }

        /**
         * Closing does nothing here, whereas HttpClient releases the response's connection.
         */
        @Override
        public void close() {
        }
    }
}
