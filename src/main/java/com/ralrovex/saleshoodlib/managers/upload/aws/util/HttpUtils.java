package com.ralrovex.saleshoodlib.managers.upload.aws.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP header helpers.
 */
public class HttpUtils {

    /** filename*=charset'language'percent-encoded-value (RFC 5987), up to the next ';'. */
    private static final Pattern EXT_FILENAME = Pattern.compile(
            "filename\\*\\s*=\\s*([^']*)'[^']*'([^;]*)", Pattern.CASE_INSENSITIVE);

    /**
     * Rewrites a Content-Disposition whose file name is only in the RFC 5987 form
     * (filename*=UTF-8''na%20me.pdf) into the RFC 2183 form (filename="na me.pdf"), which
     * URLUtil.guessFileName understands. A header without such a parameter, or null, is returned
     * unchanged.
     */
    public static String convertContentDispositionRFC5987ToRFC2183(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        Matcher matcher = EXT_FILENAME.matcher(contentDisposition);
        if (!matcher.find()) {
            return contentDisposition;
        }
        String charset = matcher.group(1).trim();
        String encodedName = matcher.group(2).trim();
        String fileName;
        try {
            // '+' is literal in RFC 5987 values; URLDecoder would turn it into a space.
            fileName = URLDecoder.decode(encodedName.replace("+", "%2B"), charset.isEmpty() ? "UTF-8" : charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            fileName = encodedName;
        }
        String converted = "filename=\"" + fileName.replace("\"", "\\\"") + "\"";
        return contentDisposition.substring(0, matcher.start()) + converted + contentDisposition.substring(matcher.end());
    }
}
