/*
 * Selects which base URL requests use: Sandbox or Production.
 */
package tech.velreto.cdmerchantrba.api;

public enum
CDMServerType {
    Sandbox, Production
}
