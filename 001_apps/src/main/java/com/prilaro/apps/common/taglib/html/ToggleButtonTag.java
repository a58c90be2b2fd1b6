/*
 * Writes a single button element at the end of the tag, styled and set up from the page's
 * ButtonLoaderActionForm. Its checked state picks the on or off CSS class and the checked
 * attribute. Its element id, its tooltip texts and this tag's container and button-name attributes
 * go into the markup and into a serialized dojoAttributes value for the
 * openpages.widget.ToggleButton widget. Any captured body becomes the button's label, and the id
 * is then registered as a dojo widget for the request.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.ui.WidgetUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class ToggleButtonTag extends BaseHtmlTag
{
    public int doEndTag() throws JspException
    {
        HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
        // Get the name and information from the action form
        ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm)getActionForm();
        // Without a form there is no state to render, so the tag fails instead of writing a
        // partial button.
        if (actionForm == null)
        {
            throw new JspException("ToggleButtonTag: unable to retrieve the ActionForm");
        }
        // Generate the button tag
        String cssClass = "toggleButton";
        if (actionForm.isChecked())
        {
            cssClass = "toggleButtonOn";
        }
        else
        {
            cssClass = "toggleButtonOff";
        }
        Map<String, Object> widgetData = getWidgetData(actionForm);
        StringBuffer results = new StringBuffer();
        results.append("<");
        results.append("button");
        // type is fixed to button so that clicking it never submits the surrounding form.
        prepareAttribute(results, "name", "button");
        prepareAttribute(results, "type", "button");
        prepareAttribute(results, "id", actionForm.getFormElementId());
        prepareAttribute(results, "class", cssClass);
        prepareAttribute(results, "checked", String.valueOf(actionForm.isChecked()));
        prepareAttribute(results, "title", actionForm.getToolTip());
        prepareAttribute(results, "dojoType", "openpages.widget.ToggleButton");
        // Carries the five entries built by getWidgetData; any of those attributes left unset on
        // the tag are put into the map as null.
        prepareAttribute(results, "dojoAttributes", WidgetUtil.serializeDojoAttributes(widgetData));
        results.append(">");
        // bodyContent is null when no body was captured, which leaves an empty button; otherwise
        // its trimmed text becomes the label.
        if (bodyContent != null)
        {
            results.append(bodyContent.getString().trim());
        }
        results.append("<");
        results.append("/");
        results.append("button");
        results.append(">");

        // Write out the buffer
        JspWriter writer = pageContext.getOut();
        try
        {
            writer.print(results.toString());
        }
        catch (IOException ex)
        {
            throw new JspException("Exception in ToggleButtonTag doEndTag():" + ex.toString());
        }
        // Registered only after the markup was written, so a write failure leaves no id
        // registered.
        WidgetUtil.addDojoWidgetId(actionForm.getFormElementId(), request);
        return EVAL_PAGE;
    }

    public String getToggleOffContainer()
    {
        return _toggleOffContainer;
    }

    public void setToggleOffContainer(String toggleOffContainer)
    {
        this._toggleOffContainer = toggleOffContainer;
    }

    public String getToggleOnContainer()
    {
        return _toggleOnContainer;
    }

    public void setToggleOnContainer(String toggleOnContainer)
    {
        this._toggleOnContainer = toggleOnContainer;
    }

    public String getButtonName()
    {
        return _buttonName;
    }

    public void setButtonName(String buttonName)
    {
        this._buttonName = buttonName;
    }
    public void release()
    {
        super.release();
    }

    private String _toggleOffContainer = null;
    private String _toggleOnContainer = null;
    private String _buttonName = null;

    /**
     * A new map is built on each call, so no widget data is shared between renders.
     */
    private Map<String, Object> getWidgetData(ButtonLoaderActionForm actionForm)
    {
        Map<String, Object> widgetData = new HashMap<String, Object>();
        widgetData.put("toolTipSelectedText", actionForm.getToolTipSelectedText());
        widgetData.put("toolTipUnselectedText", actionForm.getToolTipUnselectedText());
        widgetData.put("toggleOffContainer", getToggleOffContainer());
        widgetData.put("toggleOnContainer", getToggleOnContainer());
        widgetData.put("buttonName", getButtonName());
        return widgetData;
    }
}
