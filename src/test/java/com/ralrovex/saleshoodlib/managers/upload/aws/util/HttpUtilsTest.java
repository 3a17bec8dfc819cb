/*
 * convertContentDispositionRFC5987ToRFC2183 turns an extended filename* value in UTF-8 into a
 * quoted filename. Percent escapes are decoded, a literal plus stays a plus, and other parameters
 * such as size are kept; a header that already has a plain filename is returned unchanged.
 */
package com.ralrovex.saleshoodlib.managers.upload.aws.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The file name a download is saved under, from its Content-Disposition. */
public class HttpUtilsTest {

    @Test
    public void rfc5987FileNameIsDecodedIntoAQuotedPlainOneAndOtherHeadersAreKept() {
        assertEquals("attachment; filename=\"Q3 plan+v2 é.pdf\"; size=10",
                HttpUtils.convertContentDispositionRFC5987ToRFC2183(
                        "attachment; filename*=UTF-8''Q3%20plan+v2%20%C3%A9.pdf; size=10"));
        assertEquals("attachment; filename=\"a.pdf\"",
                HttpUtils.convertContentDispositionRFC5987ToRFC2183("attachment; filename=\"a.pdf\""));
    }
}
