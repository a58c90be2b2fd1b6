package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.AbstractActionForm;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.BaseHandlerTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.util.RequestUtils;

/**
 * Base for the HTML tags here. It adds index lookup and lookup of the action form named in the
 * page context.
 */
public class BaseHtmlTag extends BaseHandlerTag {
    
    private static final String PAGE_CONTEXT_INDEX_NUMBER = "indexNumber";
    public static final String PAGE_CONTEXT_ATTRIBUTE_ACTION_FORM_NAME = "actionFormName";
    public static final String PAGE_CONTEXT_ATTRIBUTE_ACTION_FORM_SCOPE = "actionFormScope";
    
    /**
     * The name of the bean holding the Integer index of this tag, if any.
     */
    protected String indexName = null;

    /**
     * Whether the index is tracked by a counter kept in the page context.
     */
    protected boolean usePageContextIndex = false;
    
    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }
    
    public boolean isUsePageContextIndex() {
        return usePageContextIndex;
    }

    /**
     * If set, an attribute in the pageContext scope will be used to get/set a counter tracking this tag's index.
     */
    public void setUsePageContextIndex(boolean usePageContextIndex) {
        this.usePageContextIndex = usePageContextIndex;
    }

    /**
     * Event handlers are appended before styles, so the attribute order in the output is fixed.
     */
    protected void prepareAttributes(final StringBuffer buffer) throws JspException  {
        buffer.append(prepareEventHandlers());
        buffer.append(prepareStyles());
    }
    
    /**
     * A null value yields an empty string, so an unset attribute adds nothing. For example,
     * ("class", "x") gives " class="x"" with a leading space. The value is appended as given.
     */
    public String prepareAttribute(String attribute, String value) {
        String rv = "";
        if (value != null) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(" ");
            buffer.append(attribute); 
            buffer.append("=");
            buffer.append("\"");
            buffer.append(value);
            buffer.append("\"");
            rv = buffer.toString();    
        }
        return rv;
    }

    public void prepareSpanElement(final StringBuffer buffer) throws JspException  {
        buffer.append("<");
        buffer.append("span");        
        prepareAttributes(buffer);
        buffer.append(">");
    }

    /**
     * The index source is chosen in this order: the bean named by indexName, then the page context
     * counter, then the nearest iterate tag. Outside all of these the index is 0.
     */
    protected int getIndexNumber() throws JspException {
        // index relative to an attribute given by name-- a bean or iterate indexId
        if (indexName != null) {
            // Look up the required bean if necessary
            Object bean =
                RequestUtils.lookup(pageContext, indexName, null);
            if (bean == null) {
                JspException e = new JspException("Bean not found for " + indexName);
                RequestUtils.saveException(pageContext, e);
                throw e;
            }  
            // The bean must be an Integer, or the cast throws ClassCastException.
            Integer indexId = (Integer)bean;
            return indexId;
        }
        // index relative to a persistent index of this tag 
        else if (usePageContextIndex) {        
            // The counter is shared by every tag on the page that uses usePageContextIndex. Each
            // call returns the current value and stores value + 1, so successive calls return 0,
            // 1, 2. A second call from the same tag uses up another index.
            Integer indexNumber = (Integer)pageContext.getAttribute(PAGE_CONTEXT_INDEX_NUMBER);
            if (indexNumber == null) {
                indexNumber = new Integer(0);
            }
            pageContext.setAttribute(PAGE_CONTEXT_INDEX_NUMBER, new Integer(indexNumber.intValue() + 1));
            return indexNumber;
        }
        // index relative to the nearest ancestral iterate tag-- the current index of that tag
        else {
            // Locate our parent iteration tag if there is one, and return its id.   Default to 0.
            Tag tag = findAncestorWithClass(this, IterateTag.class);
            if (tag == null) {
                return 0;
            }
            else {
                org.apache.struts.taglib.logic.IterateTag iterator = (org.apache.struts.taglib.logic.IterateTag)tag;
                return iterator.getIndex();
            }    
        }
    }

    /**
     * Gets the actionformName from its location in the page context.  Does not attempt to retrieve the 
     * ActionForm object.
     */
    protected final String getActionFormName() {
        return (String) pageContext.getAttribute(PAGE_CONTEXT_ATTRIBUTE_ACTION_FORM_NAME);        
    }

    /**
     * Gets the actionformScope from its location in the page context.  Does not attempt to retrieve the 
     * ActionForm object.
     */    
    protected final String getActionFormScope() {
        return (String) pageContext.getAttribute(PAGE_CONTEXT_ATTRIBUTE_ACTION_FORM_SCOPE);        
    }

    /**
     * Gets the actionform as defined by the actionForm name in the page context
     */
    protected final AbstractActionForm getActionForm() throws JspException {
        // If no form name is stored in the page context, getActionFormByName throws.
        String actionFormName = getActionFormName();
        String actionFormScope = getActionFormScope();
        return getActionFormByName(actionFormName, actionFormScope);
    }

    /**
     * Uses the provided name to find the actionform.  Uses the default scope of the Struts TagUtils class in 
     * the lookup.
     */
    protected final AbstractActionForm getActionFormByName(String name) throws JspException {
        return getActionFormByName(name, null);
    }

    /**
     * Uses both the actionform name and actionform scope as given by the params to find the actionform.
     */
    protected final AbstractActionForm getActionFormByName(String name, String scope) throws JspException {
        // A null name is rejected before any lookup.
        if (name == null)
            throw new JspException("Bean name is null");
        // The object found must be an AbstractActionForm, or the cast throws ClassCastException.
        AbstractActionForm actionForm = (AbstractActionForm) TagUtils.getInstance().lookup(pageContext, name, scope);        
        if (actionForm == null) {
            JspException e = new JspException("Bean not found for " + name);
            TagUtils.getInstance().saveException(pageContext, e);
            throw e;
        }
        return actionForm;
    }    
    
    /**
     * Resets to the defaults so a pooled tag instance does not carry settings into its next use.
     */
    public void release() {
        super.release();
        indexName = null;
        usePageContextIndex = false;
    }
    
}
