package com.ralrovex.saleshoodlib.managers.upload.aws.auth;

/**
 * Sizes for an S3 upload sent with Signature Version 4 in "aws-chunked" streaming form
 * (x-amz-content-sha256: STREAMING-AWS4-HMAC-SHA256-PAYLOAD). Each chunk goes on the wire as
 * <pre>hex(size) ";chunk-signature=" signature(64 hex) CRLF data CRLF</pre>
 * and the body ends with a chunk of size 0.
 */
public class AWS4SignerForChunkedMultipartUpload {

    private static final String CHUNK_SIGNATURE_HEADER = ";chunk-signature=";
    private static final int SIGNATURE_LENGTH = 64;
    private static final String CLRF = "\r\n";

    /**
     * Length of the signed body for originalLength payload bytes cut into chunks of chunkSize
     * bytes (the last one shorter), including the closing empty chunk.
     */
    public static long calculateChunkedContentLength(long originalLength, long chunkSize) {
        if (originalLength < 0 || chunkSize <= 0) {
            throw new IllegalArgumentException("Nonnegative content length and positive chunk size expected");
        }
        long fullChunks = originalLength / chunkSize;
        long remainder = originalLength % chunkSize;
        long length = fullChunks * calculateChunkLength(chunkSize);
        if (remainder > 0) {
            length += calculateChunkLength(remainder);
        }
        return length + calculateChunkLength(0);
    }

    /**
     * Wire length of one chunk carrying dataLength bytes.
     */
    private static long calculateChunkLength(long dataLength) {
        return Long.toHexString(dataLength).length()
                + CHUNK_SIGNATURE_HEADER.length()
                + SIGNATURE_LENGTH
                + CLRF.length()
                + dataLength
                + CLRF.length();
    }
}
