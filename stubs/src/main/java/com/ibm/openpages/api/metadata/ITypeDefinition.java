/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.metadata;

public interface ITypeDefinition {

	Id getId();

	String getLocalizedLabel();

	String getLocalizedPluralLabel();
}
