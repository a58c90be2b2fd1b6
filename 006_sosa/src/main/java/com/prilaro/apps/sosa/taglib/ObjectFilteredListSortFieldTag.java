package com.prilaro.apps.sosa.taglib;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.taglib.html.RenderSortFieldTag;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaListActionForm;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import javax.servlet.jsp.JspException;

/**
 * Renders a sortable column header link. Both _field and the form's sort field are either
 * "columnName" or "columnName:propertyId".
 */
public class ObjectFilteredListSortFieldTag extends RenderSortFieldTag
{
	private String columnName = "";

	private static final String SUBMIT_ACTION = "sort";
	
	// The format for a sort field will be:
	//   sortColumn:propertyId where
	//      sortColumn --> is the column that is showing as a header of the table
	//		propertyId --> is the property this column represents
	//   Eg. the sort string could be something like:
	//
	//          "Name:100"
	//
	private final String DELIMITER = ":";

	protected void prepareSortFieldLabel(AbstractActionForm abstractActionForm, StringBuffer buffer) throws JspException
    {
        SosaListActionForm actionForm = (SosaListActionForm) abstractActionForm;

        int currentSortOrder 		 = actionForm.getSortOrder();
        String currentSortedColumn 	 = actionForm.getSortByField();
        String currentSortedColumnName = actionForm.getSortByField();
        String currentSortedColumnId   = actionForm.getSortByField();
        
        // An empty sort field makes "Name" the column treated as currently sorted.
        if(!StringUtil.isGood(currentSortedColumnName))
        	currentSortedColumnName = "Name";

        // Splits at the first colon, so "Account ID:2" gives the name "Account ID" and the id "2".
        if(currentSortedColumn.indexOf(DELIMITER) > -1 )
        {
        	currentSortedColumnName = currentSortedColumn.substring(0, currentSortedColumn.indexOf(DELIMITER));
        	currentSortedColumnId = currentSortedColumn.substring(currentSortedColumn.indexOf(DELIMITER) + 1);
        }

        // The value passed in is either just the column name (eg, "Name".) or is the column name with
        // the Id of the property(eg. "Account ID:2). If the latter is the case then we need to break
        // out the label value shown to the user
        columnName = _field;
        // The label uses the text before the first colon, while the id at 332 uses the text after
        // the last colon. For example, "A:B:7" gives the label "A" and the id "7".
        if(_field.indexOf(DELIMITER) > -1 )
        {
        	columnName = _field.substring(0, _field.indexOf(DELIMITER));
        }

        // Multi-valued properties are not sortable, so only the plain column name is rendered for them.
        String fieldId = null;
		int index = _field.lastIndexOf(DELIMITER);
		if (index != -1)
		{
			fieldId = _field.substring(index + 1, _field.length());
			if(StringUtil.isGood(fieldId))
			{
				// The id suffix must be numeric, or Long.parseLong throws NumberFormatException.
				PropertyType pt =
					MetadataCache.getPropertyType(new PropertyTypeId(Long.parseLong(fieldId)));
				if(pt.getIsMultiValued())
				{
					buffer.append(columnName);
					return;
				}
			}
		}

        int sortOrder = getSortOrder(columnName, currentSortedColumnName, currentSortOrder);
        // The anchor prefers the property id, e.g. "anchor100", and falls back to the column name.
        String anchor = "anchor" + ((fieldId != null) ? fieldId : columnName);

        int countActionForms = actionForm.getResourceSummaryActionForms().size();
        buffer.append("<");
        buffer.append("a");
        buffer.append(prepareAttribute("href", "#"));
        buffer.append(prepareAttribute("name", anchor));
        buffer.append(prepareAttribute("id", anchor));
        // With no rows, the link gets no onclick and no sort arrow is drawn.
        if (countActionForms > 0)
        {
        	buffer.append(prepareAttribute("onclick", assembleOnClickValue(sortOrder, SUBMIT_ACTION)));
        }
        buffer.append(">");
        buffer.append(columnName);
        buffer.append("</a>");
        // The sort arrow is shown when this column matches the current sort either by property id
        // or by column name.
        if (countActionForms > 0 &&
        		((fieldId != null && fieldId.equals(currentSortedColumnId)) || columnName.equals(currentSortedColumnName)))
        {
            prepareImage(currentSortOrder, SUBMIT_ACTION, buffer);
        }
    }
	
	public void release()
	{
		columnName = "";
        super.release();
    }
}
