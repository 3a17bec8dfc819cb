package com.ralrovex.saleshoodlib.managers.upload.aws.auth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The Content-Length the chunked S3 upload declares before streaming. */
public class AWS4SignerForChunkedMultipartUploadTest {

    @Test
    public void chunkedLengthCountsEveryChunkHeaderAndTheClosingEmptyChunk() {
        // S3's own example: 66560 bytes in 64 KiB chunks are sent as 65536 + 1024 + 0 → 66824 bytes.
        assertEquals(66824, AWS4SignerForChunkedMultipartUpload.calculateChunkedContentLength(66560, 65536));
        // A whole number of chunks adds no short chunk; an empty body is the closing chunk alone.
        assertEquals(65626 + 86, AWS4SignerForChunkedMultipartUpload.calculateChunkedContentLength(65536, 65536));
        assertEquals(86, AWS4SignerForChunkedMultipartUpload.calculateChunkedContentLength(0, 65536));
    }
}
