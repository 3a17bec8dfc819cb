package com.ralrovex.saleshoodlib.managers.communication;

import com.android.cbvolley.AuthFailureError;
import com.android.cbvolley.Response;
import com.ralrovex.saleshoodlib.models.S3MultipartInfo;
import com.ralrovex.saleshoodlib.models.S3Params;
import com.ralrovex.saleshoodlib.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Works in one of two modes, fixed by the constructor: a multipart POST form upload when built
 * with S3Params, or a PUT of one chunk when built with S3MultipartInfo. Only the field for the
 * chosen mode is ever set.
 */
public abstract class S3UploadRequest extends CBRequest {

    private static final String LOG_TAG = S3UploadRequest.class.getSimpleName();
    private S3Params s3Params;

    private S3MultipartInfo s3MultipartInfo;

    private final static String twoHyphens = "--";
    private final static String boundary = "----WebKitFormBoundaryVXhXkAWCsEUBfHEa";
    private final static String lineEnd = "\r\n";

    private UploadProgressListener progressListener = null;

    /**
     * Character count of all non-file body parts, set by calculateContentLength() when
     * getHeaders() runs. Progress in addFilePart() counts file bytes only, so it is not used there.
     */
    private long headerRequestLength = 0;

    /**
     * Update header for amazon settings
     * @return - amazon settings
     * @throws AuthFailureError
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (s3Params != null) {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Language", "en;q=1, da;q=0.9, vi;q=0.8, fr;q=0.7, de;q=0.6, zh-Hans;q=0.5");
            // This must equal what writeOutputStream() writes: form fields, file headers, final
            // boundary and file bytes, counted in bytes of the default charset the writer uses.
            headers.put("Content-Length", calculateContentLength());
            headers.put("Content-Type", "multipart/form-data; boundary=" + boundary);
            return headers;
        }
        // In PUT mode the chunk info supplies every header. s3MultipartInfo is non-null here
        // because only the second constructor leaves s3Params null.
        return s3MultipartInfo.getChunkedUploadInfo().getHeaders();
    }

    /**
     * Calculate file content length based on all data parts length.
     * @return - total content length as string
     */
    private String calculateContentLength() {
        Map<String, String> params = getParamsRequest();
        StringBuilder dataParts = new StringBuilder();
        dataParts.append(getDataParts(params));
        dataParts.append(getFileHeadersPart());
        dataParts.append(getFinalBoundaryPart());
        headerRequestLength = dataParts.toString().getBytes(Charset.defaultCharset()).length;

        return Long.toString(headerRequestLength + fileSize());
    }

    public S3UploadRequest(S3Params s3Params, Response.Listener<String> responseListener, Response.ErrorListener listener, UploadProgressListener progressListener) {
        super(Method.POST, s3Params.getS3Server(), null, responseListener, listener);
        this.s3Params =  s3Params;
        this.progressListener = progressListener;
    }

    public S3UploadRequest(S3MultipartInfo s3MultipartInfo, Response.Listener<String> responseListener, Response.ErrorListener listener, UploadProgressListener progressListener) {
        super(Method.PUT, s3MultipartInfo.getChunkedUploadInfo().getUri(), null, responseListener, listener);
        this.s3MultipartInfo =  s3MultipartInfo;
        this.progressListener = progressListener;
    }

    abstract String fileName();

    abstract long fileSize();

    abstract InputStream inputStream();

    @Override
    protected void setupRequest() {
        // 1000 * 60 * 3 = 180000 ms, which is three minutes.
        int timeout = 1000 * 60 * 3;
        setupRequest(timeout);
    }

    /**
     * Get postparams for amazon settings
     * @return - map of params for amazon s3
     */
    private Map<String, String> getParamsRequest() {
        // Returns null in PUT mode, so callers use it only when s3Params is set.
        Map<String, String> postParams = null;
        if (s3Params != null) {
            postParams = new HashMap<String, String>();
            postParams.put("utf8", s3Params.getUTF8());
            postParams.put("key", s3Params.getKey(fileName()));
            postParams.put("AWSAccessKeyId", s3Params.getAWSAccessKeyId());
            postParams.put("acl", s3Params.getACL());
            postParams.put("success_action_status", Integer.toString(s3Params.getSuccessStatus()));
            postParams.put("policy", s3Params.getPolicy());
            postParams.put("signature", s3Params.getSignature());
            postParams.put("Content-Type", s3Params.getContentType());
        }

        return postParams;
    }

    /**
     * Get part of data for making request body
     * @param params - map of params for amazon
     * @return - string with params(splitted by HTTP format)
     */
    private String getDataParts(Map<String, String> params) {
        StringBuilder dataParts = new StringBuilder();
        int partIndex = 0;
        for(Map.Entry<String, String> mapEntry : params.entrySet()) {
            // CRLF goes before every boundary except the first. The CRLF that ends the last value
            // comes from the leading lineEnd in getFileHeadersPart(). For example, one field key=a
            // gives "--" + boundary + CRLF + "Content-Disposition: form-data; name=\"key\"" + CRLF
            // + CRLF + "a".
            if (partIndex != 0) {
                dataParts.append(lineEnd);
            }
            dataParts.append(twoHyphens).append(boundary);
            dataParts.append(lineEnd);
            dataParts.append("Content-Disposition: form-data; name=\"" + mapEntry.getKey() + "\"");
            dataParts.append(lineEnd);
            dataParts.append(lineEnd);
            dataParts.append(mapEntry.getValue());

            partIndex++;
        }
        return dataParts.toString();
    }

    /**
     * Method return string part of headers for file part in request.
     * @return file part
     */
    private String getFileHeadersPart() {
        String fileContentDisposition = "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName() + "\"";
        String fileContentType = "Content-Type: " + s3Params.getContentType();
        // The leading CRLF ends the last form value. The trailing blank line separates the part
        // headers from the raw file bytes.
        return lineEnd + twoHyphens + boundary + lineEnd +
                fileContentDisposition + lineEnd +
                fileContentType + lineEnd + lineEnd;
    }

    /**
     * Get the multi part with splitted bounderies
     * @param params - list of parms for amazon
     * @param writer - output stream for writing data to request body
     */
    private void addFormField(Map<String, String> params, PrintWriter writer) {
        String dataParts = getDataParts(params);
        writer.write(dataParts);
    }

    /**
     * Adds file to request
     * @param writer - writer for writinh string data to stream
     */
    private void addFilePart(PrintWriter writer, OutputStream outstream) {
        writer.append(getFileHeadersPart());

        InputStream inputStream = null;
        int bytesRead;
        byte[] buffer;
        int maxBufferSize = 1024 * 64;
        try {
            inputStream = inputStream();

            buffer = new byte[maxBufferSize];

            long uploadedBytes = 0;
            long fileSize = fileSize();
            // The writer buffers text, and the file bytes go to outstream directly. Flushing here
            // keeps the part headers ahead of the file data on the wire.
            writer.flush();

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // Pauses 50 ms plus 5000 ns per chunk of up to 64 KiB. A 10 MiB file takes 160
                // chunks, which adds at least 8 s.
                Thread.sleep(50, 5000);
                outstream.write(buffer, 0, bytesRead);
                outstream.flush();

                if (progressListener != null) {
                    // Part headers go through the writer and are never read from the file, so
                    // every byte read here counts toward progress.
                    uploadedBytes = (bytesRead + uploadedBytes);
                    long progressPercent = uploadedBytes * 100 / fileSize;
                    // Clamped in case the stream yields more bytes than fileSize() reports.
                    progressPercent =  Math.min(progressPercent, 100);
                    progressListener.onUploadProgress(uploadedBytes, (int) progressPercent);
                    // Cancellation is checked only when a progress listener is set. Without one,
                    // the loop runs to the end of the stream.
                    if (isCanceled()) {
                        progressListener.onUploadFailed("cancelled");
                        getResponseListener().onCanceled();
                        // Stops reading, but writeOutputStream() still appends the final boundary.
                        break;
                    }
                }
            }

            outstream.flush();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter errors = new StringWriter();
            PrintWriter errorPrinter = new PrintWriter(errors);
            e.printStackTrace(errorPrinter);
            Log.f(LOG_TAG, errors.toString());
            // Ends the body here, so no final boundary follows; the request queue hands the
            // failure to the error listener.
            throw new RuntimeException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void writeOutputStream(OutputStream stream) {
        // Autoflush acts only on println, printf and format, not on write or append, so the
        // flushes below are explicit.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(stream, Charset.defaultCharset()), true);
        // In PUT mode this method writes nothing.
        if (s3Params != null) {
            Map<String, String> paramsRequest = getParamsRequest();
            addFormField(paramsRequest, writer);
            writer.flush();
            addFilePart(writer, stream);
            String finalBoundary = getFinalBoundaryPart();
            writer.append(finalBoundary);
            writer.flush();
        }

    }

    private String getFinalBoundaryPart() {
        // The closing delimiter is the boundary followed by "--".
        return lineEnd + twoHyphens + boundary + twoHyphens + lineEnd;
    }

    @Override
    public boolean isUpload() {
        return true;
    }
}
