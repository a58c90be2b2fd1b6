/*
 * Carries the display and behaviour settings of one button or menu entry as plain bean properties.
 * Text fields default to an empty string, flags default to false, and the submit-button flag
 * defaults to true. The constructor and clear() both leave the inherited check box type as
 * "button", so a cleared form matches a freshly built one and can be reused. Setters store values
 * unchecked, so a getter returns null only after a setter was given null.
 */
package com.prilaro.apps.common;

public class ButtonLoaderActionForm extends AbstractActionForm {

	/**
	 * Every String field starts as "" rather than null, and clear() writes the same empty values
	 * back.
	 */
	private String _url = "";
	private boolean _disabled = false;
	private boolean _hidden = false;
	private boolean _checked = false;
	private String _checkBoxMode = "";
	private String _key = "";
	private String _toolTip = "";
	private String _reportingPeriod = "";
	private String _permission = "";
	private String _onClick = "";
	private String _confirmText = "";
	private String _treeNode = "";
	private String _associatedObjectTypeLabel = "";
	private String _toolTipSelectedText = "";
	private String _toolTipUnselectedText = "";
	private String _associatedObjectFormName = "";
	private String _loadContext = "";
	private String _menuText = "";
	private String _subscribeKey = "";
	/**
	 * Defaults to true. clear() sets it back to true.
	 */
	private boolean _isSubmitButton = true;
	/**
	 * Read through getRequiresSAM(); clear() puts it back to false.
	 */
	private boolean _requiresSAM = false;
	
	/**
	 * Builds a form whose state equals what clear() produces: both end with check box type
	 * "button".
	 */
	public ButtonLoaderActionForm() {
		super();
		// make button a default check box type
		setCheckBoxType("button");

	}

	/**
	 * Resets every field of this class to its declared default after super.clear() resets the
	 * inherited state. This list must be kept in step with the field declarations, or a reused
	 * form keeps stale values such as an old URL or confirm text.
	 */
	@Override
	public void clear() {
		super.clear();
		_url = "";
		_disabled = false;
		_hidden = false;
		_checked = false;
		_checkBoxMode = "";
		_key = "";
		_toolTip = "";
		_reportingPeriod = "";
		_permission = "";
		_onClick = "";
		_confirmText = "";
		// Runs after super.clear(), so the last value written is "button", the same default the
		// constructor sets.
		setCheckBoxType("button");
		_treeNode = "";
		_associatedObjectTypeLabel = "";
		_toolTipSelectedText = "";
		_toolTipUnselectedText = "";
		_associatedObjectFormName = "";
		_loadContext = "";
		_menuText = "";
		_subscribeKey = "";
		// Unlike the other flags, this one resets to true.
		_isSubmitButton = true;
		_requiresSAM = false;
	}

	public String getUrl() {
		return _url;
	}

	/**
	 * Stores the value as given, with no null or format check; the same holds for every setter
	 * here.
	 */
	public void setUrl(String url) {
		_url = url;
	}

	public String getCheckBoxMode() {
		return _checkBoxMode;
	}

	public String getConfirmText() {
		return _confirmText;
	}

	public boolean isDisabled() {
		return _disabled;
	}

	public boolean isHidden() {
		return _hidden;
	}

	public boolean isChecked() {
		return _checked;
	}

	public String getKey() {
		return _key;
	}

	public String getToolTip() {
		return _toolTip;
	}

	public String getOnClick() {
		return _onClick;
	}

	public String getPermission() {
		return _permission;
	}

	public String getReportingPeriod() {
		return _reportingPeriod;
	}

	public String getTreeNode() {
		return _treeNode;
	}

	public void setCheckBoxMode(String checkBoxMode) {
		_checkBoxMode = checkBoxMode;
	}

	public void setConfirmText(String confirmText) {
		_confirmText = confirmText;
	}

	public void setDisabled(boolean disabled) {
		_disabled = disabled;
	}

	public void setHidden(boolean hidden) {
		_hidden = hidden;
	}

	public void setChecked(boolean checked) {
		_checked = checked;
	}

	public void setKey(String key) {
		_key = key;
	}

	public void setToolTip(String toolTip) {
		_toolTip = toolTip;
	}

	public void setOnClick(String onClick) {
		_onClick = onClick;
	}

	public void setPermission(String permission) {
		_permission = permission;
	}

	public void setReportingPeriod(String reportingPeriod) {
		_reportingPeriod = reportingPeriod;
	}

	public void setTreeNode(String treeNode) {
		_treeNode = treeNode;
	}

	public String getAssociatedObjectTypeLabel() {
		return _associatedObjectTypeLabel;
	}

	public void setAssociatedObjectTypeLabel(String associatedObjectTypeLabel) {
		_associatedObjectTypeLabel = associatedObjectTypeLabel;
	}

	public String getToolTipSelectedText() {
		return _toolTipSelectedText;
	}

	public void setToolTipSelectedText(String toolTipSelectedText) {
		_toolTipSelectedText = toolTipSelectedText;
	}

	public String getToolTipUnselectedText() {
		return _toolTipUnselectedText;
	}

	public void setToolTipUnselectedText(String toolTipUnselectedText) {
		_toolTipUnselectedText = toolTipUnselectedText;
	}

	public String getAssociatedObjectFormName() {
		return _associatedObjectFormName;
	}

	public void setAssociatedObjectFormName(String associatedObjectFormName) {
		_associatedObjectFormName = associatedObjectFormName;
	}

	public String getLoadContext() {
		return _loadContext;
	}

	public void setLoadContext(String loadContext) {
		_loadContext = loadContext;
	}

	/**
	 * The lower-case 'm' after 'get' differs from the other accessors, so callers and property
	 * lookups must use this exact spelling.
	 */
	public String getmenuText() {
		return _menuText;
	}

	public void setmenuText(String menuText) {
		_menuText = menuText;
	}
	
	public String getSubscribeKey() {
		return _subscribeKey;
	}

	public void setSubscribeKey(String subscribeKey) {
		_subscribeKey = subscribeKey;
	}
	
	/**
	 * Paired with getIsSubmitButton() rather than an is-prefixed getter.
	 */
	public void setIsSubmitButton(boolean isSubmitButton) {
		_isSubmitButton = isSubmitButton;
	}

	public boolean getIsSubmitButton() {
		return _isSubmitButton;
	}
	
	/**
	 * set true to check Sys Admin Mode before allowing menu to be shown
	 *
	 * @param requiresSAM
	 */
	public void setRequiresSAM(boolean requiresSAM) {
		_requiresSAM = requiresSAM;
	}

	/**
	 * get true to check Sys Admin Mode before allowing menu to be shown
	 *
	 * @return
	 */
	public boolean getRequiresSAM() {
		return _requiresSAM;
	}
}
