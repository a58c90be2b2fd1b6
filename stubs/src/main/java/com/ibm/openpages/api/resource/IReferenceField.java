/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.resource;

import com.ibm.openpages.api.metadata.Id;

public interface IReferenceField extends IField {

	Id getValue();
}
