package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.webapp.taglib.aurora.JSEncode;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public abstract class RenderSortFieldTag extends BaseHtmlTag {
    
    // parameters used by tag
    protected String _name = null;
    protected String _field = null;
    
    // constants
    private final String IMAGE_WIDTH = "16"; //$NON-NLS-1$
    private final String IMAGE_HEIGHT = "9"; //$NON-NLS-1$
    private String sortAscAltText = ""; //$NON-NLS-1$
    private String sortDscAltText = ""; //$NON-NLS-1$
    private final String EMPTY_SPACE = "&nbsp;&nbsp;"; //$NON-NLS-1$
    private final String CLASS_CLICKABLE_IMAGE = "clickableImage"; //$NON-NLS-1$

    private final JSEncode encoder = new JSEncode();
    
    /**
     * Getter for Name
     * @return
     */
    public String getName() {
        return _name;
    }

    /**
     * Setter for Name
     * @param name
     */
    public void setName(String name) {
        this._name = name;
    }

    /**
     * Getter for Field
     * @return
     */
    public String getField() {
        return _field;
    }

    /**
     * Setter for Field
     * @param field
     */
    public void setField(String field) {
        this._field = field;
    }

    
    /**
     * Method to begin the tag; buffers the tag body.
     * 
     * @see javax.servlet.jsp.tagext.Tag#doStartTag()
     */
    @Override
    public int doStartTag() throws JspException {
        return EVAL_BODY_BUFFERED;
    }
    
    /**
     * Method doEndTag()
     * Renders the sort field label of the named form.
     * 
     * @return - EVAL_PAGE
     * @exception  - JspException
     */
    public int doEndTag() throws JspException {
        StringBuffer buffer = new StringBuffer();

        AbstractActionForm currentForm = getActionFormByName(this.getName());
        
        prepareSortFieldLabel(currentForm, buffer);
        
        if (bodyContent != null) {
            String bodyStr = bodyContent.getString().trim();
            buffer.append(bodyStr);
        }
        JspWriter out = pageContext.getOut();
        try {
            out.print(buffer.toString());
            return (EVAL_PAGE);
        }
        catch (IOException e) {
            throw new JspException("Exception in RenderSortFieldTag doEndTag():" + e.toString()); //$NON-NLS-1$
        }
        
    }
    
    /**
     * Method prepareSortFieldLabel.
     * This method gets sort field label based of the form data.
     * @param currentForm
     * @param buffer
     */
    protected abstract void prepareSortFieldLabel(AbstractActionForm currentForm, StringBuffer buffer) throws JspException;
    
    /**
     * Method to assemble the onClick value for the <img/> element.
     * @param sortOrder
     * @param submitAction
     * @return
     */
    protected String assembleOnClickValue(int sortOrder, String submitAction) {
        StringBuffer sb = new StringBuffer();
        sb.append("setSortByFieldAndOrder(document.forms['" + _name + "'],'"); //$NON-NLS-1$    //$NON-NLS-2$ 
        sb.append(encoder.encode(_field));
        sb.append("',"); //$NON-NLS-1$
        sb.append(sortOrder);
        sb.append(",'").append(submitAction).append("')"); //$NON-NLS-1$ //$NON-NLS-2$
        return sb.toString();
    }

    /**
     * Method to get the new sort order based on the current sort order
     * (1 = ascending, 2 = descending).
     * @param columnName
     * @param currentSortColumn
     * @param currentSortOrder
     */
    protected int getSortOrder(String columnName, String currentSortColumn, int currentSortOrder) {
        int sortOrder = 1;
        if (currentSortColumn.equals(columnName)) {
            if (currentSortOrder == 1) {
                sortOrder = 2;
            }
        }
        
        return sortOrder;
    }
    
    /**
     * Method to toggle the sort order. If current sort order is ASC, then it toggle to DSC. If current order is DSC, then it toggles to ASC.
     * @param iSortOrder
     */
    protected int toggleSortOrder(int iSortOrder) {
        return (iSortOrder == 1) ? 2 : 1;
    }
    
    /**
     * Method to prepare ascending/descending image for the corresponding column, which is sorted.
     * @param currentSortOrder
     * @param submitAction
     * @param buffer
     */
    protected void prepareImage(int currentSortOrder,String submitAction, StringBuffer buffer) {
        int iNewSortOrder = toggleSortOrder(currentSortOrder);
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        // get the image based on sort order.
        String sSortImage = (currentSortOrder == 1) ? "/images/icon-sort-arrowup.gif" : "/images/icon-sort-arrowdown.gif"; //$NON-NLS-1$  //$NON-NLS-2$
        
        this.sortAscAltText = RequestUtil.getMessage(request, "com.alt.text.sort.ascending.actor"); //$NON-NLS-1$
        this.sortDscAltText = RequestUtil.getMessage(request, "com.alt.text.sort.descending.actor"); //$NON-NLS-1$
        
        // get the alternate text based on the new sort order.
        String altText = (iNewSortOrder == 1) ? this.sortAscAltText : this.sortDscAltText;
        
        // resolve the image path to an absolute path under the context root of the application.
        String absolutePath = request.getContextPath() + sSortImage;
        buffer.append(EMPTY_SPACE);
        
        buffer.append("<"); //$NON-NLS-1$
        buffer.append("img");
        
        buffer.append(prepareAttribute("src", absolutePath)); //$NON-NLS-1$
        buffer.append(prepareAttribute("alt", altText)); //$NON-NLS-1$
        buffer.append(prepareAttribute("width", IMAGE_WIDTH)); //$NON-NLS-1$
        buffer.append(prepareAttribute("height", IMAGE_HEIGHT)); //$NON-NLS-1$
        buffer.append(prepareAttribute("border", "0")); //$NON-NLS-1$ //$NON-NLS-2$
        buffer.append(prepareAttribute("class",CLASS_CLICKABLE_IMAGE));    //$NON-NLS-1$
        
        // generate the onclick handler
        String onClickVal = this.assembleOnClickValue(iNewSortOrder,submitAction);
        buffer.append(prepareAttribute("onclick", onClickVal)); //$NON-NLS-1$
        buffer.append(" />"); //$NON-NLS-1$
        
    }    

    /**
     * Method release()
     */
    public void release() {
        _name = null;
        _field = null;
        super.release();
    }

}
