/* Stand-in for the platform's trigger framework, the host that runs the configured triggers. */
package com.prilaro.sdk.trigger;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.trigger.object.FolderMatchTrigger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs the triggers of an operation on the resources it works on: for each trigger definition of
 * the operation and position, the rule picks the applicable resources (all without a rule) and the
 * action runs on them, with the trigger context giving it the operation and its data. A trigger's
 * exception ends the operation. Triggers run under a user's session: a repository used without one
 * runs none.
 */
public class TriggerFramework {

	public static final String APPLICABLE_RESOURCES = "applicable.resources";
	public static final String RETURNED_OBJECT = "returned.object";
	private static final Log LOG = LogFactory.getLog(TriggerFramework.class);

	public static void fire(OpenpagesSession session, String operation, boolean pre, List<Resource> resources, Object returned) {
		fire(session, operation, pre, resources, returned, new java.util.HashMap<String, Object>(), new Object[0]);
	}

	/**
	 * As above, the actions also getting the trigger data given, which stands over the framework's
	 * own (a copy's applicable.resources: the copied resource, the one the rule looks at, then the
	 * target), and the arguments of the repository call.
	 */
	public static void fire(OpenpagesSession session, String operation, boolean pre, List<Resource> resources, Object returned,
			Map<String, Object> data, Object[] args) {
		List<TriggerDefinition> definitions = session == null ? new ArrayList<TriggerDefinition>()
				: TriggerDefinitionCache.getTriggerDefinition(operation, pre);
		if (definitions.isEmpty()) {
			return;
		}
		boolean clear = TriggerContext.set();
		TriggerContext context = TriggerContext.get();
		try {
			for (TriggerDefinition definition : definitions) {
				List<Resource> applicable = new ArrayList<Resource>();
				FolderMatchTrigger rule = definition.ruleClass == null ? null : (FolderMatchTrigger) Class.forName(definition.ruleClass)
						.getConstructor(Map.class).newInstance(definition.ruleAttributes);
				for (Resource resource : resources) {
					if (rule == null || rule.isApplicable(session, resource)) {
						applicable.add(resource);
					}
				}
				if (applicable.isEmpty()) {
					continue;
				}
				LOG.info("Trigger " + definition.name + " (" + (pre ? "pre " : "post ") + operation + ") runs on " + applicable.size() + " object(s)");
				AbstractTriggerAction action = action(definition, session);
				context.setOperation(operation, pre ? "pre" : "post");
				context.triggerData.clear();
				context.triggerData.put(APPLICABLE_RESOURCES, applicable);
				context.triggerData.put(RETURNED_OBJECT, returned);
				context.triggerData.putAll(data);
				action.process(args);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("A trigger of " + operation + " could not run", e);
		} finally {
			if (clear) {
				TriggerContext.clear();
			}
		}
	}

	/**
	 * A find of the repository (its method findResources, listFolder, getNodes or listNodes, called
	 * with the arguments given) run between the find triggers: before it the actions of the pre
	 * triggers of find.objects add their conditions to the options among the arguments, after it
	 * each action's clean up takes them off again. Find triggers have no rule: there are no
	 * resources yet to pick from.
	 */
	public static <T> T find(OpenpagesSession session, String methodName, Object[] args, java.util.function.Supplier<T> find) {
		List<TriggerDefinition> definitions = session == null ? new ArrayList<TriggerDefinition>()
				: TriggerDefinitionCache.getTriggerDefinition("find.objects", true);
		if (definitions.isEmpty()) {
			return find.get();
		}
		boolean clear = TriggerContext.set();
		TriggerContext context = TriggerContext.get();
		String operation = context.getOperation(), method = context.getMethodName();
		List<AbstractTriggerAction> actions = new ArrayList<AbstractTriggerAction>();
		try {
			context.setOperation("find.objects", methodName);
			for (TriggerDefinition definition : definitions) {
				actions.add(action(definition, session));
				actions.get(actions.size() - 1).process(args);
			}
			return find.get();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("A trigger of find.objects could not run", e);
		} finally {
			for (AbstractTriggerAction action : actions) {
				action.cleanUp();
			}
			context.setOperation(operation, method);
			if (clear) {
				TriggerContext.clear();
			}
		}
	}

	private static AbstractTriggerAction action(TriggerDefinition definition, OpenpagesSession session) throws ReflectiveOperationException {
		return (AbstractTriggerAction) Class.forName(definition.actionClass).getConstructor(OpenpagesSession.class, Map.class)
				.newInstance(session, definition.actionAttributes);
	}
}
