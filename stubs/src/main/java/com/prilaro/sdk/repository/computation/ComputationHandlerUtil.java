/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.computation;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computed fields. A field of the CognosComputationHandler holds its Equation (computation handler
 * attribute): an arithmetic expression (+ - * / and parentheses) over numbers and the fields of
 * the object, each named [Field] (a field of the computed field's own field group) or
 * [Field Group].[Field]. The stand-in evaluates it over the object's stored field values, in place
 * of the reporting server; an empty field or a division by zero computes no value. Fields of
 * other handlers compute no value here.
 */
public class ComputationHandlerUtil {
	private static final String EQUATION = "Equation";

	public static ComputedResults compute(OpenpagesSession session, List<ResourceId> resourceIds, List<PropertyType> propertyTypes,
			ComputationOptions options) {
		Map<ResourceId, Map<PropertyTypeId, Object>> values = new HashMap<ResourceId, Map<PropertyTypeId, Object>>();
		try {
			for (ResourceId resourceId : resourceIds) {
				Resource resource = session.getRepositoryService().getResource(resourceId);
				Map<PropertyTypeId, Object> resourceValues = new HashMap<PropertyTypeId, Object>();
				for (PropertyType propertyType : propertyTypes) {
					String equation = propertyType.getComputationHandlerAttributeValue(EQUATION);
					if (equation != null) {
						Double value = new Equation(equation, session.getMetaDataService(), propertyType, resource).evaluate();
						if (value != null) {
							resourceValues.put(propertyType.getPropertyTypeId(), propertyType.getDataType() == 1
									? (Object) Long.valueOf(Math.round(value.doubleValue())) : value);
						}
					}
				}
				values.put(resourceId, resourceValues);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return new ComputedResults(values);
	}

	/** The faults of the fields' equations: one sentence each, none when all can be computed. */
	public static List<String> validate(OpenpagesSession session, List<PropertyType> propertyTypes, ComputationOptions options) {
		List<String> defects = new ArrayList<String>();
		for (PropertyType propertyType : propertyTypes) {
			String equation = propertyType.getComputationHandlerAttributeValue(EQUATION);
			if (equation != null) {
				try {
					new Equation(equation, session.getMetaDataService(), propertyType, null).evaluate();
				} catch (IllegalArgumentException e) {
					defects.add("The equation of " + propertyType.getName() + " is not valid: " + e.getMessage());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return defects;
	}

	/**
	 * One equation read by recursive descent. Without a resource every field counts as 1, so that
	 * the equation and its field names are checked.
	 */
	private static final class Equation {
		private final String text;
		private final MetaDataService metaDataService;
		private final PropertyType computedField;
		private final Resource resource;
		private int position;
		private boolean empty;

		Equation(String text, MetaDataService metaDataService, PropertyType computedField, Resource resource) {
			this.text = text;
			this.metaDataService = metaDataService;
			this.computedField = computedField;
			this.resource = resource;
		}

		Double evaluate() throws Exception {
			double value = sum();
			skipSpaces();
			if (position < text.length()) {
				throw new IllegalArgumentException("unexpected \"" + text.substring(position) + "\"");
			}
			return empty || Double.isInfinite(value) || Double.isNaN(value) ? null : Double.valueOf(value);
		}

		private double sum() throws Exception {
			double value = product();
			for (char c; (c = next()) == '+' || c == '-';) {
				position++;
				value = c == '+' ? value + product() : value - product();
			}
			return value;
		}

		private double product() throws Exception {
			double value = factor();
			for (char c; (c = next()) == '*' || c == '/';) {
				position++;
				value = c == '*' ? value * factor() : value / factor();
			}
			return value;
		}

		private double factor() throws Exception {
			char c = next();
			if (c == '-') {
				position++;
				return -factor();
			}
			if (c == '(') {
				position++;
				double value = sum();
				expect(')');
				return value;
			}
			if (c == '[') {
				return field();
			}
			int start = position;
			while (position < text.length() && (Character.isDigit(text.charAt(position)) || text.charAt(position) == '.')) {
				position++;
			}
			try {
				return Double.parseDouble(text.substring(start, position));
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException(start < text.length() ? "unexpected \"" + text.substring(start) + "\"" : "a term is missing");
			}
		}

		/** [Field] or [Field Group].[Field]: the field's value on the object. */
		private double field() throws Exception {
			String group = null;
			String name = bracketed();
			if (position < text.length() && text.charAt(position) == '.') {
				position++;
				skipSpaces();
				group = name;
				name = bracketed();
			}
			BundleType bundleType;
			try {
				bundleType = group == null ? metaDataService.getBundleType(computedField.getBundleTypeId()) : metaDataService.getBundleType(group);
			} catch (Exception e) {
				throw new IllegalArgumentException("there is no field group [" + group + "]");
			}
			PropertyTypeId fieldId = null;
			for (PropertyType field : bundleType.getPropertyTypes()) {
				if (field.getName().equals(name)) {
					fieldId = field.getPropertyTypeId();
				}
			}
			if (fieldId == null) {
				throw new IllegalArgumentException("the field group " + bundleType.getName() + " has no field [" + name + "]");
			}
			if (resource == null) {
				return 1;
			}
			Object value = null;
			if (resource.getLatestVersion() != null && resource.getLatestVersion().getBundles() != null) {
				for (Bundle bundle : resource.getLatestVersion().getBundles()) {
					Property property = bundle.getProperty(fieldId);
					if (property != null && property.getValue() != null) {
						value = property.getValue();
					}
				}
			}
			try {
				return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value).trim());
			} catch (NumberFormatException e) {
				empty = true;
				return 0;
			}
		}

		private String bracketed() {
			expect('[');
			int end = text.indexOf(']', position);
			if (end < 0) {
				throw new IllegalArgumentException("a field name is not closed with ]");
			}
			String name = text.substring(position, end).trim();
			position = end + 1;
			return name;
		}

		private void expect(char c) {
			if (next() != c) {
				throw new IllegalArgumentException("\"" + c + "\" is missing");
			}
			position++;
		}

		/** The next character after spaces, or 0 at the end. */
		private char next() {
			skipSpaces();
			return position < text.length() ? text.charAt(position) : 0;
		}

		private void skipSpaces() {
			while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
				position++;
			}
		}
	}
}
