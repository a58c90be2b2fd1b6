/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.resource;

import java.util.List;
import com.ibm.openpages.api.metadata.IEnumValue;

public interface IMultiEnumField extends IField {

	List<IEnumValue> getEnumValues();
}
