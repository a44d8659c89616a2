/*
 * Stand-in for the app's update server (the page UpdateChecker fetches from updates.example): at
 * any path it serves an update page naming the version code and apk url it was started with, in
 * the form com.cydalor.updater.UpdateInfoFetcher reads ("versionCode: N" and an http url ending in
 * .apk). It listens on localhost; the app reaches it through the JVM's http.proxyHost and
 * http.proxyPort settings, since the app's update URL names a fixed host.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class UpdateServer
{
    private UpdateServer()
    {
    }

    /** Starts serving on localhost at the port (0 picks a free one); stop it with stop(0). */
    public static HttpServer start(int port, int versionCode, String apkUrl) throws IOException
    {
        final byte[] page = ("versionCode: " + versionCode + "\n" + apkUrl + "\n").getBytes("UTF-8");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                exchange.sendResponseHeaders(200, page.length);
                OutputStream out = exchange.getResponseBody();
                out.write(page);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /** Arguments: port, versionCode, apkUrl. */
    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2]);
        System.out.println("update server on localhost:" + server.getAddress().getPort());
    }
}
