package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.LogOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public abstract class AbstractLockAuditTrailTag extends AbstractResourceLockTag {
    
    /**
     * Same flow as the resource audit trail tag, but without logging. Attributes are reset in the
     * finally block whether or not the query fails.
     */
    public int doEndTag() throws JspException {
        try {
        	
        	HttpServletRequest httpRequest = (HttpServletRequest) pageContext.getRequest();
        	
        	List auditTrail = getLocksAuditTrail(httpRequest);
        	
        	// A subclass may return null; page code always receives a list.
        	if(auditTrail == null) {

        		auditTrail = new ArrayList();
        	}
        	
            // The result is either stored under the id or written to the output.
            if (id != null) {
            	pageContext.setAttribute(id, auditTrail, PageContext.PAGE_SCOPE);
            } else {
            	pageContext.getOut().println(auditTrail);
            }
            
        } catch (Exception e) {
        	
            // Only the cause's text is carried, including for date parse errors.
            throw new JspException(e.toString());
            
        } finally {
        	
            initstate();
        }
        
        return EVAL_PAGE; // Evaluate the rest of the page.
    }

    protected abstract List getLocksAuditTrail(HttpServletRequest httpRequest) throws Exception;
	
    /**
     * Return the lock audit logs for the time range given by the
     * <code>startDate</code> and <code>endDate</code> attributes.
     * @param request The current http servlet request instance.
     * @exception Thrown a number of exception when there is an internal error or the server.
     * @return A list of lock audit logs.
     */
    protected List getResourceLockLog(HttpServletRequest request) throws Exception {
    	
        if (!HttpContext.isValidSession(request)) {
            HttpContext.createValidSession(request);
        }

        // Either date may be null when its attribute is blank. It is passed to ResourceClient as
        // is.
        Date startDate = getStartAsDate();
        Date endDate = getEndAsDate();

        LogOptions logOptions = new LogOptions();
        if(!getIncludeAuditLockLog()) {
        	logOptions.ignoreAuditLocks(true);
        }        
    	return ResourceClient.getResourceLockLog(startDate, endDate, logOptions, request);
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
		
		// Parsing is lenient; text that does not fit the pattern throws ParseException.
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

	public boolean getIncludeAuditLockLog() {
		return _includeAuditLockLog;
	}
    /**
     * Sets whether the lock audit log is included.
     */
	public void setIncludeAuditLockLog(boolean logAudit) {
		_includeAuditLockLog = logAudit;
	}

	public String getDateFormat() {
		return _dateFormat;
	}
    /**
     * Sets the pattern used to parse the start and end dates.
     */
	public void setDateFormat(String dateFormat) {
		_dateFormat = dateFormat;
	}

	
    //---------------------------------------------------------
    // Tag lifecycle methods
    //---------------------------------------------------------
	 
    /**
     * Reset the defaults for the attributes of this tag.  This method is called automatically by
     * doEndTag() then it finishes using it.
     */
    public void initstate() {
        _startDate = null;
        _endDate = null;
        _dateFormat = null;
        // The lock audit flag defaults to true.
        _includeAuditLockLog = true;
    }
	
    /**
     * Initialize the resource path related class attributes.
     */
    public void release() {
        initstate();
        super.release();
    }

	protected String _startDate = null;
	protected String _endDate = null;
	protected String _dateFormat = null;
	protected boolean _includeAuditLockLog = true;

}
