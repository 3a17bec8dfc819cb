/*
 * Gson-mapped parameters for a form-style S3 upload: a bucket endpoint, an id, and a nested Params
 * block with the key template, ACL, policy, signature, access key id, content type and success
 * status. The outer getters forward to Params and dereference it directly, so callers need
 * isValidParams to hold before using them. getUriString builds the upload URL by putting a file
 * name into the key template.
 */
package com.ralrovex.saleshoodlib.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class S3Params {

    @SerializedName("s3_bucket_endpoint")
    private String s3_bucket_endpoint;

    /**
     * The -1 default stays when the JSON has no id, and isValidParams treats that value as
     * missing.
     */
    @SerializedName("id")
    private int id = -1;

    @SerializedName("params")
    private Params params;

    public int getId() {
        return this.id;
    }

    public String getS3Server() {
        return s3_bucket_endpoint;
    }

    public Params getParams() {
        return params;
    }

    public String getAWSAccessKeyId() {
        return params.getAWSAccessKeyId();
    }

    /**
     * Endpoint and key are joined with no separator, so any slash must already be in one of them.
     * Every ${filename} placeholder is replaced, e.g. endpoint "E/" and key "u/${filename}" with
     * "a.png" give "E/u/a.png".
     */
    public String getUriString(final String fileName) {
        return s3_bucket_endpoint + params.getKey().replace("${filename}", fileName);
    }

    public String getContentType() {
        return params.getContentType();
    }

    /**
     * Needs a non-empty endpoint, an id other than the -1 default, and a params object; the fields
     * inside params are not checked.
     */
    public boolean isValidParams() {
        return !TextUtils.isEmpty(s3_bucket_endpoint)
                && id != -1
                && params != null;
    }

    public String getSignature() {
        return params.getSignature();
    }

    public String getUTF8() {
        return params.getUtf8();
    }

    /**
     * Returns the key template as received, with any ${filename} placeholder still in it;
     * getUriString gives the substituted form.
     */
    public String getKey(String fileName) {
        return params.getKey();
    }

    public String getACL() {
        return params.getAcl();
    }

    public String getPolicy() {
        return params.getPolicy();
    }

    /**
     * Zero when the JSON omitted success_action_status, because the int field defaults to 0.
     */
    public int getSuccessStatus() {
        return params.getSuccessActionStatus();
    }

    /**
     * Private holder for the nested "params" JSON object; it is reachable only through the
     * forwarding getters above.
     */
    private class Params {
        @SerializedName("utf8")
        private String utf8;

        @SerializedName("acl")
        private String acl;

        @SerializedName("key")
        private String key;

        @SerializedName("Content-type")
        private String content_type;

        @SerializedName("AWSAccessKeyId")
        private String AWSAccessKeyId;

        @SerializedName("policy")
        private String policy;

        @SerializedName("signature")
        private String signature;

        @SerializedName("success_action_status")
        private int success_action_status;

        public String getAWSAccessKeyId() {
            return AWSAccessKeyId;
        }

        public String getKey() {
            return key;
        }

        public String getContentType() {
            return content_type;
        }

        public String getUtf8() {
            return utf8;
        }

        public String getAcl() {
            return acl;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public int getSuccessActionStatus()
        {
            return success_action_status;
        }
    }

    /**
     * Gson-mapped holder for a response that carries only asset_id.
     */
    public class UploadAssetKey {

        @SerializedName("asset_id")
        private int asset_id;

        public int getAssetId() {
            return asset_id;
        }
    }

}
