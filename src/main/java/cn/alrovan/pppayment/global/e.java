/*
 * Builds one Apache HttpClient at class load, with a pooled connection manager that registers only
 * the http scheme, so only http addresses can be opened through it.
 */
package cn.alrovan.pppayment.global;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The HTTP client shared by the payment's downloads. Android's own older org.apache.http classes
 * break httpclient's default TLS set-up, so the client is given a plain http connection manager.
 */
public class e {
	public static HttpClient e = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
			.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(30000).build())
			.build();
}
