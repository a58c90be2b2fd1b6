/*
 * Builds the exclusion list page for the context object type. It fetches every stored sub-system
 * exclusion row for that type and groups the rows' sub-systems by field. It then makes one
 * SubSystemExclusionActionForm per field, holding the field's name, property type and sorted
 * sub-systems. These per-field forms are handed to the list form as its object summaries.
 */
package com.prilaro.apps.common.objecttype.subSystemExclusion;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.FieldGroupListActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.system.SubSystem;
import com.prilaro.sdk.admin.system.SubSystemField;
import com.prilaro.sdk.admin.system.SubSystemOptions;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SubSystemExclusionListLoaderAction extends AbstractBodyLoaderAction{
	
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext, 
		      HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception{
		
		FieldGroupListActionForm forms = (FieldGroupListActionForm)abstractActionForm;	      
		ContentType contentType = PageParameterUtil.getContextObjectType(request);
	    SubSystemOptions options = new SubSystemOptions();
	    options.setContentTypeId(contentType.getContentTypeId());
	      
	    AdminService service = HttpContext.getAdminService(request);
	    MetaDataService metaDataService = HttpContext.getMetadataService(request);
	    
	    List<SubSystemExclusionActionForm> actionForms = new ArrayList<SubSystemExclusionActionForm>();
	    List<SubSystemField> subSystemFields = service.getSubSystemFields(options);
		
	    // A TreeMap keeps the fields in the natural order of PropertyTypeId, which sets the row
	    // order on the page.
	    Map<PropertyTypeId, List<SubSystem>> fieldNames = new TreeMap<PropertyTypeId, List<SubSystem>>();
	 	  List<SubSystem> subSystems = new ArrayList<SubSystem>();
	 	  for (SubSystemField subSystemField : subSystemFields)
	 	  {
	 		PropertyTypeId propertyTypeId = subSystemField.getPropertyTypeId();
	 		
	 		// The first row for a field starts a new list, and later rows append to the list
	 		// already stored. A field with three rows therefore ends with three sub-systems in one
	 		// list. When the key already exists, the put simply stores the same list again.
	 		if (!fieldNames.containsKey(propertyTypeId))
	 		{
	 		   subSystems = new ArrayList<SubSystem>();
	 		}
	 		else
	 		{
	 		   subSystems = fieldNames.get(propertyTypeId);
	 		}
            subSystems.add(subSystemField.getSubSystem());
            fieldNames.put(propertyTypeId, subSystems);
	 	  }
	 	  
	 	  Iterator iter = fieldNames.keySet().iterator(); 
	 	  while (iter.hasNext())
	 	  {
	 	  	SubSystemExclusionActionForm form = new SubSystemExclusionActionForm();
	 		PropertyTypeId propertyTypeId = (PropertyTypeId)iter.next();
	 		List subs = (ArrayList)fieldNames.get(propertyTypeId);
	 		OpenpagesLocale openpagesLocale = I18NClient.getCurrentUserLocale(request);
	 		// A collator built from only a locale compares sub-systems by name, ascending and
	 		// case-insensitive. It uses the locale's collator at secondary strength, and
	 		// sub-systems whose name is null sort first.
	 		SubSystemCollator subSystem = new SubSystemCollator(openpagesLocale);
	 		Collections.sort(subs, subSystem);
	 		// The field's display name comes from its property type, which is fetched once per
	 		// field.
	 		PropertyType propertyType = metaDataService.getPropertyType(propertyTypeId);
	 	
	 		form.setFieldSubSystems(subs);
	 		form.setFieldName(propertyType.getName());
	 		form.setPropertyType(propertyType); 		
	 		actionForms.add(form);   
	 	  }
	 	  forms.setObjectSummaryActionForms(actionForms);
	}

	 protected AbstractActionForm createActionFormInstance(){
	    return new FieldGroupListActionForm();
	 }
}
