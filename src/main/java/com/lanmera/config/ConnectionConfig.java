package com.lanmera.config;

import java.io.InputStream;
import java.util.Properties;

/**
 * The game server's address, from META-INF/config.properties (keys host and port).
 */
public class ConnectionConfig {

	public static String host;
	public static int port;

	static {
		Properties properties = new Properties();
		try (InputStream in = ConnectionConfig.class.getClassLoader().getResourceAsStream("META-INF/config.properties")) {
			properties.load(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		host = properties.getProperty("host", "127.0.0.1");
		port = Integer.parseInt(properties.getProperty("port", "9933"));
	}

}
