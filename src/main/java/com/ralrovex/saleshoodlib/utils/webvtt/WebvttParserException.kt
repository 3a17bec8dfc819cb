/*
 * Message-only exception, listed in WebvttParser.parse's @Throws declaration.
 */
package com.ralrovex.saleshoodlib.utils.webvtt

class WebvttParserException(message: String) : Exception(message)
