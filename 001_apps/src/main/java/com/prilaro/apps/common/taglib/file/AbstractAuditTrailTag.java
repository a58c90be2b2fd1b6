package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LogOptions;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLog;
import com.prilaro.sdk.repository.SetId;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.logging.Log;

/**
 * This class contains basic programmatic set-up and functionality for the audit trail tag handlers.
 */
public abstract class AbstractAuditTrailTag extends AbstractResourceTag {
	
    private static Log logger = LoggerFactory.getLogger(AbstractAuditTrailTag.class.getName());
    
    /**
     * Runs the subclass query, then stores the list in page scope under the id attribute or prints
     * it. Attributes are reset in the finally block even on failure, so a reused handler does not
     * carry dates or flags into its next use.
     */
    public int doEndTag() throws JspException {
        try {
        	
        	HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();
        	
        	// A subclass may return null. It is replaced by an empty list, so page code reading
        	// the id attribute never gets null.
        	List auditTrail = getAuditTrail(httpRequest);
        	
        	if(auditTrail == null) {

        		if(logger.isDebugEnabled()) {
        			logger.debug("Received a null audit trail.");
        		}
        		
        		auditTrail = new ArrayList();
        	}
        	
            // The result is either stored under the id or written to the output.
            if (id != null) {
            	// With page scope, the list is visible only to the rest of this JSP page.
            	pageContext.setAttribute(id, auditTrail, PageContext.PAGE_SCOPE);
                if (logger.isDebugEnabled()) {
                    logger.debug("Successfully set the resource log in " + id);
                }
            } else {
            	// The printed text is whatever the list's toString produces.
            	pageContext.getOut().println(auditTrail);
                if (logger.isDebugEnabled()) {
                    logger.debug("Successfully set the resource log in output stream");
                }
            }
            
        } catch (Exception e) {
            logger.error(e.toString());
            // Any failure is rethrown as a JspException, including a date parse error or a
            // non-numeric content type id. Only the cause's text is carried.
            throw new JspException(e.toString());
        } finally {
            initstate();
        }
        
        return EVAL_PAGE; // Evaluate the rest of the page.
    }

    /**
     * Builds the list doEndTag publishes. Returning null is allowed and is treated as an empty
     * list.
     */
    protected abstract List getAuditTrail(HttpServletRequest httpRequest) throws Exception;
	
    /**
     * Return a resource log for a resource.
     * If a label is set, get the logs for that label.
     * Else, if the <code>startDate</code> and <code>endDate</code> attributes are set, get the logs by date range.
     * Else, get all the resource logs.
     * @param request The current http servlet request instance.
     * @exception Thrown a number of exception when there is an internal error or the server.
     * @return A ResourceLog instance.
     */
    protected ResourceLog getResourceLog(HttpServletRequest request) throws Exception {
    	
        // A session is created when the request has none that is valid. This happens before any
        // repository call that depends on it.
        if (!HttpContext.isValidSession(request)) {
            HttpContext.createValidSession(request);
        }
        
        ResourceLog resourceLog = null;

        LabelId labelId = getLabelId(request);
        Date startDate = getStartAsDate();
        Date endDate = getEndAsDate();
        ResourceId resourceId = StringUtil.stringToResourceId(_resourceId);
        ContentTypeId contentTypeId = null;
        // The child content type id must parse as a decimal long. Otherwise NumberFormatException
        // is thrown and surfaces as a JspException.
        if(_childContentTypeId != null) {
        	contentTypeId = new ContentTypeId(Long.parseLong(_childContentTypeId));
        }
        
        // A resolved label takes priority over dates. A date range needs both dates, so a single
        // date falls back to all logs for the resource. getLabelId returns null for an unknown
        // label name, so that case falls back too.
        if (labelId == null) {
	        if(startDate != null && endDate != null) {
	        	
	            if (logger.isDebugEnabled()) {
	                logger.debug("Getting logs by date range: " + startDate + " - " + endDate);
	            }
	            
	            // Each query mode has a variant filtered by child content type. It is used only
	            // when that attribute was given.
	            if(_childContentTypeId != null) {
	            	resourceLog = ResourceClient.getResourceLog(resourceId, startDate, endDate, contentTypeId, request);
	            } else {
	            	resourceLog = ResourceClient.getResourceLog(resourceId, startDate, endDate, request);
	            }
	        } else {
	            if (logger.isDebugEnabled()) {
	                logger.debug("Getting logs by resource id");
	            }
	            
	            if(_childContentTypeId != null) {
	            	resourceLog = ResourceClient.getResourceLog(resourceId, contentTypeId, request);
	            } else {
	            	resourceLog = ResourceClient.getResourceLog(resourceId, request);
	            }
	        }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Getting logs by labelid: " + labelId);
            }
            
            if(_childContentTypeId != null) {
            	resourceLog = ResourceClient.getResourceLog(resourceId, labelId, contentTypeId, request);
            } else {
            	resourceLog = ResourceClient.getResourceLog(resourceId, labelId, request);
            }
        }
        
        return resourceLog;
    }
    
    /**
     * Retrieves a set of logs.  If a label with a non-negative id is set, the set of logs is
     * associated with that label.  Else, the set of logs are those which have timestamps in the
     * range given by the startDate/endDate attributes.  If the rootResourceId attribute is set,
     * only its subtree will be returned.  If the "includePropertyLog" attribute is set to false, 
     * property modification logs will not be included.  If the "includeAssociatonLog" attribute 
     * is set to false, association logs will not be included.
     * @param request The current http servlet request instance.
     * @exception Thrown a number of exception when there is an internal error or the server.
     * @return An ArrayList of ResourceLog instances.
     */
    protected ArrayList getSubtreeLogs(HttpServletRequest request) throws Exception {
    	
        // A session is ensured before the set and label lookups below.
        if (!HttpContext.isValidSession(request)) {
            HttpContext.createValidSession(request);
        }
        
        ArrayList subtreeLogs;
        
        LabelId labelId = getLabelId(request);
        // An unknown set name makes getSetId throw a JspException, so no logs are fetched.
        SetId setId = getSetId(request);
        Date startDate = getStartAsDate();
        Date endDate = getEndAsDate();
        LogOptions options = new LogOptions();
        // Both flags default to true, so the ignore options are added only when an attribute was
        // set to false.
        if (!getIncludePropertyLog()) {
            options.ignoreProperties(true);
        }
        if (!getIncludeAssociationLog()) {
            options.ignoreAssociations(true);
        }
        
        options.setContextContentType(StringUtil.stringToContentTypeId(_contextContentTypeId));
        options.setChildContentTypeId(StringUtil.stringToContentTypeId(_childContentTypeId));
        
        ResourceId rootResourceId = StringUtil.stringToResourceId(_rootResourceId);
        
        // A label with a negative id is handled like no label. The dates are not checked here, so
        // missing attributes reach ResourceClient as null.
        if (labelId == null || labelId.getId() < 0) {
            if (logger.isDebugEnabled()) {
                logger.debug("Getting logs by date range: " + startDate + " - " + endDate);
            }
            subtreeLogs = ResourceClient.getSubtreeLogs(setId, startDate, endDate, options, rootResourceId, request);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Getting logs by labelid: " + labelId);
            }
            subtreeLogs = ResourceClient.getSubtreeLogs(setId, labelId, true, options, rootResourceId, request);
        }
        
        // release() resets every attribute, including the inherited label, set name and resource
        // id. Anything after this point sees defaults.
        release();
        
        return subtreeLogs;
    }
	
    /**
     * Get the start date as a Date object from a date string.
     * @return A Date object or null.
     */
	protected Date getStartAsDate() throws Exception {
		
		// A null or blank start date yields null, meaning no lower bound.
		if (!StringUtil.isGood(_startDate)) {
			return null;
		}
		
		// Uses the dateFormat pattern when set, else "yyyy.MM.dd HH:mm:ss". Parsing is lenient, so
		// a month of 13 rolls into January of the next year instead of failing. Text that does not
		// fit the pattern throws ParseException.
		SimpleDateFormat dateFormat = getSimpleDateFormat();
		return dateFormat.parse(_startDate);
	}

    /**
     * Get the end date as a Date object from a date string.
     * @return A Date object or null.
     */
	protected Date getEndAsDate() throws Exception {
	    
		// A null or blank end date yields null, meaning no upper bound.
		if (!StringUtil.isGood(_endDate)) {
			return null;
		}
		
		SimpleDateFormat dateFormat = getSimpleDateFormat();
		return dateFormat.parse(_endDate);
	}

	/**
	 * Return the start date for a time range of audit trail logs.
	 * @return A date string.
	 */
	public String getStartDate() {
	    return _startDate;
	}
	
    /**
	 * Set the start date for a time range of audit trail logs.
     * @param startDate A date time for the start of the time range.
     */
	public void setStartDate(String startDate) {
	    _startDate = startDate;
	}
	
    /**
     * Return the end date (inclusive) for a time range of audit trail logs.
     * @return A date string.
     */
	public String getEndDate() {
	    return _endDate;
	}
	
    /**
     * Set the end date (inclusive) for a time range of audit trail logs.
     * @param endDate A date time for the end of the time range.
     */
	public void setEndDate(String endDate) {
	    _endDate = endDate;
	}
	
	/**
	 * Return the root resource.
	 * @return A root resource string.
	 */
	public String getRootResourceId() {
	    return _rootResourceId;
	}
	
	/**
	 * Set the root resource.
	 * @param rootResourceId A resource id string value.
	 */
	public void setRootResourceId(String rootResourceId) {
	    _rootResourceId = rootResourceId;
	}
	
    /**
     * Return a flag indicating whether the association log is included or not.
     * @return true if included; false, otherwise.
     */
	public boolean getIncludeAssociationLog() {
	    return _includeAssociationLog;
	}
	
    /**
     * Set the flag indicating whether the association log is included or not.
     * @param includeAssociationLog true if included; false, otherwise.
     */
	public void setIncludeAssociationLog(boolean includeAssociationLog) {
	    _includeAssociationLog = includeAssociationLog;
	}
	
    /**
     * Return a flag indicating whether the property log is included or not.
     * @return true if included; false, otherwise.
     */
	public boolean getIncludePropertyLog() {
	    return _includePropertyLog;
	}
	
    /**
     * Set the flag indicating whether the property log is included or not.
     * @param includePropertyLog true if included; false, otherwise.
     */
	public void setIncludePropertyLog(boolean includePropertyLog) {
	    _includePropertyLog = includePropertyLog;
	}
	
    /**
     * Return the parent content type Id.
     * @return A content type Id string value.
     */
	public String getContextContentTypeId() {
	    return _contextContentTypeId;
	}
	
	/**
	 * Set the parent content type Id.
	 * @param contextContentTypeId A content type Id string value.
	 */
	public void setContextContentTypeId(String contextContentTypeId) {
	    _contextContentTypeId = contextContentTypeId;
	}
	
    /**
     * Return the child content type Id.
     * @return A content type Id string value.
     */
	public String getChildContentTypeId() {
	    return _childContentTypeId;
	}
	
	/**
	 * Set the child content type Id.
	 * @param childContentTypeId A content type Id string value.
	 */
	public void setChildContentTypeId(String childContentTypeId) {
	    _childContentTypeId = childContentTypeId;
	}
	
    //-----------------------------------------------------------------------------
    // Tag lifecycle methods
    //-----------------------------------------------------------------------------
	
    /**
     * Reset the defaults for the attributes of this tag.  This method is called automatically by
     * doEndTag() then it finishes using it.
     */
    public void initstate() {
        // Restores the declared defaults: both include flags true, all strings null.
        _startDate = null;
        _endDate = null;
        _rootResourceId = null;
        _includeAssociationLog = true;
        _includePropertyLog = true;
        _contextContentTypeId = null;
        _childContentTypeId = null;
    }
	
    /**
     * Initialize the resource path related class attributes.
     */
    public void release() {
        initstate();
        super.release();
    }
    	
	/**
	 * The start date and end date define a time range for audit trail logs.
	 */
	protected String _startDate = null;
	protected String _endDate = null;

	/**
	 * The root resource is the root of a tree of resources for which
	 * the audit log will be returned.
	 */
	protected String _rootResourceId = null;
	
	/**
	 * If true, the audit trail will include property logs; else, it won't
	 */
	protected boolean _includePropertyLog = true;
		
	/**
	 * If true, the audit trail will include association logs; else, it won't
	 */
	protected boolean _includeAssociationLog = true;
	
	/**
	 * The parent content type Id.
	 */
	protected String _contextContentTypeId = null;
	
	/**
	 * The child content type Id.
	 */
	protected String _childContentTypeId = null;

}
