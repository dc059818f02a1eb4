/*
 * Holds the server's base URL, read once from the system properties when the class loads.
 */
package com.belbera.sim.game.cash.util;

public class ServerConfig {
    /**
     * The game server's base URL, ending in "/". Set with the system property "api.host"; the
     * default is the server stand-in on this machine.
     */
    public static final String API_HOST = System.getProperty("api.host", "http://127.0.0.1:8080/");
}
