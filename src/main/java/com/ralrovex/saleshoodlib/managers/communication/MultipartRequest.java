/*
 * Uploads files, byte arrays and text fields as a multipart/form-data body built with Apache
 * HttpMime, and reports progress as the body is written. Callers add parts to the builder, then
 * call generateHttpEntity; the built entity supplies both the content type and the bytes.
 * writeOutputStream wraps the output in a CountingOutputStream, which forwards bytes and tells the
 * progress listener the running count and percentage. The timeout is three minutes with one retry,
 * and the response is read as UTF-8 text.
 */
package com.ralrovex.saleshoodlib.managers.communication;

import android.text.TextUtils;

import com.android.cbvolley.DefaultRetryPolicy;
import com.android.cbvolley.NetworkResponse;
import com.android.cbvolley.Response;
import com.android.cbvolley.VolleyLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.CharsetUtils;

public class MultipartRequest extends CBRequest {

    private String FILE_PART_NAME = "files";
    private final UploadProgressListener mProgressListener;
    private CountingOutputStream mOutputStream = null;

    /**
     * Collects parts until generateHttpEntity builds them into httpentity.
     */
    MultipartEntityBuilder entityBuilder;

    /**
     * Null until generateHttpEntity runs; getBodyContentType and writeOutputStream both read it.
     */
    HttpEntity httpentity;

    public MultipartRequest(int method, String url, Object jsonRequest, Response.Listener<String> listener, Response.ErrorListener errorListener, UploadProgressListener pListener) {
        super(method, url, jsonRequest, listener, errorListener);

        this.mProgressListener = pListener;

        // setupRequest runs again here, so the builder made during the parent's construction is
        // replaced by a new, empty one.
        setupRequest();
    }

    public MultipartRequest(String service, String entry, int method, Response.ErrorListener errorListener, Response.Listener<String> listener, UploadProgressListener pListener) {
        // Passes a null payload; the parent constructor's call to setupRequest reaches the
        // override below, so the builder exists in this constructor too.
        super(service, entry, method, null, listener, errorListener);

        this.mProgressListener = pListener;
    }




    @Override
    protected void setupRequest() {
        super.setupRequest();

        // 3 mins timeout limit
        setRetryPolicy(new DefaultRetryPolicy(180 * 1000, 1, 1.0F));
        setShouldCache(false);

        entityBuilder = MultipartEntityBuilder.create();
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        try {
            entityBuilder.setCharset(CharsetUtils.get("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the real output stream and reports progress after each write; when the listener is
     * null it only forwards bytes.
     */
    public static class CountingOutputStream extends java.io.OutputStream {

        private long uploadedBytes;
        private long contentLength;
        private final UploadProgressListener progressListener;
        private OutputStream mDataOutputStream;

        public CountingOutputStream(final OutputStream pDataOutputStream, final long pContentLength, final UploadProgressListener pProgressListener) {
            this.contentLength = pContentLength;
            this.progressListener = pProgressListener;
            this.uploadedBytes = 0L;
            mDataOutputStream = pDataOutputStream;
        }

        @Override
        public void write(final byte[] buffer, final int offset, final int length) throws IOException {
            mDataOutputStream.write(buffer, offset, length);
            if (this.progressListener != null) {
                this.uploadedBytes += length;
                // For example 512 of 2048 bytes gives 25; min caps it at 100. A zero or negative
                // (unknown) length reports 0.
                int percent = this.contentLength > 0 ? (int) Math.min(this.uploadedBytes * 100 / this.contentLength, 100) : 0;
                this.progressListener.onUploadProgress(this.uploadedBytes, percent);
            }
        }

        @Override
        public void write(final int oneByte) throws IOException {
            // The single-byte path counts one byte per call, so progress is reported after each
            // byte.
            mDataOutputStream.write(oneByte);
            if (this.progressListener != null) {
                this.uploadedBytes++;
                int percent = this.contentLength > 0 ? (int) Math.min(this.uploadedBytes * 100 / this.contentLength, 100) : 0;
                this.progressListener.onUploadProgress(this.uploadedBytes, percent);
            }
        }
    }

    /**
     * Any file added this way is labelled video/mp4, and the part is named after the file.
     */
    public void addPart(String key, File file) throws FileNotFoundException, Exception {
        if (TextUtils.isEmpty(key)) {
            throw new Exception("name is required");
        }

        // The file must exist when it is added; a missing file throws before anything is added.
        if (!file.exists()) {
            throw new FileNotFoundException();

        } else {
            entityBuilder.addPart(key, new FileBody(file, ContentType.create("video/mp4"), file.getName()));
        }
    }


    public void addImagePart(String key, File file) throws FileNotFoundException, Exception {
        if (TextUtils.isEmpty(key)) {
            throw new Exception("name is required");
        }

        if (!file.exists()) {
            throw new FileNotFoundException();

        } else {
            // Same checks as addPart, but the part is labelled image/jpeg.
            entityBuilder.addPart(key, new FileBody(file, ContentType.create("image/jpeg"), file.getName()));
        }
    }

    public void addPart(String key, byte[] bytes) throws Exception {
        if (TextUtils.isEmpty(key)) {
            throw new Exception("name is required");
        }

        // The bytes are sent as a JPEG part with the fixed filename avatar.jpg.
        entityBuilder.addBinaryBody(key, new ByteArrayInputStream(bytes), ContentType.create("image/jpeg"), "avatar.jpg");
    }


    public void addPart(String key, String value) throws FileNotFoundException, Exception {
        if (TextUtils.isEmpty(key)) {
            throw new Exception("name is required");
        }

        entityBuilder.addPart(key, new StringBody(value, ContentType.create("text/plain", "UTF-8")));
    }

    /**
     * A null map is ignored; each entry becomes a UTF-8 text/plain field.
     */
    public void addTextBody(Map<String, String> stringsMap) {
        if (stringsMap != null) {

            for (Map.Entry<String, String> entry : stringsMap.entrySet()) {
                entityBuilder.addTextBody(entry.getKey(), entry.getValue(), ContentType.create("text/plain", "UTF-8"));
            }
        }
    }

    /**
     * Must run after every part has been added and before the request is sent, because the built
     * entity fixes the body and its boundary.
     */
    public void generateHttpEntity() {
        httpentity = entityBuilder.build();
    }

    @Override
    public String getBodyContentType() {
        // The value includes the multipart boundary that the built entity writes, so header and
        // body agree.
        return httpentity.getContentType().getValue();
    }

    @Override
    public void writeOutputStream(OutputStream output) {
        try {
            // The entity's content length sets the total for the percentages; an unknown length is
            // reported as 0 percent.
            httpentity.writeTo(new CountingOutputStream(output, httpentity.getContentLength(), mProgressListener));
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            // The request queue hands the failure to the error listener.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes as UTF-8 whatever charset the headers name, and attaches this request's
            // existing cache entry.
            String jsonString = new String(response.data,"UTF-8");
            return Response.success(jsonString,
                    getCacheEntry());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if UTF-8 is unavailable; it decodes with the platform default charset.
        return Response.success(new String(response.data),
                getCacheEntry());
    }

    @Override
    public boolean isUpload() {
        return true;
    }
}
