package org.cyritra.bloc.api.config;

/**
 * The bloc community server's pages and calls. The server's address is a setting: the system
 * property "bloc.server" (for example http://127.0.0.1:8765); each entry adds its path to it.
 */
public enum UrlConfig {
    ADDRESS_STRATEGY("/bbs/strategy"),
    ADDRESS_MATCH("/bbs/match"),
    ADDRESS_PULL("/bbs/pull"),
    ADDRESS_PRODUCE_FORUM("/produce/forum"),
    ADDRESS_PRODUCE_ZONE("/produce/zone"),
    ADDRESS_PRODUCE_AWARD("/produce/award"),
    ADDRESS_USER_CLUB("/user/club");

    public static final String SERVER_PROPERTY = "bloc.server";

    private final String path;

    UrlConfig(String path) {
        this.path = path;
    }

    public String getUrl() {
        return server() + path;
    }

    /** The server's address, without a trailing slash. */
    public static String server() {
        String server = System.getProperty(SERVER_PROPERTY, "");
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }
}
