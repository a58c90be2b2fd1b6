/*
 * Walks the saved filters for one content type and hands each one to a Visitor, the public filters
 * first and then the private ones. Each QueryDefinition becomes a new FilterInfo holding id, name
 * and public flag, or, when basicView is false, a FilterDetail that also adds the description, the
 * logic expression and the JSON conditions. A given walker calls only one of the two Visitor
 * methods, chosen by basicView.
 */
package com.prilaro.apps.common.filter;

import com.ibm.json.java.JSONArray;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.i18n.I18NObjectString;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ObjectFiltersWalker {


	public ObjectFiltersWalker(boolean basicView){
		this.basicView = basicView;
	}

	private final boolean basicView;

	
	 /**
	  * An inner class rather than a static one, so instances exist only through a walker; its
	  * fields are package-private and are filled by the apply methods.
	  */
	 public class FilterInfo{
		 String id;
		 String name;
		 boolean filterPublic;
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public boolean isFilterPublic() {
			return filterPublic;
		}
		
		
	}

	 public class FilterDetail extends FilterInfo{
		 String description;
		 String logicInput;
		 JSONArray conditions;
	 }



	public void traverse(String contentType, ObjectProfileId objectTypeId, HttpServletRequest request, Visitor visitor) throws Exception {
		// Only the public pass reads the object profile for objectTypeId; the private pass ignores
		// that id.
		visitQueryDefinitions(contentType, objectTypeId,true,  request, visitor);	
		visitQueryDefinitions(contentType, objectTypeId,false,  request, visitor);	
		
	}


	
	private void visitQueryDefinitions(String contentType, ObjectProfileId objectTypeId,
			boolean isPublic, HttpServletRequest request, Visitor visitor) throws Exception {
		List<QueryDefinition> queries = isPublic ?  
				FilterUtil.getPublicFilters(contentType,HttpContext.getAdminService(request).getObjectProfile(objectTypeId),request) :
				FilterUtil.getPrivateFilters(contentType, request);
			for (QueryDefinition queryDefinition : queries) {
				if(this.basicView)
					visitor.visitFilterInfo(applyQueryDefinitionToFilterInfo(queryDefinition, new FilterInfo(),isPublic, request));
				else
					visitor.visitFilterDetail(applyQueryDefinitionToFilterDetail(queryDefinition, new FilterDetail(),isPublic, request));

				
			}
		
		

		
	}



	private FilterInfo applyQueryDefinitionToFilterInfo(QueryDefinition queryDefinition, FilterInfo filterInfo, boolean isPublic, HttpServletRequest request) throws Exception {
		filterInfo.id = queryDefinition.getQueryDefinitionId().toString();
		filterInfo.name = queryDefinition.getName();

		// Get localized query definition name
		String filterContext = request.getParameter("filterContext");
		// Public names are replaced by the current user's localized name unless the request's
		// filterContext is "objectType". A missing parameter is null and still takes the localized
		// path, because "objectType".equals(null) is false.
		if (isPublic && !"objectType".equals(filterContext)) {
			LocaleId localeId = I18NClient.getCurrentUserLocale(request).getLocaleId();			
			I18NObjectString i18nObjectString = I18NClient.getObjectString(queryDefinition.getObjectId(), localeId, request);
			// The cast expects an I18NQueryDefinitionString; any other object string type throws
			// ClassCastException.
			filterInfo.name = ((I18NQueryDefinitionString) i18nObjectString).getName();
		}
		
		filterInfo.filterPublic = isPublic;
		return filterInfo;
	}
	
	private FilterDetail applyQueryDefinitionToFilterDetail(QueryDefinition queryDefinition, FilterDetail filterDetail, boolean isPublic, HttpServletRequest request) throws Exception{
		// Fills the shared fields on this same object, so the detail carries the localized name
		// too.
		applyQueryDefinitionToFilterInfo(queryDefinition, filterDetail,isPublic, request);
		// Advanced Filter Options - Description
		filterDetail.description = (queryDefinition.getDescription() == null) ? "" : queryDefinition.getDescription();

		// Logic input - ANDs and ORs
		HierFindResourceOptions options = (HierFindResourceOptions) queryDefinition.getOptions();
		// String.valueOf turns a null expression into the text "null" instead of throwing.
		filterDetail.logicInput =  String.valueOf(options.getExpression());
		filterDetail.conditions = new JSONArray();
		// Remaining conditions list
		List<ContentTypeCriteria> criteriaList = options.getCriteriaList();
		for (ContentTypeCriteria criteria : criteriaList) {
			// Conditions from every criteria entry are appended to one flat array, in list order.
			filterDetail.conditions.addAll(FilterUtil.createJSONConditions(criteria.getConditions(),request));
		}

		return filterDetail;
	}
	
	/**
	 * Implementers must supply both methods, even though a given walker only calls one of them.
	 */
	public interface Visitor{
		void visitFilterInfo(FilterInfo info);
		void visitFilterDetail(FilterDetail detail); 
	}
	



}
