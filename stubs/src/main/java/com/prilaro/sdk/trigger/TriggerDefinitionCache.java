/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The triggers of the configuration, read from the registry: each folder under DEFINITIONS is one
 * trigger with the settings Operation (create.object, update.object, associate.objects,
 * delete.object ...), Position (pre or post), Rule and Action (class names), and the folders Rule
 * Attributes and Action Attributes holding one setting per attribute. None run while the setting
 * DISABLE_ALL is true.
 */
public class TriggerDefinitionCache {

	public static final String DEFINITIONS = "/OpenPages/Applications/GRCM/Triggers/Definitions";
	public static final String DISABLE_ALL = "/OpenPages/Common/Configuration/Triggers/Disable All Triggers";

	public static List<TriggerDefinition> getTriggerDefinition(String operation, boolean isPre) {
		List<TriggerDefinition> result = new ArrayList<TriggerDefinition>();
		if (Registry.getBooleanValue(DISABLE_ALL, false)) {
			return result;
		}
		for (RegistryEntry trigger : Registry.getChildEntries(DEFINITIONS)) {
			String path = DEFINITIONS + "/" + trigger.name();
			String position = Registry.getStringValue(path + "/Position", "pre");
			if (operation.equals(Registry.getStringValue(path + "/Operation", null)) && isPre == "pre".equalsIgnoreCase(position)) {
				result.add(new TriggerDefinition(trigger.name(), operation, isPre, Registry.getStringValue(path + "/Rule", null),
						attributes(path + "/Rule Attributes"), Registry.getStringValue(path + "/Action", null),
						attributes(path + "/Action Attributes")));
			}
		}
		return result;
	}

	private static Map<String, Object> attributes(String path) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		for (RegistryEntry attribute : Registry.getChildEntries(path)) {
			attributes.put(attribute.name(), Registry.getStringValue(path + "/" + attribute.name(), null));
		}
		return attributes;
	}
}
