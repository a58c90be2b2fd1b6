/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.rave.openpages.model.states;

public enum PredefinedStates {
	DELETED
}
