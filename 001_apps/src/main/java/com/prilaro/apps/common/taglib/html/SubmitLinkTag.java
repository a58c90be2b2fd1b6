/*
 * Renders a link that a page can suppress. With hidden set, the start tag skips its body and the
 * end tag writes an empty string and lets the page continue; otherwise LinkTag does all the
 * rendering. The click handler comes from HtmlStringUtil.generateWrappedSubmitFormOnClick, given
 * this tag, which exposes the form id as its URL-or-form-id along with the submit action and
 * confirmation text.
 */
package com.prilaro.apps.common.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

public class SubmitLinkTag extends LinkTag
{
    public int doStartTag() throws JspException
    {
        if (_hidden)
        {
            return SKIP_BODY;
        }
        else
        {
            return super.doStartTag();
        }
    }

    public int doEndTag() throws JspException
    {
        if (_hidden)
        {
            TagUtils.getInstance().write(pageContext, "");
            return EVAL_PAGE;
        }
        else
        {
            return super.doEndTag();
        }
    }

    public void setHidden(boolean hidden)
    {
        _hidden = hidden;
    }

    public void setFormId(String formId)
    {
        _formId = formId;
    }

    public void setConfirmationText(String confirmationText)
    {
        _confirmationText = confirmationText;
    }

    public String getConfirmationText()
    {
        return _confirmationText;
    }

    public String getOnclick()
    {
        return HtmlStringUtil.generateWrappedSubmitFormOnClick(this);
    }

    public String getSubmitAction()
    {
        return _submitAction;
    }

    public String getUrlOrFormId()
    {
        return _formId;
    }

    public void release()
    {
        // Returns every attribute to its default so a reused handler carries no state into its
        // next use.
        super.release();
        _hidden = false;
        _submitAction = "";
        _formId = "";
        _confirmationText = "";
    }

    private boolean _hidden = false;
    private String _formId = "";
    private String _confirmationText = "";
}
