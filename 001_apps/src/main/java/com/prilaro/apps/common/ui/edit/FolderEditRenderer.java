/*
 * Renders a folder field as two hidden reset inputs, a read-only text input showing the current
 * folder, and an icon link. The text input and the link share one script that opens a folder
 * selector popup. getOriginalFieldValueMap keys original values by the field id and the two reset
 * input ids so the widget can detect changes.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;

import java.util.HashMap;
import java.util.Map;

public class FolderEditRenderer extends AbstractEditRenderer {

    public FolderEditRenderer(IDisplayDataContainer displayDataContainer,
                              String formName, String formFieldName, String pageMode)
    {
        super(displayDataContainer, formName, formFieldName, pageMode);
    }

    @Override
    public String renderEditableField()
        throws Exception
    {
        StringBuffer html = new StringBuffer();

        String inputFieldId = prepareFormFieldId();

        /** HIDDEN INPUTS **/
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("type", "hidden");
        attrs.put("name", "resetFolderValue");
        // resetFolderValue holds the folder value at render time.
        attrs.put("value", getDisplayDataContainer().getValue());
        attrs.put("id", inputFieldId + ".resetFolderValue");
        HtmlStringUtil.writeElement("input", attrs, true, html);
        html.append("\n");

        // The same attribute map is reused for the second hidden input; name, value and id are
        // overwritten, and type stays hidden.
        attrs.put("name", "resetFolderId");
        String defaultRootFolderId = getMessage("parentFolderId");
        // Root folder ID is the default value of this hidden field
        attrs.put("value", defaultRootFolderId);
        attrs.put("id", inputFieldId + ".resetFolderId");
        HtmlStringUtil.writeElement("input", attrs, true, html);
        html.append("\n");

        /** FOLDER VALUE INPUT**/
        String script = prepareJavascript();
        Map<String, String> inputAttrs = getAttributesFromContainer();
        inputAttrs.put("type", "text");
        inputAttrs.put("value", getDisplayDataContainer().getValue());
        // The input is read-only, so the value can only be changed through the selector script.
        inputAttrs.put("readonly", "readonly");
        inputAttrs.put("onclick", script);
        inputAttrs.put("class", "shortText");
        HtmlStringUtil.writeElement("input", inputAttrs, true, html);
        html.append("\n");

        /** EDIT FOLDER VALUE ANCHOR **/                
        Map<String, String> anchorAttrs = new HashMap<String, String>();
        // The href of "#" is paired with the script's trailing "return false", which cancels
        // navigation to that anchor.
        anchorAttrs.put("href", "#");
        anchorAttrs.put("name", "anchorLocation");
        // The anchor's id and name are fixed strings and do not vary with the field.
        anchorAttrs.put("id", "anchorLocation");
        anchorAttrs.put("onclick", script);
        HtmlStringUtil.writeElement("a", anchorAttrs, html);
        HtmlStringUtil.writeIcon(getDisplayDataContainer().getIcon(),
        						 getDisplayDataContainer().getIconAltText(), 
        						 html);        
        html.append("</a>");
        html.append("\n");
        return html.toString();
    }

    /**
     * Builds the call openFolderSelector(target, parentFolderId element, popup action, root
     * selection id, request parameters); every element is looked up in the form named by
     * getFormName. Example: form "f" and index 2 give target
     * document.forms['f'].elements['propertyActionForm[2].value'].
     */
    public String prepareJavascript()
    {
        StringBuffer script = new StringBuffer();

        script.append("openFolderSelector(")
        .append("document.forms['")
        .append(getFormName())
        .append("']")
        .append(".")
        .append("elements['")
        .append("propertyActionForm")
        .append("[")
        .append(getIndexNumber())
        .append("]")
        .append(".")
        .append("value']")
        .append(",")
        .append("document.forms['")
        .append(getFormName())
        .append("']")
        .append(".")
        .append("elements['")
        .append("parentFolderId")
        .append("']")
        .append(",")
        .append("'")
        .append("open.folder.selector.popup.do")
        .append("'")
        .append(",")
        .append( "'")
        .append(getMessage("rootFolderSelectionId"))
        .append( "'");

        // The current page's primary parameter is passed as both constructor arguments. The
        // resulting parameters are serialized into a request string and added as the last, quoted
        // argument.
        PageParameters currentPageParams = _container.getParameters();
        PageParameters newPageParams = new PageParameters(currentPageParams.getPrimary(),
                										  currentPageParams.getPrimary());
        
        script.append(",'")
        .append(PageParameterUtil.generateRequestParameters(newPageParams))
        .append("'");

        script.append(")")
        .append(";")
        .append(" ")
        .append("return false;");
        return script.toString();
    }

    @Override
    protected Map<String, String[]> getOriginalFieldValueMap() {
        Map<String, String[]> map = new HashMap<String, String[]>();
        // The visible input and resetFolderValue both start from the container's original values;
        // resetFolderId starts from the same parentFolderId message that the renderer writes as
        // its value.
        map.put(prepareFormFieldId(), getDisplayDataContainer().getOriginalValues());
        map.put(prepareFormFieldId() + ".resetFolderValue", 
                getDisplayDataContainer().getOriginalValues());
        map.put(prepareFormFieldId() + ".resetFolderId", 
                new String[] { getMessage("parentFolderId") });
        return map;
    }
    
}
