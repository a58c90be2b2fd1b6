/*
 * Resolves the icon image path for a repository resource, then either stores it in page scope
 * under the id attribute or prints it into the page. Both the end-tag step and the public
 * getIcon(ResourceSummary) helper go through one private lookup. That lookup asks AssessmentClient
 * for the icon and falls back to the generic document icon.
 */
package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.sosa.assessment.AssessmentClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;

public class GetIconTag extends SosaReportTag {

	static Log logger = LoggerFactory.getLogger();

	//// ---Tag attribute fields ---// //
	private String id = null;
	private ResourceSummary resource = null;

	public int doEndTag() throws JspException {
		if (logger.isDebugEnabled()) {
			logger.debug("Entered doEndTag() ...");
		}

		try {

			String icon = getIcon();

			if (id != null) {
				if (logger.isDebugEnabled()) {
					logger.debug("The id attribute was specified. Setting id attribute.");
				}
				pageContext.setAttribute(id, icon, PageContext.PAGE_SCOPE);
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("The id attribute was not specified. Outputing values to screen.");
				}
				pageContext.getOut().println(icon);
			}

			return EVAL_PAGE;

		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug("Problem in getProperty Taglib: " + e.toString());
			}
			throw new JspException(e.toString());
		}
	}

	/**
	 * Overwrites the resource attribute before the lookup, so calling this on a tag instance
	 * changes what a later doEndTag would use.
	 */
	public String getIcon(ResourceSummary resource) {
		this.resource = resource;
		return getIcon();
	}

	private String getIcon() {

		String icon = null;
		try {
			icon = AssessmentClient.getIcon(resource, request);
		} catch (Exception e) {
			logger.error("Error reteiving Icon", e);
			icon = null;
		}
		// A failed lookup and a null answer both end here and give ICON_DOCUMENT,
		// "/images/icon-file.gif".
		if (icon == null) {
			icon = ICON_DOCUMENT;
		}

		return icon;
	}

	public String getId() {
		return id;
	}

	public ResourceSummary getResource() {
		return resource;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setResource(ResourceSummary resource) {
		this.resource = resource;
	}

	public void release() {
		id = null;
		resource = null;
		super.release();
	}

}
