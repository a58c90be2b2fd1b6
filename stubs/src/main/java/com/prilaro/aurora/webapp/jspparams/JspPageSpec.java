/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.webapp.jspparams;

import com.prilaro.aurora.common.objectid.ResourceId;
import java.io.Serializable;

public class JspPageSpec implements Serializable {
	private static final long serialVersionUID = 1L;


	private ResourceId pageTemplateId;
	private String description;
	private ParameterBinding[] parameterBindings;

	public ResourceId getPageTemplateId() {
		return pageTemplateId;
	}

	public void setPageTemplateId(ResourceId pageTemplateId) {
		this.pageTemplateId = pageTemplateId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ParameterBinding[] getParameterBindings() {
		return parameterBindings;
	}

	public void setParameterBindings(ParameterBinding[] parameterBindings) {
		this.parameterBindings = parameterBindings;
	}

	/** A value given to one parameter of the page template. */
	public static class ParameterBinding implements Serializable {
		private static final long serialVersionUID = 1L;


		private String paramName;
		private String paramValue;

		public ParameterBinding(String paramName, String paramValue) {
			this.paramName = paramName;
			this.paramValue = paramValue;
		}

		public String getParamName() {
			return paramName;
		}

		public String getParamValue() {
			return paramValue;
		}
	}
}
