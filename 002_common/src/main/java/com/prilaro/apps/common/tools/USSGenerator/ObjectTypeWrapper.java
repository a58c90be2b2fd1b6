/*
 * Holds every ObjectType read from the ObjectLabels sheet, keyed by object name, and answers the
 * lookups used in generation: labels by name, names by singular label, and display orders per
 * module view. The map is static, so all instances share one registry that keeps insertion order.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class ObjectTypeWrapper {
	/**
	 * Static and shared; getObjectTypes hands out this live map, so a change made through it is
	 * seen by every instance.
	 */
	private static Map objectTypes = new LinkedHashMap();
	
	public void addObjectType(String objectName, ObjectType objectType) {
		objectTypes.put(objectName, objectType);
	}
	
	public Map getObjectTypes () {
		return objectTypes;
	}
	
	public ObjectType getObjectType(String objectType) {
		return (ObjectType)objectTypes.get(objectType);
	}
	
	/**
	 * Returns the raw order text, or "" when the type is unknown or no key matches. For example,
	 * "fcm detail view" matches the key "FCM Detail View".
	 */
	public String getObjectTypeOrderInProfile(String moduleName, String objectName) {
		ObjectType objectType = (ObjectType)objectTypes.get(objectName);
		if (objectType == null) {
			return "";
		}
		Map displayOrders = objectType.getDisplayOrder();
		Iterator displayOrdersItr = displayOrders.keySet().iterator();
		
		while (displayOrdersItr.hasNext()) {
			String currentModuleName = (String)displayOrdersItr.next();
			if (moduleName.equalsIgnoreCase(currentModuleName)) {
				return (String)displayOrders.get(currentModuleName);
			}		
		}
		
		return "";
	}
	
	/**
	 * A TreeMap keyed by the parsed order, so iteration runs in ascending numeric order. Orders
	 * that are not integers are left out, and when two types share an order the later one in
	 * insertion order wins. For example, A with "2" and B with "1" gives {1=B, 2=A}.
	 */
	public Map getObjectTypeOrderInProfile(String moduleName) {
		Map objectTypeOrders = new TreeMap();
		Iterator objectTypeOrderItr = objectTypes.keySet().iterator();
		
		while (objectTypeOrderItr.hasNext()) {
			String objectName = (String)objectTypeOrderItr.next();
			ObjectType objectType = (ObjectType)objectTypes.get(objectName);
			Map displayOrders = objectType.getDisplayOrder();
			Iterator displayOrdersItr = displayOrders.keySet().iterator();			
			while (displayOrdersItr.hasNext()) {
				String currentModuleName = (String)displayOrdersItr.next();
				if (moduleName.equalsIgnoreCase(currentModuleName)) {
					String order = (String)displayOrders.get(currentModuleName);
					order = USSUtility.parseDisplayOrder(order);
					if (USSUtility.isInteger(order)) {
						objectTypeOrders.put(new Integer(order), objectName);
					}					
				}
			}
		}
				
		return objectTypeOrders;
	}
	
	/**
	 * Falls back to the given name when no type is registered under it.
	 */
	public String getObjectTypeLabel(String contentType) {
	 
		if (objectTypes.containsKey(contentType)) {
		  ObjectType objectType = (ObjectType) objectTypes.get(contentType);
		  return objectType.getSingularLabel();			  
		}
		return contentType;
	}	
	
	/* Returns object type name by comparing the passed in singular label */ 
	public String getObjectName (String objectName) {
	   // Trims the input, then returns the key of the first type, in insertion order, whose
	   // singular label equals it exactly. If none matches, it returns the trimmed input.
	   objectName = objectName.trim();

		Iterator keys = objectTypes.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String)keys.next();
			ObjectType objectType = (ObjectType)objectTypes.get(key);
			if (objectType.getSingularLabel().equals(objectName)) {
				return key.trim();
			}
		}

		return objectName;
	}

	/**
	 * Returns the plural label, or the input unchanged when the name is not registered.
	 */
	public String getObjectNamePluralValue(String objectName) {
		if (objectTypes.containsKey(objectName)) {
		  ObjectType objectType = (ObjectType) objectTypes.get(objectName);
		  objectName = objectType.getPluralLabel();			  
		}
		return objectName;
	}
	
}
