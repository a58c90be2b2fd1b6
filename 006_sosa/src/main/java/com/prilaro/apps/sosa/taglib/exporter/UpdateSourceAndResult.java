/*
 * Moves the last transform result on the page-scoped form into its source slot, so the next step
 * reads it, and gives the form a new empty DOMResult. This happens only when the session yields an
 * OpenpagesSession; the old source document is first emptied and cleared.
 */
package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesSession;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

public class UpdateSourceAndResult extends TagSupport implements Tag
{
    protected String formName;

    public int doStartTag() throws JspException 
    {
        HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
        HttpSession httpSession = httpRequest.getSession(true);
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);
        
        if (opSession != null)
        {
            ExporterReportForm form = (ExporterReportForm) pageContext.getAttribute(
                getFormName(), PageContext.PAGE_SCOPE);
            
            try
            {
                DOMSource ds = form.getSource();
                if (ds != null)
                {
                    // Detaches the old document's first child and clears the node so the previous
                    // source no longer holds that tree.
                    Document doc = (Document) ds.getNode();
                    if (doc.getFirstChild() != null)
                    {
                        doc.removeChild(doc.getFirstChild());
                    }
                    ds.setNode(null);
                    form.setSource(null);
                }
            }
            catch (Exception ignore)
            {
                // Any failure while clearing still leaves the source unset before it is replaced
                // below.
                form.setSource(null);
            }
            // The result node must be wrapped before the result is replaced; swapping these lines
            // would wrap an empty result.
            form.setSource(new DOMSource(form.getResult().getNode()));
            form.setResult(new DOMResult());
        }
        return super.doStartTag();
    }
    
    private String getFormName()
    {
        return formName;
    }

    public void setFormName(String formName)
    {
        this.formName = formName;
    }    
    
    public void release()
    {
        initState();
        super.release();
    }
    
    protected void initState()
    {
        formName = null;
    }
}
