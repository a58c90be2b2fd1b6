/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import java.util.Map;

import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;

public class RegistryValidationUtil {
	/** Each entry must name an absolute path of non-empty folder names, such as "/A/B". */
	public static void validate(Map<String, RegistryEntrySummary> registryEntries) throws RegistryException {
		for (String path : registryEntries.keySet()) {
			String trimmed = path == null ? "" : path.trim();
			if (!trimmed.startsWith("/") || trimmed.length() < 2 || trimmed.endsWith("/") || trimmed.contains("//")) {
				throw new RegistryException(null, new ErrorMessage(new ErrorMessageId(-1700), "Invalid registry entry path: " + path),
						null, null);
			}
		}
	}
}
