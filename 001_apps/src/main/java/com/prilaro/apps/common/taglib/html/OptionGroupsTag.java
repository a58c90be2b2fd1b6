/*
 * Renders a select's options grouped into optgroup elements, reading the groups from a Map
 * property of the bean named by name. doStartTag first requires an enclosing Struts select tag and
 * that bean, then optionally writes one leading option taken from the defaultOption property, then
 * walks the map: each key becomes a group label and each value is iterated into option elements
 * through pushOption. All markup is collected in one StringBuffer and written once, and the tag
 * body is skipped. Every failed property read goes through handlePropertyException, which always
 * throws, so nothing is written in that case.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.util.RequestUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.OptionsCollectionTag;

public class OptionGroupsTag extends OptionsCollectionTag {
	/**
	 * Property path on the same bean for the leading option; null means no leading option is
	 * written.
	 */
	private String _defaultOption = null;

	@Override
	public int doStartTag() throws JspException {
		TagUtils tagUtils = TagUtils.getInstance();
        
		// The Struts select tag publishes itself under this page attribute, which is how this tag
		// finds its parent and later asks it which values are selected.
		org.apache.struts.taglib.html.SelectTag selectTag =
			(org.apache.struts.taglib.html.SelectTag) pageContext.getAttribute("org.apache.struts.taglib.html.SELECT");
		if (selectTag == null) {
			JspException e = new JspException
            	("OptionsGroupTag must have a parent select tag");
			tagUtils.saveException(pageContext, e);
            throw e;           
		}
		
		Object actionForm = tagUtils.lookup(pageContext, name, null);
		if (actionForm == null) {
			JspException e = new JspException
            	("OptionsGroupTag must have an accessible bean referenced in the name");
			tagUtils.saveException(pageContext, e);
            throw e;           
		}
		
		StringBuffer sb = new StringBuffer();
		Object defaultOptionBean = null;
		
		// The default option is written before any group, so it sits outside every optgroup.
		if (_defaultOption != null) {
			try {
                defaultOptionBean = 
                	PropertyUtils.getProperty(actionForm, _defaultOption);
            } catch (Throwable t) {
                handlePropertyException
                	(t, _defaultOption, actionForm, tagUtils);
            }
            pushOption(sb, defaultOptionBean, tagUtils, selectTag);
		}
		
		Object mapProperty = Collections.EMPTY_MAP;
		try {
            // retrieve group bean
            mapProperty = PropertyUtils.getProperty(actionForm, property);
        } catch (Throwable t) {
            handlePropertyException(t, property, actionForm, tagUtils);
        }		
        // The property must hold a Map with String keys; groups appear in the map's own key-set
        // iteration order.
        Map map = (Map)mapProperty;
        Set keys = map.keySet();
        Iterator itKeys = keys.iterator();
        while (itKeys.hasNext()) {
        	String key = (String)itKeys.next();
        	String optGroupLabel = key;
        	// try to resolve key, in case this is a resource key
        	if (key.indexOf(".") > 0) {
        		optGroupLabel = 
        			RequestUtil.getMessage
        				((HttpServletRequest)pageContext.getRequest(), key);
        	}
        	pushGroupLabel(sb, optGroupLabel);
        	Object collection = map.get(key);
        	// The inherited getIterator turns each group's value into an iterator over its option
        	// beans.
        	Iterator itCollection = getIterator(collection);
        	while (itCollection.hasNext()) {
        		Object optionBean = itCollection.next();
            	pushOption(sb, optionBean, tagUtils, selectTag);
        	}
        	// Each group is closed here, so every option pushed in the loop lands in the group
        	// opened just above.
        	sb.append("</optgroup>");
        }
        
		tagUtils.write(this.pageContext, sb.toString());

		return SKIP_BODY;
	}
	
	/**
	 * Set the default (empty option) value from a bean
	 * 
	 * @param defaultOption property path to default option data
	 */
	public void setDefaultOption(String defaultOption) {
		_defaultOption = defaultOption;
	}
	
	@Override
	public void release() {
		super.release();
		
		// Clears the default option so a reused tag instance does not carry it into its next use.
		_defaultOption = null;
	}
	
	/**
	 * Maps a reflection failure from PropertyUtils.getProperty to a JspException with a Struts
	 * message for a denied getter, a getter that threw (reporting its cause) or a missing getter;
	 * these three are also saved on the page context, while any other throwable is only wrapped.
	 * Every branch throws.
	 */
	private void handlePropertyException
		(Throwable t, Object property, Object bean, TagUtils tagUtils)
		throws JspException {
		
		if (t instanceof IllegalAccessException) {
			JspException jspe = new JspException(messages.getMessage("getter.access", property, bean));
            tagUtils.saveException(pageContext, jspe);
            throw jspe;
        } else if (t instanceof InvocationTargetException) {
        	InvocationTargetException e = (InvocationTargetException) t;
            Throwable tt = e.getTargetException();
            JspException jspe = 
            	new JspException(messages.getMessage("getter.result", property, tt.toString()));
            tagUtils.saveException(pageContext, jspe);
            throw jspe;
        } else if (t instanceof NoSuchMethodException) {
        	JspException jspe = new JspException(messages.getMessage("getter.method", property, bean));
            tagUtils.saveException(pageContext, jspe);
            throw jspe;
            
        } else {          
            throw new JspException(t);
        }		
	}
	
	/**
	 * Reads the properties named by the inherited label and value attributes, replacing a null
	 * result with an empty string, and writes one option that is marked selected when the parent
	 * select matches its value.
	 */
	private void pushOption
		(StringBuffer sb, Object optionBean, 
			TagUtils tagUtils, org.apache.struts.taglib.html.SelectTag selectTag) throws JspException {
		
		String stringLabel = null;
        Object beanLabel = null;

        String stringValue = null;
        Object beanValue = null;
        
		try {
            // label extraction
            beanLabel = PropertyUtils.getProperty(optionBean, label);
            if (beanLabel == null) {
                beanLabel = "";
            }
            
        } catch (Throwable t) {
        	handlePropertyException(t, label, optionBean, tagUtils);
        }

        try {
            beanValue = PropertyUtils.getProperty(optionBean, value);
            if (beanValue == null) {
                beanValue = "";
            }
            
        } catch (Throwable t) {
        	handlePropertyException(t, value, optionBean, tagUtils);
        }

        stringLabel = beanLabel.toString();        
        stringValue = beanValue.toString();

        addOption(sb, stringLabel, stringValue, selectTag.isMatched(stringValue));
	}
	
	private void pushGroupLabel(StringBuffer sb, String label) {
		sb.append("<")
		.append("optgroup")
		.append(" ")
		.append("label")
		.append("=\"").append(label).append("\"")
		.append(">");	
	}
}
