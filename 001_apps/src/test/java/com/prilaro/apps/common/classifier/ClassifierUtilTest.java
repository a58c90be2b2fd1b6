package com.prilaro.apps.common.classifier;

import static org.junit.Assert.assertEquals;

import com.google.common.collect.ListMultimap;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.util.PlatformStore;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The values a saved classifier field sets: those of its selected suggestions, each value paired
 * with the classifier's field at its position. Looking a classifier's configuration up leaves no
 * platform login session open.
 */
public class ClassifierUtilTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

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

	@Test
	public void configurationLookupLogsItsSystemSessionOut() throws Exception {
		System.setProperty("openpages.home.dir", home.getRoot().getPath());
		// No file of that classifier in the repository: it gets a blank configuration.
		new ClassifierConfigService().getConfig("Unconfigured", null);
		assertEquals(0, PlatformStore.get().table("aurora.sessions").size());
	}
}
