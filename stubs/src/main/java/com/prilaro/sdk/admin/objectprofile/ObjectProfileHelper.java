/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaro.sdk.i18n.LocaleId;

public class ObjectProfileHelper {
	public static List<FieldView> getAddedChildViews(FieldView view) {
		return new ArrayList<FieldView>(view.getAddedChildViews());
	}

	public static Map<LocaleId, String> getUpdatedLocalizedNames(FieldView view) {
		return new HashMap<LocaleId, String>(view.getLocalizedNames());
	}

	public static Map<LocaleId, String> getUpdatedLocalizedNames(ProfileSection section) {
		return new HashMap<LocaleId, String>(section.getLocalizedNames());
	}
}
