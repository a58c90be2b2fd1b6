/*
 * Keeps named integer totals in a per-instance map and changes or reads them when the end tag
 * runs. The action attribute picks the step: SUM adds intValue, COUNT adds 1, RETURN reads a total
 * and RESET removes one name or all of them. Other action values, including the default 0, change
 * nothing. The totals stay with this instance across uses until RESET or release(); the base
 * class's setPageContext clears its own state but not this map.
 */
package com.prilaro.apps.common.taglib.report;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.Resource;

import java.util.HashMap;
import java.util.Set;

import javax.servlet.jsp.JspException;

import org.apache.commons.logging.Log;

/**
 * This static logger hides the one declared in BaseReportTag.
 */
public class TabulateTag extends BaseReportTag {

	// *****************************************************************************
	// data
	// *****************************************************************************
	static Log logger = LoggerFactory.getLogger();

	/**
	 * Codes compared with the action attribute in the doEndTag switch.
	 */
	public static final int SUM = 1;
	public static final int AVG = 2;
	public static final int COUNT = 3;
	public static final int RETURN = 4;
	public static final int RESET = 5;
	
	/**
	 * Maps each counter name to its Integer total; a name not in the map reads as 0.
	 */
	private HashMap values = new HashMap();
	private String id = null;
	private String name = null;
	private String property = null;
	private Resource resource = null;
	private int action = 0;
	/**
	 * The amount SUM adds; it is set through setintValue.
	 */
	private int intValue;

	public int doEndTag() throws JspException {
		if (logger.isDebugEnabled()) logger.debug("Entered doEndTag()... Name=" + name + " Action=" + action + " intValue=" + intValue);
	
		String value;

		try {	
			switch(action) {
				case SUM:
					sum(name, intValue);
					break;
				case COUNT:
					count(name);
					break;
				case RETURN:
					value = getValueString(name);
					if (id != null) {
						if (logger.isDebugEnabled()) logger.debug("The id attribute was specified. Setting id attribute.");
						// With id set, the total is stored as a String in page scope, the type
						// TabulateTagTEI declares for that variable; without id it is printed to
						// the page.
						pageContext.setAttribute(id, value, pageContext.PAGE_SCOPE);
					} else {
						if (logger.isDebugEnabled()) logger.debug("The id attribute was not specified. Outputing values to screen.");
						pageContext.getOut().println(value);
					}
					break;
				case RESET:
					reset(name);
					break;
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) logger.debug("Problem in getProperty Taglib: "+ e.toString());
			// Any failure is rethrown as a JspException that keeps only the original's toString()
			// text.
			throw new JspException(e.toString());
		}
		return EVAL_PAGE;
	}
	
	public void count(String name) {
		sum(name, 1);
	}
	
	/**
	 * A null name clears every counter; a name not in the map is ignored.
	 */
	public void reset(String labelName) {
		if (labelName != null) values.remove(labelName);
		else values.clear();
	}
	
	/**
	 * A missing name gives "0".
	 */
	public String getValueString(String name) {
		Integer nameValue = new Integer (0);
		if (values.containsKey(name)) nameValue = (Integer)values.get(name);

		return nameValue.toString();
	}
		
	public Object [] getKeys() {
		Set keys = values.keySet();
		return keys.toArray();
	}
	
	/**
	 * Adds to the stored total or starts a new one. For example, sum("a", 5) then sum("a", 3)
	 * leaves 8. The addition is plain int arithmetic, so it wraps on overflow.
	 */
	public void sum(String name, int intValue) {
		if (logger.isDebugEnabled()) logger.debug("In sum");
		if (values.containsKey(name)) {
			if (logger.isDebugEnabled()) logger.debug("Had key " + name + " value: " + intValue);
			values.put(name, new Integer(((Integer)values.get(name)).intValue() + intValue));
		} else {
			if (logger.isDebugEnabled()) logger.debug("No key " + name + " value: " + intValue);
			values.put(name, new Integer(intValue));
		} 		
	}

	public int getAction() {
		return action;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProperty() {
		return property;
	}

	public Resource getResource() {
		return resource;
	}

	public int getIntValue() {
		return intValue;
	}

	public void setAction(int action) {
		this.action = action;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public void setintValue(int intValue) {
		this.intValue = intValue;
	}
	
	/**
	 * Replaces the map, so all totals are dropped, and resets the attributes before the base class
	 * clears its cached services.
	 */
	public void release() {
		this.values = new HashMap();
		this.id = null;
		this.name = null;
		this.property = null;
		this.resource = null;
		this.action = 0;
		this.intValue = 0;
		super.release();
	}
}
