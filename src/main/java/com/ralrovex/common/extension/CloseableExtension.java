package com.ralrovex.common.extension;

import java.io.Closeable;
import java.io.IOException;

public class CloseableExtension {
	/**
	 * Closes quietly: a null closeable is skipped and an IOException from close is dropped, so it
	 * can be used in finally blocks without hiding the original failure.
	 */
	public static void forceClose(Closeable closeable) {
		if (closeable == null)
			return;

		try {
			closeable.close();
		} catch (IOException ignored) {
			// Nothing useful can be done once closing has failed.
		}
	}
}
