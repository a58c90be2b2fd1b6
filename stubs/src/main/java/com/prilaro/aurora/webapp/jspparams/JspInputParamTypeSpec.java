/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import java.io.Serializable;

public abstract class JspInputParamTypeSpec implements Serializable {
	private static final long serialVersionUID = 1L;

}
