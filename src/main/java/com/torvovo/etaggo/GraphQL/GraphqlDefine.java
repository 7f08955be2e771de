package com.torvovo.etaggo.GraphQL;

/**
 * Paths of the GraphQL endpoints on the APIM host, one per schema: "Lot" (parking lots and EV
 * stations), "store", "autorepair", "carmodel" and "member". An unknown key gives "", the host
 * itself.
 */
public class GraphqlDefine {
    public static String getApiPath(String key) {
        switch (key) {
            case "Lot":
                return "/parkinglot/graphql";
            case "store":
                return "/store/graphql";
            case "autorepair":
                return "/autorepair/graphql";
            case "carmodel":
                return "/carmodel/graphql";
            case "member":
                return "/member/graphql";
            default:
                return "";
        }
    }
}
