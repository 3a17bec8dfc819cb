/*
 * Lists the request verbs GET, POST, PUT and PATCH.
 */
package com.ralrovex.common.net;

public enum HttpMethod
{
    GET,
    POST,
    PUT,
    PATCH
}
