/*
 * Holds the base URL for each server type and the fraud ID endpoint path.
 */
package tech.velreto.cdmerchantrba.api;

public class DDCAUrls {

    protected static final String GET_FRAUD_ID_URL = "/device";

    protected static String SANDBOX_URL = "https://api-sandbox.example";
    protected static String PRODUCTION_URL = "https://api.example";

}
