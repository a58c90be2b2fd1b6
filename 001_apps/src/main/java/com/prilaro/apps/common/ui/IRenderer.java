package com.prilaro.apps.common.ui;

import java.util.Map;

/**
 * Interface used by renders classes used for displaying
 * data within the application.
 */
public interface IRenderer
{
    /**
     * Sets the IDisplayDataContainer for use with the renderer.
     */
    public void setDisplayDataContainer( IDisplayDataContainer displayDataContainer );
    
    /**
     * Sets the form name of the enclosing form.
     */
    public void setFormName(String formName);
    
    /**
     * Sets the name of the component for use with form posting.
     */
    public void setFormFieldName(String name);

    /**
     * Sets the index number for the component in the group.
     * This value is used whenever the component is being rendered
     * within a context as part of a group.  For example, this would
     * be set if the renderer was rendering within a table or if the
     * field was in a set.
     */
    public void setIndexNumber(int indexNumber);
    
    /**
     * Sets the mode the page is currently in.  This is used to allow
     * a renderer to render different content if necessary depending on
     * what mode the page is in.
     */
    public void setPageMode(String pageMode);
    
    /**
     * Sets the page state context.  This is a map of parameters for the
     * request which may be uses by a renderer in that context.
     */
    public void setPageStateContext(Map pageStateContext);

    /**
     * An optional constant string returned that indicates the JavaScript dojo widget
     * which is being used to render. This is used to initialize the widget dynamically on
     * AJAX requests.
     */
    public String getDojoType() throws Exception;

    /**
     * An optional constant string returned that indicates the JavaScript variable
     * used by dojo for the widget.
     */
    public String getDojoWidgetId() throws Exception;

    /**
     * Renders the field in the appropriate format.  This means with
     * its label and value.
     */
    public String render() throws Exception;

    /**
     * Appends the HTML rendering of the value to the incoming buffer.
     * This version of render should be used for performance reasons.
     */
    public void render(StringBuffer buffer) throws Exception;

    /**
     * Renders just the field label.
     */
    public String renderLabel() throws Exception;

    /**
     * Renders just the field.  This means without its label.
     */
    public String renderField() throws Exception;
    
    /**
     * section ID which this component belongs to
     */
    public void setSectionId(String sectionId);
    
    /**
     * true if section is collapsed
     */
    public void setCollapsed(boolean isCollapsed);

}
