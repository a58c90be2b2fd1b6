package com.prilaro.apps.common.taglib.file;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.text.SimpleDateFormat;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

/**
 * This class provides the base functionality for all tags that
 * need to use resource lock information.
 */
public abstract class AbstractResourceLockTag extends TagSupport {
	
    Log logger = LoggerFactory.getLogger();
    
    //---------------------------------------------------------
    // Tag lifecycle
    //---------------------------------------------------------

    public int doStartTag() throws JspException {
        super.doStartTag();
        // The body is evaluated once and written straight to the page, without buffering.
        return EVAL_BODY_INCLUDE;
    }
    
    public int doEndTag() throws JspException {
        initstate();
        return EVAL_PAGE; // Evaluate the rest of the page.
    }
    
    /**
     * With no pattern, this returns a new instance using the DATE_FORMAT pattern. Otherwise it builds a new
     * instance per call; a malformed pattern throws IllegalArgumentException.
     */
    protected SimpleDateFormat getSimpleDateFormat() {
    	SimpleDateFormat dateFormat;
    	if(StringUtil.isGood(_dateFormat)) {
    		dateFormat = new SimpleDateFormat(_dateFormat);
    	} else {
    		dateFormat = new SimpleDateFormat(DATE_FORMAT.toPattern());
    	}
		// The flag is set on a per-call instance, never on the shared static one.
		dateFormat.setLenient(true); // lenient parsing of user-supplied datetime values
		
		return dateFormat;
    }

    //---------------------------------------------------------
    // Getters and setters
    //---------------------------------------------------------

	public String getId() {
	    return id;
	}

    public void setId(String id) {
        this.id = id;
    }

    public String getDateFormat() {
    	return _dateFormat;
    }
    public void setDateFormat(String dateFormat) {
    	this._dateFormat = dateFormat;
    }
    
    //-----------------------------------------------------------------------------
    // Tag lifecycle methods
    //-----------------------------------------------------------------------------

    /**
     * Reset the defaults for the attributes of this tag.  This method is called automatically by
     * doEndTag() then it finishes using it.
     */
    public void initstate() {
        // _id is a separate field from TagSupport's id, which is not reset here.
        _id = null;
        _dateFormat = null;
    }
    
    /**
     * Initialize the resource path related class attributes.
     */
    public void release() {
        initstate();
        super.release();
    }
    
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	protected String _id = null;
	protected String _dateFormat = null;
    
}
