package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.PageStateClient;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.IRenderer;
import com.prilaro.apps.common.ui.UIRendererFactory;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

public class GenericRenderPropertyTag extends BasePropertyTag
{
    private String _componentMode = null;
    private String _pageMode = null;
    private String _formName = "";
    private String _sectionId = "";
    private int _indexNumber = -1;

    public final static String REQUEST_ATTRIBUTE_PAGE_STATE_CONTEXT = "rendererPageStateContext";

    /**
     * Collects the field errors of the property, renders it with the
     * appropriate renderer and writes the output.
     * 
     * @return Tag.EVAL_PAGE so the rest of the page is evaluated
     */
    public int doEndTag() throws JspException {

	super.doEndTag();

	HttpServletRequest _request = (HttpServletRequest) pageContext.getRequest();
	ActionErrors errors = null;
	IDisplayDataContainer container = (IDisplayDataContainer) super.getActionFormByName(getName());

	if(_request.getSession().getAttribute("com.openpagesactivityViewErrors") != null) {
	    errors = (ActionErrors) _request.getSession().getAttribute("com.openpagesactivityViewErrors");
	} else {
	    errors = RequestUtil.getActionErrors(_request);
	}
	
	List<String> fieldErrors = new ArrayList<String>();
	String formElementId = HtmlStringUtil.prepareFormFieldId(container);

	Iterator itr = errors.get(formElementId);

	while (itr.hasNext()) {
	    ActionMessage am = (ActionMessage) itr.next();
	    String errorText = null;
	    if (am.isResource()) {
		errorText = RequestUtil.getMessage(_request, am.getKey(),
			am.getValues());
	    } else {
		errorText = am.getKey();
	    }
	    fieldErrors.add(errorText);
	}
	container.setFieldErrors(fieldErrors);

	IRenderer renderer = getUIRendererInstance(container, _componentMode,
		_pageMode);

	StringBuffer value = new StringBuffer();
	if (bodyContent != null) {
	    value.append(bodyContent.getString().trim());
	}
	JspWriter out = pageContext.getOut();
	try {

	    // render the specific UI Framework for this property
	    renderer.render(value);

	    out.print(value.toString());

	    // check if the renderer instantiated a Dojo widget which needs to be
	    // initialized
	    if (StringUtil.isGood(renderer.getDojoType())) {

		String widgetId = renderer.getDojoWidgetId();

		boolean isRootWidget = WidgetTagUtil.addToWidgetIdStack(widgetId,
			_request);
		WidgetTagUtil.getChildWidgetIds(widgetId,
			isRootWidget, _request);

	    }

	    // continue evaluating the rest of the page
	    return Tag.EVAL_PAGE;

	} catch (Exception e) {
	    throw new JspException(e);
	}
    }

    /**
     * Release the resources from this tag. You generally need to call
     * superclass to ensure all tag attributes are reset.
     */
    public void release() {
	super.release();
	_componentMode = null;
	_pageMode = null;
	_indexNumber = -1;
	_formName = "";
	_sectionId = "";
    }

    /**
     * Get the page state context Map from the request
     * 
     * @param request
     *            The HttpServletRequest
     * @return Map
     */
    public static Map getPageStateContext(HttpServletRequest request) {
	Map pageStateContext = (Map) request
		.getAttribute(REQUEST_ATTRIBUTE_PAGE_STATE_CONTEXT);

	if (pageStateContext == null) {
	    pageStateContext = new HashMap();
	    request.setAttribute(REQUEST_ATTRIBUTE_PAGE_STATE_CONTEXT,
		    pageStateContext);
	}
	return pageStateContext;
    }

    /**
     * Obtain the renderer instance to be used by this tag to generate
     * presentation mark-up.
     * 
     * @param container
     * @throws JspException
     */
    public IRenderer getUIRendererInstance(IDisplayDataContainer container,
	    String componentMode, String pageMode) throws JspException {
	HttpServletRequest request = (HttpServletRequest) pageContext
		.getRequest();
	Map pageStateContext = getPageStateContext(request);

	String state = (String) PageStateClient.getState(
		"section." + getSectionId(), request);
	// already collapsed?
	boolean isCollapsed = "1".equals(state) ? true : false;

	return UIRendererFactory.getUIRendererInstance(container,
		getFormName(), getName(), getIndexNumber(), componentMode,
		pageMode, pageStateContext, getSectionId(), isCollapsed);
    }

    public String getComponentMode() {
	return _componentMode;
    }

    public void setComponentMode(String componentMode) {
	_componentMode = componentMode;
    }

    public String getPageMode() {
	return _pageMode;
    }

    public void setPageMode(String pageMode) {
	_pageMode = pageMode;
    }

    protected int getIndexNumber() throws JspException {
	if (_indexNumber != -1) {
	    return _indexNumber;
	}
	return super.getIndexNumber();
    }

    public void setIndexNumber(int indexNumber) {
	_indexNumber = indexNumber;
    }

    public String getFormName() {
	if (StringUtil.isGood(_formName)) {
	    return _formName;
	}
	return super.getActionFormName();
    }

    public void setFormName(String formName) {
	_formName = formName;
    }

    public String getSectionId() {
	return _sectionId;
    }

    public void setSectionId(String sectionId) {
	_sectionId = sectionId;
    }

}
