/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

import java.util.Map;

/**
 * One trigger of the configuration: the operation and position (pre or post) it runs at, the rule
 * class that picks the resources it applies to and the action class run on them, each with its
 * attributes.
 */
public class TriggerDefinition {

	final String name;
	final String operation;
	final boolean pre;
	final String ruleClass;
	final Map<String, Object> ruleAttributes;
	final String actionClass;
	final Map<String, Object> actionAttributes;

	TriggerDefinition(String name, String operation, boolean pre, String ruleClass, Map<String, Object> ruleAttributes,
			String actionClass, Map<String, Object> actionAttributes) {
		this.name = name;
		this.operation = operation;
		this.pre = pre;
		this.ruleClass = ruleClass;
		this.ruleAttributes = ruleAttributes;
		this.actionClass = actionClass;
		this.actionAttributes = actionAttributes;
	}
}
