/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.locale.metadata;

import java.util.ListResourceBundle;

/** Names of the field data types. */
public class Metadata extends ListResourceBundle {

	protected Object[][] getContents() {
		return new Object[][] {
			{ "integer.type", "Integer" },
			{ "float.type", "Float" },
			{ "string.type", "String" },
			{ "long.string.type", "Long String" },
			{ "date.type", "Date" },
			{ "currency.type", "Currency" },
			{ "boolean.type", "Boolean" },
			{ "enum.type", "Enumeration" },
			{ "reference.type", "Reference" },
			{ "report.type", "Report" },
			{ "classifier.type", "Classifier" },
			{ "unknown.type", "Unknown" },
		};
	}
}
