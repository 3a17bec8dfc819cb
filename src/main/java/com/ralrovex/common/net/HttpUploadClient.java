/*
 * Uploads one file or byte array to a URL as a single multipart/form-data part named "file". A
 * constructor fixes the source, its byte length and the target; authorize may add credentials
 * before start is called. start runs the request on a background task: it opens the connection,
 * writes the multipart body, then reads the response, yielding the body on status 200 and throwing
 * an HttpStatusException otherwise. close disconnects the connection the task last opened, so
 * another thread can abort an upload.
 */
package com.ralrovex.common.net;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ralrovex.common.extension.CloseableExtension;
import com.ralrovex.common.extension.StreamExtension;
import com.ralrovex.common.threading.Task;
import com.ralrovex.common.threading.TaskBody;
import com.ralrovex.common.threading.TaskFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

public class HttpUploadClient {
	private static final int MAX_BUFFER_SIZE = 1024 * 1024;

	private static final String
		twoHyphens = "--",
		boundary = "----WebKitFormBoundaryVXhXkAWCsEUBfHEa",
		lineEnd = "\r\n";

	private static final Charset UTF8 = Charset.forName("utf-8");

	public long length() {
		return length;
	}

	private long current;

	public long current() {
		return current;
	}

	private final long length;
	private final byte[] data;

	private final File fileInput;

	public File getFile() {
		return fileInput;
	}

	private final String fileName;
	private final URL request;

	private Credentials credentials;
	/**
	 * Volatile because the background task assigns it while close may read it from another thread.
	 */
	private volatile HttpURLConnection connection;

	public HttpUploadClient(String fileName, String address) {
		fileInput = new File(fileName);
		data = null;
		// Only a path that doesn't exist is rejected, wrapped in an IllegalArgumentException.
		if (!fileInput.isFile() && !fileInput.exists())
			throw new IllegalArgumentException(new FileNotFoundException(fileName));

		try {
			this.request = new URL(address);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}

		this.fileName = fileInput.getName();
		// The size is read once here and later drives both the Content-Length header and the
		// buffer size, so the file should keep its size until the upload ends.
		this.length = fileInput.length();
		this.current = 0;
	}

	public HttpUploadClient(byte[] data, String title, String address) {
		this.data = data;
		fileInput = null;
		this.fileName = title;
		// The array is kept as passed in, and a null array throws here before the address is
		// parsed.
		this.length = data.length;
		this.current = 0;

		try {
			this.request = new URL(address);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public HttpUploadClient authorize(Credentials credentials) {
		this.credentials = credentials;
		return this;
	}

	public Task<String> start() {
		return TaskFactory.startNew(new TaskBody<String>() {
			@Override
			public String apply() throws Exception {
				// Firebase Performance wraps the connection to record its timing, and the result
				// is still cast to HttpURLConnection.
				connection = (HttpURLConnection)FirebasePerfUrlConnection.instrument(request.openConnection());
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

				if (credentials != null) {
					credentials.prepareRequest(connection);
				}

				writeOutput(connection);
				// Only code 200 counts as success, so other 2xx codes such as 201 or 204 are
				// thrown as well.
				HttpStatusException value = readInput(connection);

				if (value.isOk()) {
					return value.content;
				} else {
					throw value;
				}
			}

			private HttpStatusException readInput(HttpURLConnection connection) throws IOException {
				// getInputStream throws IOException for error codes, so the body then comes from
				// getErrorStream; that may be null, which leaves the content empty.
				int code = connection.getResponseCode();
				InputStream stream;
				try {
					stream = connection.getInputStream();
				} catch (IOException ex) {
					stream = connection.getErrorStream();
				}

				String content = "";
				if (stream != null) {
					try {
						// An unknown content length of -1 makes readAll use 1024-byte chunks; this
						// method closes the stream, not readAll.
						content = StreamExtension.readString(stream, null, connection.getContentLength());
					} finally {
						CloseableExtension.forceClose(stream);
					}
				}

				return new HttpStatusException(content, code);
			}

			private void writeOutput(HttpURLConnection connection) throws IOException
			{
				final byte[] prefix = (twoHyphens + boundary + lineEnd
						+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + lineEnd
						+ "Content-Type: " + URLConnection.guessContentTypeFromName(fileName) + lineEnd
						+ lineEnd).getBytes(UTF8);

				final byte[] suffix = (lineEnd + twoHyphens + boundary + twoHyphens + lineEnd).getBytes(UTF8);

				// The header must match the exact body size: a 500-byte file gives prefix.length +
				// 500 + 46, the suffix being CRLF, two hyphens, the 38-character boundary, two
				// hyphens and CRLF.
				connection.setRequestProperty("Content-Length", String.valueOf(prefix.length + length + suffix.length));

				OutputStream httpOutputStream = connection.getOutputStream();
				InputStream input;
				try {
					input = getInputStream();
				} catch (IOException | RuntimeException e) {
					// If the source can't be opened, the request stream is closed before the error
					// is rethrown.
					CloseableExtension.forceClose(httpOutputStream);
					throw e;
				}

				// The chunk is the payload size capped at 1 MiB; an empty payload gives a
				// zero-size buffer, so the first read returns no bytes and only the prefix and
				// suffix are sent.
				int bufferSize = Math.min((int) length, MAX_BUFFER_SIZE);
				byte[] buffer = new byte[bufferSize];

				try {
					httpOutputStream.write(prefix, 0, prefix.length);

					int bytesRead;
					while ((bytesRead = input.read(buffer, 0, bufferSize)) > 0)
					{
						httpOutputStream.write(buffer, 0, bytesRead);
					}

					httpOutputStream.write(suffix, 0, suffix.length);
					httpOutputStream.flush();
				} finally {
					CloseableExtension.forceClose(input);
					CloseableExtension.forceClose(httpOutputStream);
				}
			}

			private InputStream getInputStream() throws IOException {
				if (fileInput != null)
					return new FileInputStream(fileInput);

				if (data == null)
					throw new RuntimeException("Input wasn't set");

				return new ByteArrayInputStream(data);
			}
		});
	}

	public void close() {
		// Copied to a local so the null check and disconnect see the same connection even if the
		// task replaces the field meanwhile.
		HttpURLConnection connection = this.connection;
		if (connection != null) {
			connection.disconnect();
		}
	}
}
