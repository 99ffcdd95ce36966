// Stand-in for Umeng's share service. No account is signed in here, so every share
// ends in code -101; the share board is a plain list of the platforms.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class UMSocialService {

	private AlertDialog board;

	public void setShareContent(String... content) {
		// with no account signed in, nothing is ever posted
	}

	public void openShare(Activity activity, SnsPostListener listener) {
		SHARE_MEDIA[] medias = SHARE_MEDIA.values();
		String[] names = new String[medias.length];
		for (int i = 0; i < medias.length; i++) {
			names[i] = medias[i].name();
		}
		board = new AlertDialog.Builder(activity)
				.setItems(names, (dialog, which) -> postShare(activity, medias[which], listener)).show();
	}

	public void dismissShareBoard() {
		if (board != null) {
			board.dismiss();
		}
	}

	/**
	 * Umeng sends the post and reports the platform's code later; here onComplete gets -101 at
	 * once.
	 */
	public void postShare(Context context, SHARE_MEDIA media, SnsPostListener listener) {
		listener.onStart();
		listener.onComplete(media, -101, new SocializeEntity());
	}
}
