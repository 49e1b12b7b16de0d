// Stands in for Lexun's sign-in and pay web pages, served by the platform server stand-in under
// /lexun. The sign-in page answers, as its body, the JSON of a signed-in Lexun
// user whose uid and lxrn token derive from the game id. The pay page answers an unpaid page
// unless a test's own call to setPaid(true) says it was paid ("充值成功").
package com.beldelin.platform.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LexunPages implements HttpHandler {
    private static volatile boolean paid;

    /** Only tests call this: the pay page says paid (true) or not paid (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String gameId = query.get("gameid");
        String body;
        if (exchange.getRequestURI().getPath().endsWith("/login")) {
            if (gameId == null || gameId.isEmpty()) {
                body = "{\"result\":0,\"descr\":\"no gameid\"}";
            } else {
                String uid = String.valueOf(Math.abs((long) gameId.hashCode()) % 1000000);
                String lxrn = UUID.nameUUIDFromBytes((gameId + ":" + uid).getBytes("UTF-8")).toString();
                body = "{\"result\":1,\"descr\":\"登录成功\",\"uid\":\"" + uid + "\",\"lxrn\":\"" + lxrn + "\"}";
            }
        } else if (query.get("orderid") == null || query.get("sign") == null) {
            body = "<p>参数错误</p>";
        } else {
            body = paid ? "<p>充值成功</p>" : "<p>充值未完成</p>";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
