/*
 * Stand-in for the ShareSDK service, which is not rebuilt: a sharing platform whose client app
 * is not installed. It holds no authorization; share and showUser report onError to the
 * listener, so the app's own failure path runs.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_SHARE = 9;
	/** The action that showUser reports under. */
	private static final int ACTION_USER_INFO = 8;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public boolean isAuthValid() {
		return false;
	}

	public void removeAccount(boolean removeCookie) {
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		notInstalled(ACTION_SHARE);
	}

	public void showUser(String account) {
		notInstalled(ACTION_USER_INFO);
	}

	private void notInstalled(int action) {
		if (listener != null) {
			listener.onError(this, action, new IllegalStateException(name + " client is not installed"));
		}
	}

	/** What to share; kept by key, as it is set. */
	public static class ShareParams extends HashMap<String, Object> {
		private static final long serialVersionUID = 1L;

		public void setTitle(String title) {
			put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			put("imageUrl", imageUrl);
		}

		public void setImagePath(String imagePath) {
			put("imagePath", imagePath);
		}

		public void setImageData(Bitmap imageData) {
			put("imageData", imageData);
		}

		public void setUrl(String url) {
			put("url", url);
		}

		public void setSite(String site) {
			put("site", site);
		}

		public void setSiteUrl(String siteUrl) {
			put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			put("shareType", shareType);
		}
	}
}
