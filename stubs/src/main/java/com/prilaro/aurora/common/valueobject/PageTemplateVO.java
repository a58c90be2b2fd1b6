/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.webapp.jspparams.JspParametersSpec;
import java.io.Serializable;

public class PageTemplateVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private String name;
	private JspParametersSpec jspParametersSpec;
	private ResourceSummaryVO summary;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JspParametersSpec getJspParametersSpec() {
		return jspParametersSpec;
	}

	public void setJspParametersSpec(JspParametersSpec jspParametersSpec) {
		this.jspParametersSpec = jspParametersSpec;
	}

	public ResourceSummaryVO getSummary() {
		return summary;
	}

	public void setSummary(ResourceSummaryVO summary) {
		this.summary = summary;
	}
}
