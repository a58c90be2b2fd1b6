/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.rave.openpages.model.flow;

import com.ibm.rave.openpages.model.ContainerElement;

public class OPProcess extends ContainerElement {
}
