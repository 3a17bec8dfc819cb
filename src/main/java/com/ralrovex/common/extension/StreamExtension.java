/*
 * Static helpers that move bytes between streams: readAll drains an input into one byte array,
 * readString decodes that array as text, and copyTo pumps an input into an output and then closes
 * the output.
 */
package com.ralrovex.common.extension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamExtension {
	public static String readString(InputStream input, String encoding, long length) throws IOException {
		// A null encoding means UTF-8; the stream is left open for the caller to close.
		if (encoding == null)
			encoding = "UTF-8";

		byte[] buffer = readAll(input, length, true);
		return new String(buffer, encoding);
	}

	public static void copyTo(InputStream input, OutputStream output) throws IOException {
		int bufferSize = 10024;
		byte[] buffer = new byte[bufferSize];

		try {
			do {
				int len = input.read(buffer, 0, bufferSize);
				if (len <= 0)
					return;

				output.write(buffer, 0, len);
			} while (true);
		} finally {
			// The output is closed even when a read or write fails, while the input stays open.
			output.close();
		}
	}

	public static byte[] readAll(InputStream input, long expectedLength, boolean leaveStreamOpen)
		throws IOException
	{
		// A non-positive expected length, such as the -1 an unknown content length gives, falls
		// back to 1024-byte chunks; otherwise each read asks for that many bytes.
		int bufferSize = (int)(expectedLength <= 0 ? 1024 : expectedLength);
		byte[] buffer = new byte[bufferSize];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			do {
				int len = input.read(buffer, 0, bufferSize);
				if (len <= 0)
					return output.toByteArray();

				output.write(buffer, 0, len);
			} while (true);
		} finally {
			if (!leaveStreamOpen)
				input.close();
		}
	}
}
