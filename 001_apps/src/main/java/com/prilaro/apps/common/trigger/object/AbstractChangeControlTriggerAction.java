/*
 * Drops configured ignore-list fields from each resource's modified fields and calls the
 * subclass's handleChange only for resources that still have changes left, so edits limited to
 * ignored fields never reach the subclass.
 */
package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.repository.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractChangeControlTriggerAction extends AbstractResourceTriggerAction {

	static public String ATTR_IGNORE_FIELDS
							= "ignore.fields";

	public AbstractChangeControlTriggerAction(OpenpagesSession session,
			Map<String, Object> triggerAttributes) {
		super(session, triggerAttributes);
	}

	@Override
	protected void processResources(List<Resource> resources) throws Exception {
		// String.split does not trim, so names must match exactly; "a, b" yields " b", which would
		// not remove field b.
		String[] ignoreFieldsStr = getGoodActionAttribute(ATTR_IGNORE_FIELDS).split(",");
		List<String> ignoreFields = new ArrayList<String>();
		Collections.addAll(ignoreFields, ignoreFieldsStr);
		for (Resource resource : resources) {
			List<String> modifiedFields = ObjectPropertyUtil.getModifiedFields(resource);
			// Remove the ignored fields.
			modifiedFields.removeAll(ignoreFields);

			// An empty remainder means every change was to an ignored field, so that resource is
			// skipped.
			if (modifiedFields.size() > 0) {
				handleChange(resource, modifiedFields);
			}
		}
		
	}

	protected abstract void handleChange(Resource resource, List<String> modifiedFields) throws Exception;


}
