package com.prilaro.apps.common.classifier;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ListMultimap;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.Arrays;

import org.junit.Test;

/**
 * The values a saved classifier field sets: those of its selected suggestions, each value paired
 * with the classifier's field at its position.
 */
public class ClassifierUtilTest {

	@Test
	public void selectedSuggestionsSetTheFieldsAtTheirValuesPositions() throws Exception {
		PropertyType area = new PropertyType();
		PropertyType topic = new PropertyType();
		String saved = "{\"classifierType\":\"Enumeration\",\"inputText\":\"x\",\"suggestions\":["
				+ "{\"selected\":true,\"suggestion\":[{\"value\":\"Finance\"},{\"value\":\"\"}]},"
				+ "{\"selected\":false,\"suggestion\":[{\"value\":\"Audit\"},{\"value\":\"Plans\"}]},"
				+ "{\"selected\":true,\"suggestion\":[{\"value\":\"Security\"}]},"
				+ "{\"selected\":true,\"suggestion\":[{\"value\":\"Training\"},{\"value\":\"Courses\"}]}]}";

		ListMultimap<PropertyType, String> values = ClassifierUtil.mapPropertyTypeToValues(Arrays.asList(area, topic),
				ClassifierUtil.getSelectedSuggestions(saved));

		// A blank value sets nothing; a suggestion without a value for each field is left out.
		assertEquals(Arrays.asList("Finance", "Training"), values.get(area));
		assertEquals(Arrays.asList("Courses"), values.get(topic));
	}
}
