/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.metadata;

import com.prilaro.sdk.util.PlatformStore;
import java.util.ArrayList;

public class ContentTypeAssociationCache {
	/** Every stored association between object types. */
	public static ContentTypeAssociationMap getAllRelations() {
		PlatformStore store = PlatformStore.get();
		synchronized (store) {
			return new ContentTypeAssociationMap(
					MetaDataService.copy(new ArrayList<ContentTypeAssociation>(MetaDataService.associations(store).values())));
		}
	}
}
