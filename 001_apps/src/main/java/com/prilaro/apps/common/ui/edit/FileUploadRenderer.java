/*
 * Renders a file upload field as a hidden input that records the chosen file name, plus a file
 * input whose change script copies its value into that hidden input and notifies the field's
 * client widget. When all three upload messages are present, a block with descriptive text and a
 * button that calls loadCompressedUpload is written ahead of the file input. The client widget
 * watches only the hidden input and starts it at an empty original value, so choosing any file
 * counts as a change.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUploadRenderer extends AbstractEditRenderer {

	/**
	 * These suffixes are appended to the form field name and id to tell the hidden name input
	 * apart from the file input.
	 */
	private static String UPLOAD_FILE_NAME    = "uploadFileName";
	private static String FORM_FILE           = "formFile";

	/**
	 * The button's id and name are fixed strings and do not vary with the field or its index.
	 */
	private static final String FORM_FILE_APPLET   = "appletUpload";
	
	/**
	 * Returning false from the inline handler cancels the button's default action.
	 */
	private static final String APPLET_UPLOAD_JS = "loadCompressedUpload(this); return false;";

	public FileUploadRenderer(IDisplayDataContainer dataContainer,
			                  String formName,
			                  String formFieldName,
			                  String pageMode)
	{
		super(dataContainer, formName, formFieldName, pageMode);
	}

	@Override
	public String renderEditableField()
	throws Exception
	{
		StringBuffer html = new StringBuffer();

		String formFieldName = HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(), UPLOAD_FILE_NAME);
		String formFileName = HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(), FORM_FILE);
		// The parameter prefix is placed on the button as a custom attribute named
		// paramNamePrefix.
		String paramNamePrefix = HtmlStringUtil.prepareParamNamePrefix(getFormFieldName(), getIndexNumber());
		Map<String, String> attrs = new HashMap<String, String>();

		attrs.put("type", "hidden");
		attrs.put("name", formFieldName);
		attrs.put("value", "");
		// Setting the ID on the hidden field to uniquely identify the dojo form field
		attrs.put("id", getHiddenFieldId());
		attrs.put("size", "50");
		HtmlStringUtil.writeElement("input", attrs, true, html);
		html.append("\n");

		String script = prepareJavascript();

		// The file input starts from the container's attributes, and its id is the field id plus
		// ".formFile".
		attrs = getAttributesFromContainer();
		attrs.put("type", "file");
		attrs.put("id", prepareFormFieldId() + "." + FORM_FILE);
		attrs.put("name", formFileName);
		attrs.put("value", "");
		attrs.put("onchange", script);
		attrs.put("size", "50");

		String fileUploadStrd = getDisplayDataContainer().getMessages().get("fileUploadText");
		String fileUploadAppletBtn = getDisplayDataContainer().getMessages().get("fileUploadAppletText");
		String fileUploadAppletTxt = getDisplayDataContainer().getMessages().get("fileUploadAppletDesc");

		// The descriptive block is written only when all three messages are good; otherwise only
		// the plain file input is written.
		if (StringUtil.isGood(fileUploadStrd) && 
			StringUtil.isGood(fileUploadAppletBtn) && 
		    StringUtil.isGood(fileUploadAppletTxt)) {
			// Span representing the applet block holding the applet launch information
			HtmlStringUtil.writeElementSingleAttribute("span", "class", "appletBlock", html);

			/** DESCRIPTION TXT FOR APPLET **/
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("id", "fileUploadAppletText");
			attributes.put("class", "breakWord");
			HtmlStringUtil.writeElement("span", attributes, html);
			html.append(fileUploadAppletTxt);
			html.append("</span>");

			/** CONFIG FOR APPLET **/

			Map<String, String> commonAttrs = getAttributesFromContainer();

			commonAttrs.put("type", "button");
			commonAttrs.put("id", FORM_FILE_APPLET);
			commonAttrs.put("name", FORM_FILE_APPLET);
			commonAttrs.put("onclick", APPLET_UPLOAD_JS);
			commonAttrs.put("paramNamePrefix", paramNamePrefix);
			/** BUTTON HTML ELEMENT FOR APPLET **/
			html.append("<br />");
			HtmlStringUtil.writeElement("button", commonAttrs, false, html);
			html.append(fileUploadAppletBtn);
			html.append("</button>");
			html.append("<br /><br />");

			/** DESCRIPTION TXT FOR STANDARD FILE INPUT **/
			attributes = new HashMap<String, String>();
			attributes.put("id", "fileUploadText");
			attributes.put("class", "breakWord");
			HtmlStringUtil.writeElement("span", attributes, html);
			html.append(fileUploadStrd);
			html.append("</span>");
			html.append("<br />");
			// This closes the appletBlock span opened by writeElementSingleAttribute, so the file
			// input that follows sits outside that block.
			html.append("</span>");

			HtmlStringUtil.writeElement("input", attrs, true, html);
		}
		else {
			HtmlStringUtil.writeElement("input", attrs, true, html);
		}

		return html.toString();
	}

	/**
	 * Builds the file input's onchange script. With hidden id "f.uploadFileName" and container id
	 * "c", the result is "dojo.byId('f.uploadFileName').value=this.value;
	 * dijit.byId('c').onValueChange();".
	 */
	public String prepareJavascript()
	{
		StringBuffer script = new StringBuffer();
		script.append("dojo.byId")
		.append("(")
		.append( "'")
		.append(getHiddenFieldId())
		.append( "'")
		.append(")")
		.append(".")
		.append("value")
		.append("=")
		.append("this.value; ")
		.append("dijit.byId")
		.append("(")
		.append( "'")
		.append(WidgetUtil.getWidgetContainerId(getDisplayDataContainer()))
		.append( "'")
		.append(")")
		.append(".")
		.append("onValueChange")
		.append("(")
		// No parameter is passed to the onValueChange handler
		.append(");");
		return script.toString();
	}

	@Override
	protected String getDojoWidgetType() {
		return "openpages.widget.FieldWidget";
	}	

	@Override
	protected Map<String, Object> getDojoWidgetAttributes()
	throws Exception
	{
		// The map is built from scratch instead of from the superclass, so the widget gets only
		// these keys, and its only input id is the hidden field.
		Map<String, Object> map = new HashMap<String, Object>();

		IDisplayDataContainer dataContainer = getDisplayDataContainer();

		List<String> inputIds = new ArrayList<String>();
		inputIds.add(getHiddenFieldId());
		map.put("inputIds", inputIds);
		map.put("originalValues", WidgetUtil.serializeOriginalValues(getOriginalFieldValueMap()));
		map.put("labelId", WidgetUtil.getWidgetLabelId(dataContainer));
		map.put("fieldLabel", dataContainer.getRawLabel());
		map.put("isRequired", dataContainer.getIsRequired());
		map.put("isEditable", !dataContainer.getIsReadOnly());

		addFieldGuidanceWidgetId(map);

		return map;
	}

	@Override
	protected Map<String, String[]> getOriginalFieldValueMap() {
		Map<String, String[]> map = new HashMap<String, String[]>();
		// The empty original value matches the empty value that the hidden input is rendered with.
		map.put(getHiddenFieldId(), new String[] {""} );
		return map;
	}

	private String getHiddenFieldId()
	{
		return prepareFormFieldId() + "." + UPLOAD_FILE_NAME;
	}
}
