package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceSet;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNotFoundException;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

/**
 * This class provides the base functionality for all tags that
 * need to use resource information and/or modify resources and that need to be
 * able to use the set-resolution process.
 */

public abstract class AbstractResourceTag extends TagSupport {

	static Log logger = LoggerFactory.getLogger();
	
	//-----------------------------------------------------------------------------
	// Tag lifecycle
	//-----------------------------------------------------------------------------
	
	public int doStartTag() throws JspException {
		super.doStartTag();
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		initstate();
		return EVAL_PAGE; // Evaluate the rest of the page.
	}
	
	//-----------------------------------------------------------------------------
	// Helper methods
	//-----------------------------------------------------------------------------
	
	/**
	 * Get the current label id.
	 * @param httpRequest The current http servlet request instance.
	 * @exception Thrown a number of exception when there is an internal error or the server.
	 * @return The label id, or null if no label is set or the label is not found.
	 */
	protected LabelId getLabelId(HttpServletRequest httpRequest) throws Exception {

		logger.debug("getLabelId(): labelName: " + _label);

		// A null or blank label means no label. It returns null without a repository call.
		if (StringUtil.isGood(_label)) {

			RepositoryService repositoryService = HttpContext.getRepositoryService(httpRequest);

			Label labelObj = null;
			try {
				labelObj = repositoryService.getLabel(_label);
			} catch (LabelNotFoundException lnfe) {
				return null;
			}

			return labelObj.getLabelId();
		}

		return null;
	} 

	/**
	 * Get the set id for the current set.
	 * @param httpRequest The current http servlet request instance.
	 * @exception Thrown a number of exception when there is an internal error or the server.
	 */		
	protected SetId getSetId(HttpServletRequest httpRequest) throws Exception {

		if (logger.isDebugEnabled()) {
			logger.debug("Trying to get set for name " + _setName);
		}

		ResourceSet projectSet = null;
		try {
			// An unknown set is an error, unlike an unknown label. It is rethrown as a
			// JspException naming the set.
			projectSet = ResourceClient.getAssociationSet(_setName, httpRequest);
		} catch (SetNotFoundException se) {
			throw new JspException("Set " + _setName + " not found");
		}

		return projectSet.getSetId();
	}

	protected SimpleDateFormat getSimpleDateFormat() {
		// With no pattern, this returns a copy of the shared static DATE_FORMAT. Otherwise it builds a new
		// instance per call; a malformed pattern throws IllegalArgumentException.
		SimpleDateFormat dateFormat = (SimpleDateFormat) DATE_FORMAT.clone();
		if (StringUtil.isGood(_dateFormat)) {
			dateFormat = new SimpleDateFormat(_dateFormat);
		}
		// This flag is set on the instance returned to this caller only.
		dateFormat.setLenient(true); // lenient parsing of user-supplied datetime values
		return dateFormat;
	}

	//-----------------------------------------------------------------------------
	// Getters and setters
	//-----------------------------------------------------------------------------

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSetName() {
		return _setName;
	}

	public void setSetName(String setName) {
		_setName = setName;
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}

	public String getResourceId() {
		return _resourceId;
	}

	public void setResourceId(String resourceId) {
		_resourceId = resourceId;
	}

	public String getDateFormat() {
		return _dateFormat;
	}
	public void setDateFormat(String dateFormat) {
		_dateFormat = dateFormat;
	}

	//-----------------------------------------------------------------------------
	// Tag lifecycle methods
	//-----------------------------------------------------------------------------

	/**
	 * Reset the defaults for the attributes of this tag.  This method is called automatically by
	 * doEndTag() then it finishes using it.
	 */
	public void initstate() {
		// _id is a separate field from TagSupport's id, which setId writes and this method does
		// not reset.
		_id = null;
		_label = null;
		_resourceId = null;
		_setName = null;
		_dateFormat = null;
	}

	/**
	 * Initialize the resource path related class attributes.
	 */
	public void release() {
		initstate();
		super.release();
	}

	/**
	 * Default parse pattern with dot-separated date and 24-hour time. Copied for every tag that
	 * sets no dateFormat.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	protected String _id = null;

	/**
	 * The label attribute specifies a label of interest.
	 */
	protected String _label = null;

	/**
	 * The resource attribute specifies a resource id value.
	 */
	protected String _resourceId = null;

	/**
	 * The name of the set to resolve.
	 */
	protected String _setName = null;

	/**
	 * The pattern used to parse date strings.
	 */
	protected String _dateFormat = null;

}
