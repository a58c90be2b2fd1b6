package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

/**
 * class RenderResourceTableTitleTag
 * 
 * Implements openpages:renderResourceTableTitle tag, which renders html for page table title.
 * 
 * It will generate a page title using the table title properties of the form. Includes support
 * for internationalized strings with arguments, plain strings, or using the form state to
 * generate a default page title.
 * 
 * @see PropertyFormActionForm#getTitleText()
 * @see PropertyFormActionForm#getTableTitleKey()
 * @see PropertyFormActionForm#getTableTitleArguments()
 */
public class RenderResourceTableTitleTag extends RenderResourceNameTag
{
    
    /**
     * Method doEndTag()
     * Renders the table title of the current form.
     * 
     * @return - EVAL_PAGE
     * @exception  - JspException
     */
    public int doEndTag () throws JspException {
        JspWriter out = pageContext.getOut();
        try {
//          render the title
            out.print(renderResourceTableTitle());
            
            return (EVAL_PAGE);
        }
        catch (IOException e) {
            throw new JspException("Exception in RenderResourceNameTag doEndTag():" + e.toString()); //$NON-NLS-1$
        }
        
    }

    /**
     * Renders the table title
     * 
     * @return
     * @throws JspException
     */
    public String renderResourceTableTitle() throws JspException {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        PropertyFormActionForm form = (PropertyFormActionForm) getActionForm();
        
        // get the title
        if (StringUtil.isGood(form.getTableTitleKey())) {
            // get the key, and localize the string
            String key = RequestUtil.getMessage(request, form.getTableTitleKey());
            
            // get the arguments for the string
            Object[] arguments = form.getTableTitleArguments();
            String[] args = new String[arguments.length];
            int index = 0;
            int size = arguments.length;
            for (index = 0; index < size; index++) {
                // handle arguments that are forms by rendering their as a reference
                // rather than blindly as plain text
                if (arguments[index] instanceof ResourceSummaryActionForm) {
                    args[index] = "<span class=\"arg" + index + "\">" +  //$NON-NLS-1$ //$NON-NLS-2$
                    	renderResourceName((ResourceSummaryActionForm) arguments[index]) + "</span>"; //$NON-NLS-1$
                } 
                else if (arguments[index] instanceof PageParameter) {
                	args[index] = "<span class=\"arg" + index + "\">" +  //$NON-NLS-1$ //$NON-NLS-2$
                		renderResourceName((PageParameter) arguments[index]) + "</span>"; //$NON-NLS-1$
                }                 
                else if (arguments[index] != null) {
                    // default the arguments to simple string equivalents
                    args[index] = "<span class=\"arg" + index + "\">" + arguments[index].toString() + "</span>";  //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            
            // build the parameterized message
            return StringUtil.formatMessage(key, args);
        } 
        else if (StringUtil.isGood(form.getTitleText())) {
            // there is a form attribute which contains the title text
            return form.getTitleText(); 
        }
        else {
            return this.renderResourceName(form);
        }
    }
    
    @Override
    public void release () {
        super.release();
    }

}
