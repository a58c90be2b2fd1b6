/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.valueobject;

import com.prilaro.aurora.webapp.jspparams.JspPageSpec;
import java.io.Serializable;

public class PageSpecVO implements Serializable {
	private static final long serialVersionUID = 1L;


	private String name;
	private JspPageSpec jspPageSpec;
	private ResourceSummaryVO summary;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public JspPageSpec getJspPageSpec() {
		return jspPageSpec;
	}

	public void setJspPageSpec(JspPageSpec jspPageSpec) {
		this.jspPageSpec = jspPageSpec;
	}

	public ResourceSummaryVO getSummary() {
		return summary;
	}

	public void setSummary(ResourceSummaryVO summary) {
		this.summary = summary;
	}
}
