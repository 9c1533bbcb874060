/*
 * Static helpers the options menu calls: each one either starts a system screen from the given
 * activity or shows a dialog over it. rateUs and share both use storeLink, so they point at the
 * same store page.
 */
package com.valnonix.mockfakelocation.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.valnonix.mockfakelocation.R;

/**
 * The options menu's links: the store page, sharing, feedback and help.
 */
public class AppLinks {

	private static String storeLink(Activity activity) {
		// The link is built from the running package name, so a different application id gives a
		// different page.
		return "market://details?id=" + activity.getPackageName();
	}

	public static void rateUs(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(activity))));
	}

	public static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, storeLink(activity));
		// The chooser lets the user pick the app that shares, and its title is taken from
		// R.string.menu_share.
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.menu_share)));
	}

	/**
	 * An e-mail to no fixed address, with the app's name as subject.
	 */
	public static void feedback(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		activity.startActivity(intent);
	}

	public static void help(Activity activity) {
		// The null listener means OK only dismisses the dialog.
		new AlertDialog.Builder(activity).setTitle(R.string.menu_help)
				.setMessage(R.string.help_msg)
				.setPositiveButton(R.string.ok, null)
				.show();
	}
}
