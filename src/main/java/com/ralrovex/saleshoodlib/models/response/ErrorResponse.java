/*
 * Response body that holds only an error message field.
 */
package com.ralrovex.saleshoodlib.models.response;

public class ErrorResponse {
    public String message;
}
