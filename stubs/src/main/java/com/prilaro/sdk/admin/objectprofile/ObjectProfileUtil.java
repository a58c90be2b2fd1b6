/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.objectprofile;

import java.util.ArrayList;
import java.util.List;

import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.metadata.PropertyType;

public class ObjectProfileUtil {
	/**
	 * The profiles that show the long string field as a text area or rich text, which only a field
	 * of length qualifier 1 may use: none when the field has that length qualifier.
	 */
	public static List<ObjectProfileId> getInvalidProfilesForLongStringFieldUpdate(PropertyType propertyType,
			OpenpagesSession session) throws OpenpagesSessionException, OpenpagesServiceException {
		List<ObjectProfileId> invalid = new ArrayList<ObjectProfileId>();
		if (propertyType.getLengthQualifier() == 1) {
			return invalid;
		}
		for (ObjectProfile profile : session.getAdminService().getObjectProfiles()) {
			for (ProfileObjectType objectType : profile.getObjectTypes()) {
				IProfileObjectField field = objectType.getField(propertyType.getPropertyTypeId());
				IDisplayType displayType = field instanceof PropertyTypeField ? ((PropertyTypeField) field).getDisplayType() : null;
				if ((displayType instanceof TextArea || displayType instanceof RichText)
						&& !invalid.contains(profile.getObjectProfileId())) {
					invalid.add(profile.getObjectProfileId());
				}
			}
		}
		return invalid;
	}
}
