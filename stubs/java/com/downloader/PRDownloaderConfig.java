/*
 * Stand-in for the PRDownloader library, which no registry here serves: the timeouts that
 * downloads use.
 */
package com.downloader;

public class PRDownloaderConfig {

	final int readTimeout, connectTimeout;

	private PRDownloaderConfig(Builder builder) {
		readTimeout = builder.readTimeout;
		connectTimeout = builder.connectTimeout;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private int readTimeout = 20000, connectTimeout = 20000;

		/** In milliseconds. */
		public Builder setReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
			return this;
		}

		/** In milliseconds. */
		public Builder setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
			return this;
		}

		public PRDownloaderConfig build() {
			return new PRDownloaderConfig(this);
		}
	}
}
