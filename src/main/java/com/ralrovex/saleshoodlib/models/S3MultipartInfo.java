/*
 * Gson-mapped response that carries an id and the details of a chunked upload request: HTTP
 * method, target URI, headers, scope, hex signature and a Base64 signing key. Callers read
 * everything through getters. The signing key is decoded to raw bytes on each call, and the
 * request date is taken from the headers map rather than kept in its own field.
 */
package com.ralrovex.saleshoodlib.models;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class S3MultipartInfo {

    @SerializedName("id")
    private int id;

    @SerializedName("chunked_upload_info")
    private ChunkedUploadInfo chunkedUploadInfo;

    public int getId() {
        return id;
    }

    /**
     * Decimal text of the id, e.g. 42 gives "42".
     */
    public String getIdInString(){
        return String.valueOf(id);
    }

    public ChunkedUploadInfo getChunkedUploadInfo() {
        return chunkedUploadInfo;
    }

    public class ChunkedUploadInfo {

        @SerializedName("request_method")
        private String requestMethod;

        @SerializedName("uri")
        private String uri;

        @SerializedName("base64_signing_key")
        private String signingKey;

        @SerializedName("headers")
        private Map<String, String> headers;

        @SerializedName("scope")
        private String scope;

        @SerializedName("hex_signature")
        private String signature;

        public String getRequestMethod() {
            return requestMethod;
        }

        public String getUri() {
            return uri;
        }

        /**
         * Decoding runs on every call with Base64.DEFAULT, so a malformed stored value makes
         * Base64.decode throw IllegalArgumentException.
         */
        public byte[] getSigningKey() {
            // Decode s3 signing key
            return Base64.decode(signingKey, Base64.DEFAULT);
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        /**
         * Throws NullPointerException if the response had no headers object, and returns null if
         * the map lacks the x-amz-date key.
         */
        public String getAwsDate() {
            return headers.get("x-amz-date");
        }

        public String getAwsScope() {
            return scope;
        }

        public String getSignature() {
            return signature;
        }
    }

}
