/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class MetadataConstants {
	public static final String[] allowedCriterionOperators = { "=", "<>", ">", "<", ">=", "<=", "like" };
}
