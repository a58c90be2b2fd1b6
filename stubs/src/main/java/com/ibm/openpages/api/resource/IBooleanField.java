/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.resource;

public interface IBooleanField extends IField {

	Boolean getValue();
}
