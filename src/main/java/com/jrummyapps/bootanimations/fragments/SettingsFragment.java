package com.jrummyapps.bootanimations.fragments;

import android.os.Bundle;
import android.preference.Preference;

import common.lib.android.preferences.base.BasePreferenceFragment;

import com.valdaza.apps.boot.animations.R;
import com.jrummyapps.bootanimations.utils.PurchaseState;

import support.email.compose.util.EmailHelper;

public class SettingsFragment extends BasePreferenceFragment {

	/**
	 * Opens a support email that includes the purchase list. Returning true marks the click as
	 * handled.
	 */
	private boolean openSupportEmail(Preference preference) {
		EmailHelper.sendEmail(preference.getContext(), getString(R.string.email_support), "Boot Animations Support", PurchaseState.getPurchases());
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Preference contactUs = findPreference("contact_us");
		// The preference may be absent from the loaded hierarchy, so the listener is set only when
		// it is found.
		if (contactUs != null) {
			contactUs.setOnPreferenceClickListener(this::openSupportEmail);
		}
	}
}
