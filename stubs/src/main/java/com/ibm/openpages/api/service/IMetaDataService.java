/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.service;

import com.ibm.openpages.api.metadata.IFieldDefinition;
import com.ibm.openpages.api.metadata.ITypeDefinition;

public interface IMetaDataService {

	ITypeDefinition getType(String typeName);

	IFieldDefinition getField(String systemName);
}
