/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.rave.openpages.model.flow;

import com.ibm.rave.openpages.model.Diagram;

public class FlowDiagram extends Diagram {

	public OPProcess getProcess() {
		throw new UnsupportedOperationException();
	}
}
