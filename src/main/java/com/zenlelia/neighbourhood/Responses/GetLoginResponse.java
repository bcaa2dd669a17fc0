/*
 * Gson reads the session token from the data object nested in the login response; data is null
 * when that key is missing.
 */
package com.zenlelia.neighbourhood.Responses;

public class GetLoginResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
