/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

public class ContentTypeAssociationCache {
	public static ContentTypeAssociationMap getAllRelations() {
		throw new UnsupportedOperationException();
	}
}
