/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.prilaro.sdk.admin.DisplayTypeId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.SecurityService;

/**
 * A display type's settings as a map of property name to text: its bean properties other than its
 * id.
 */
public class DisplayTypeHelper {
	public static AbstractDisplayType constructDisplayType(DisplayTypeId displayTypeId, Date creationDate,
			String implementationClassName, Map properties) throws Exception {
		AbstractDisplayType displayType = (AbstractDisplayType) Class.forName(implementationClassName, true,
				DisplayTypeHelper.class.getClassLoader()).newInstance();
		displayType.setDisplayTypeId(displayTypeId);
		if (properties != null) {
			for (PropertyDescriptor property : settings(displayType.getClass())) {
				if (properties.containsKey(property.getName())) {
					Object value = properties.get(property.getName());
					property.getWriteMethod().invoke(displayType, toValue(property.getPropertyType(), value));
				}
			}
		}
		return displayType;
	}

	public static Map getParamMap(AbstractDisplayType displayType) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (PropertyDescriptor property : settings(displayType.getClass())) {
			Object value = property.getReadMethod().invoke(displayType);
			if (value instanceof ActorId) {
				value = actorName((ActorId) value);
			}
			params.put(property.getName(), value == null ? null : String.valueOf(value));
		}
		return params;
	}

	private static PropertyDescriptor[] settings(Class<?> type) throws Exception {
		BeanInfo info = Introspector.getBeanInfo(type, Object.class);
		List<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>();
		for (PropertyDescriptor property : info.getPropertyDescriptors()) {
			if (property.getReadMethod() != null && property.getWriteMethod() != null
					&& !"displayTypeId".equals(property.getName())) {
				result.add(property);
			}
		}
		return result.toArray(new PropertyDescriptor[result.size()]);
	}

	/** A starting group by its name, as the configuration gives it; an id no actor has by its number. */
	private static String actorName(ActorId actorId) throws Exception {
		try {
			return new SecurityService(null).getActor(actorId).getName();
		} catch (ActorNotFoundException e) {
			return String.valueOf(actorId.getId());
		}
	}

	private static Object toValue(Class<?> type, Object value) throws Exception {
		if (value == null || !(value instanceof String)) {
			return value;
		}
		String text = ((String) value).trim();
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		}
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(text);
		}
		if (type == ActorId.class) {
			// A starting group comes from the configuration by its name.
			return text.matches("-?\\d+") ? new ActorId(Long.parseLong(text)) : new SecurityService(null).getActor(text).getActorId();
		}
		return value;
	}
}
