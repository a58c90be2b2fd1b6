package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.user.ActorSearchActionForm;
import com.prilaro.apps.common.util.RequestUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

/**
 * This class is different than the baseclass (RenderSortFieldTag) because the
 * label is gotten by using the label attribute, but also the sort onclick function is only
 * added if the actor search returns data.  If it does not return data, the anchor is rendered
 * without the onclick function.
 * 
 * In addition, the icon indicating the sort order is only rendered when the search
 * returns data and the field is the current sort column.
 */
public class RenderActorSortFieldWithIconTag extends RenderSortFieldTag {
	/**
	 * Resource key label parameter
	 */
	protected String _label = null;

	/**
	 * Name of url action to make a call to on click
	 */
	private static final String SUBMIT_ACTION = "search";
	
	/**
	 * Label Getter
	 */
	public String getLabel() {
		return _label;
	}
	
	/**
	 * Label Setter
	 */
	public void setLabel(String label) {
		_label = label;
	}

	@Override
	protected void prepareSortFieldLabel(AbstractActionForm abstractActionForm, StringBuffer buffer) throws JspException {
		// The form must be an ActorSearchActionForm, or this cast throws.
		final ActorSearchActionForm actionForm = (ActorSearchActionForm) abstractActionForm;
		final HttpServletRequest request =
				(HttpServletRequest) pageContext.getRequest();

		// The resolved message text is kept locally so the field keeps holding the resource key.
		final String label = RequestUtil.getMessage(request,_label);

		// 	Retrieve state data
		int currentSortOrder = actionForm.getSortOrder();
		String currentSortColumn = actionForm.getSortByField();

		// determine 'effective' sort order from the base iSearchField
		int sortOrder = getSortOrder(_field, currentSortColumn, currentSortOrder);
		// For example, field "title" gives "anchortitle", used as both name and id.
		String anchor = new StringBuilder("anchor").append(_field).toString();
		int countActionSummaryForms = actionForm.getActorSearchActionForms().size();

		// start link tag
		buffer.append("<");
		buffer.append("a");

		// set HREF
		buffer.append(prepareAttribute("href", "#"));

		// set NAME
		buffer.append(prepareAttribute("name", anchor));

		// set ID
		buffer.append(prepareAttribute("id", anchor));

		// With no result rows the anchor is still rendered, but without onclick, so clicking does
		// not sort.
		if (countActionSummaryForms > 0)
		{
			// set ONCLICK
			buffer.append(
				prepareAttribute
					("onclick", assembleOnClickValue(sortOrder, SUBMIT_ACTION))
				);
		}

		// end link tag
		buffer.append(">");
		buffer.append(label);

		// end link
		buffer.append("</a>");

		// Show an icon indicating the sort direction for the _label only if there are any actual data rows returned.
		if (countActionSummaryForms > 0 && _field.equals(currentSortColumn))
		{
			prepareImage(currentSortOrder, SUBMIT_ACTION, buffer);
		}	
	}

	@Override
	public void release() {
		// Subclass state is cleared before the base class releases its own.
		_label = null;
		
		super.release();
	}
}
