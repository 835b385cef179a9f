package unnamed;

/**
 * Stand-in for the decoder of the app's encoded endpoint strings: it decodes nothing. Every
 * endpoint is the catalog server set for this machine by the system property "catalog.url"
 * (default http://127.0.0.1:8080/); that server tells the category list (GET) and the search
 * (POST) apart.
 */
public class AesDecryptor {

    public static String decrypt(String key, String encoded) {
        return System.getProperty("catalog.url", "http://127.0.0.1:8080/");
    }
}
