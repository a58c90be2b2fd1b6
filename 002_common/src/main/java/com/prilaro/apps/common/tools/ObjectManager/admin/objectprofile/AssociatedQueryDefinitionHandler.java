package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.search.definition.QueryDefinitionNotFoundException;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * The AssociatedQueryDefinitionHandler class provides the methods for
 * exporting/importing an associated query definition used in an object profile
 * view.
 * 
 * XML Output:
 * <objectProfileViewAssociatedQueryDefinition name=""/>
 * <objectProfileViewFilter name=""/>
 * 
 */
public class AssociatedQueryDefinitionHandler extends AbstractObjectManagerHandler
{
	// XML configuration elements
	public static final String XML_CONFIG_ASSOCIATED_QUERYDEF_VIEWS 	= "objectProfileViewAssociatedQueryDefs";
	public static final String XML_CONFIG_ASSOCIATED_QUERYDEF 			= "objectProfileViewAssociatedQueryDefinition";
	public static final String XML_CONFIG_VIEW_FILTER			 		= "objectProfileViewFilter";

	/** The handler id. */
	public String handlerId;

	/** Local flag indicating whether this import item is valid for processing. */
	private boolean isValid = true; 

	/** The query definition instance. */
	private QueryDefinition queryDefn = null;
	
	/** The child view. */
	private FieldView childView = null; 
	
	/** The existing query definition filter. */
	private QueryDefinition existingFilter = null;
	
	/** The name of the query definition to associate. */
	private String attrAssociatedQueryDefinitionName;
	
	/** The late bound profile view. */
	private IProfileView profileView = null; 
	
	/** The existing query definition list. */
	private List<QueryDefinition> existingQueryDefinitionList = null;

	/**
	 * Instantiates a new associated query definition handler.
	 * 
	 * @param session
	 *            the ObjectManager session.
	 * @param documentLocator
	 *            the document locator.
	 */
	public AssociatedQueryDefinitionHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);
	}
	/**
	 * Gets the child view filter DTD.
	 * 
	 * @return the child view filter DTD
	 */
	public String getChildViewFilterDTD()
	{
		StringBuffer sbDTDElements = new StringBuffer();
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_VIEW_FILTER + " EMPTY>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_FILTER + " name CDATA #REQUIRED>\r\n");
		return sbDTDElements.toString();
	}

	public String getDTD()
	{
		StringBuffer sbDTDElements = new StringBuffer();
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ASSOCIATED_QUERYDEF_VIEWS + " (" + XML_CONFIG_ASSOCIATED_QUERYDEF + "*)>\r\n");
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_ASSOCIATED_QUERYDEF + " EMPTY>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_ASSOCIATED_QUERYDEF + " name CDATA #REQUIRED>\r\n");
		return sbDTDElements.toString();
	}

	public String getDTDElement()
	{
		return XML_CONFIG_ASSOCIATED_QUERYDEF_VIEWS;
	}

	public String getId()
	{
		return handlerId;
	}

	/**
	 * Restores the initial field values, including isValid back to true.
	 */
	@Override
	protected void clearAll() {
		isValid = true;
		queryDefn = null;
		childView = null;
		existingFilter = null;
		attrAssociatedQueryDefinitionName = null;
		profileView = null;
		existingQueryDefinitionList = null;
	}
	
	/**
	 * Writes one element for each query definition associated with the view, in service order. An
	 * empty list writes nothing.
	 */
	protected void toXML(ObjectProfile profile, ProfileObjectType objectType, FieldView profileView, Writer xmlOutput, int padIndex)
		throws Throwable
	{
		QueryDefinitionListOptions options = new QueryDefinitionListOptions();
		options.setType(4);
		ProfileViewId profileViewId = profileView.getViewId();
		options.setProfileViewId(profileViewId);
		List<QueryDefinition> queryDefinitionList = getSearchService().getQueryDefinitions(options);
		
		for(QueryDefinition queryDefinition : queryDefinitionList)
		{
			writeElementStart(xmlOutput, XML_CONFIG_ASSOCIATED_QUERYDEF, padIndex, false);
			writeAttribute(xmlOutput, "name", queryDefinition.getName(), padIndex);
			writeElementEnd(xmlOutput, XML_CONFIG_ASSOCIATED_QUERYDEF, padIndex, false, false);
		}		
	}

	/**
	 * Order matters here. Attributes are read first, and validate mode returns before any service
	 * lookup. The query definition is then resolved, resetOnError drops bad state, and only then
	 * is the element name dispatched.
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
	{
		readAndValidateXMLData(attrList);
	
		// do not process this element any further when only validating
		if(isValidateMode())
			return;	

		try
		{
			// Only the two parent handler types give an object type. Any other parent leaves
			// queryDefn null, which resetOnError then treats as an error.
			ProfileObjectType objectType = getProfileObjectType();	
			if(objectType != null)
			{
				queryDefn = getSearchService().getQueryDefinition(objectType.getContentTypeId(), attrAssociatedQueryDefinitionName);
			}
		}
		catch (QueryDefinitionNotFoundException e)
		{
			String[] args = {qName, attrAssociatedQueryDefinitionName};
			exceptionError(getMessage("com.om.validation.object.retrieval.error", args), e);
		}
		catch (Exception e)
		{
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}

		// This must run after the lookup. A recorded error or a null queryDefn clears every field
		// and sets isValid false, so the code below can rely on queryDefn being non-null.
		resetOnError();
					
		// If we have a valid state at this point...
		if(!isValid)
			return;

		try
		{
			if(XML_CONFIG_ASSOCIATED_QUERYDEF.equals(qName))
			{
				handlerId = XML_CONFIG_ASSOCIATED_QUERYDEF;
				
				FieldView fieldView = (FieldView)getObjectProfileViewHandler().getView();
				ProfileObjectType includedObjectType = getObjectProfileViewHandler().getViewObjectTypeHandler().getObjectType();
				profileView = includedObjectType.getView(fieldView.getViewId());
	
					
				if(profileView != null)
				{
					// Verify that there are no duplicate entries found in the Query Definitions.
					if(!getObjectProfileViewHandler().addToXMLQueryDefList(queryDefn))
					{
						String[] args = {"Query definition", queryDefn.getName()};
						validationError(getMessage("com.om.duplicate.entry", args));
					}
					existingQueryDefinitionList = getObjectProfileViewHandler().getQueryDefinitionList();
					// The association is made only when the view does not already hold this
					// definition, so loading the same file twice does not associate it again.
					if(existingQueryDefinitionList == null || (existingQueryDefinitionList != null &&
							!existingQueryDefinitionList.contains(queryDefn)))
					{
						try
						{
							// Nothing is written to the service outside load mode.
							if(isLoadMode())
							{
								getSearchService().associateQueryDefinitionToProfileView(queryDefn.getQueryDefinitionId(),profileView.getViewId());
								// The definition is recorded only after the association succeeds,
								// so a later element naming it is treated as already associated.
								if(!getObjectProfileViewHandler().addToExistingQueryDefList(queryDefn))
								{
									String[] args = {"Query definition", queryDefn.getName()};
									validationError(getMessage("com.om.duplicate.entry", args));
								}
							}
						}
						catch (Exception e)
						{
							exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
						}
					}
				}
			}
			else if(XML_CONFIG_VIEW_FILTER.equals(qName))
			{

				handlerId = XML_CONFIG_VIEW_FILTER;
				childView = getSubActivityViewHandler().getView();
				// The filter is recorded only under a sub-activity view parent. It is keyed by the
				// child view's name.
				if(childView != null && getParentHandler() instanceof ObjectProfileSubActivityViewHandler)
				{
					getSubActivityViewHandler().addFilterToViewMap(childView.getName(), queryDefn.getQueryDefinitionId());
				}
			}
		}
		catch (Exception e)
		{
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}			
	}

	/**
	 * Only the first existing filter of the child view is compared. A filter named in the XML but
	 * absent on the view is an invalid attribute. Two different filters report both names. A
	 * filter on the view that the XML does not name fails verification.
	 */
	@Override
	protected void verifyContent()
	{
		try
		{
			// compare the child view's existing filter with the one named in the XML
			if(childView != null)
			{
				List<QueryDefinition> existingFilters = getViewFilters(childView);
				if (existingFilters != null && existingFilters.size() > 0) 
				{
					existingFilter = existingFilters.get(0);
				}
			
				if(queryDefn != null)
				{
					QueryDefinitionId queryDefId = queryDefn.getQueryDefinitionId();
					if(existingFilter == null)
					{
						String[] args = {XML_CONFIG_VIEW_FILTER, attrAssociatedQueryDefinitionName};
						verificationError(getMessage("com.om.invalid.attribute", args));
					}
					else if(!existingFilter.getQueryDefinitionId().equals(queryDefId))
					{
						String[] args = {XML_CONFIG_VIEW_FILTER, existingFilter.getName(), attrAssociatedQueryDefinitionName};
						verificationError(getMessage("com.om.invalid.attribute.value", args));
					}
				}
				else if(existingFilter != null)
				{
					String[] args = {XML_CONFIG_VIEW_FILTER, "name", existingFilter.getName()};
					verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
				}
			}
		}
		catch (Exception e)
		{
			exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
		}
	}
	
	/**
	 * Converts the view filter to XML format.
	 * 
	 * @param objectType
	 *            the ProfileObjectType instance
	 * @param profileView
	 *            the view whose filter is written
	 * @param xmlOutput
	 *            the output stream
	 * @param padIndex
	 *            the padding index
	 * 
	 * @throws Throwable
	 *             the throwable execption
	 */
	public void toXMLChildViewFilter(ProfileObjectType objectType,
							FieldView profileView,
							Writer xmlOutput, int padIndex)
		throws Throwable
	{
		// Only the first filter is exported, which matches verifyContent comparing only the first.
		List<QueryDefinition> queryDefinitionList = getViewFilters(profileView);
		if (queryDefinitionList != null && queryDefinitionList.size() > 0)
		{
			writeElementStart(xmlOutput, XML_CONFIG_VIEW_FILTER, padIndex, false);
			writeAttribute(xmlOutput, "name", queryDefinitionList.get(0).getName(), padIndex);
			writeElementEnd(xmlOutput, XML_CONFIG_VIEW_FILTER, padIndex, false, false);
		}
	}
	 
	/**
	 * Gets the list of filter definitions for the view.
	 * 
	 * @param profileView
	 *            the view whose filters are listed
	 * 
	 * @return the list of view filters
	 */
	private List getViewFilters(FieldView profileView) 
	{
	    // Returns null after reporting the error when the service call fails, so callers must
	    // check for null.
	    List<QueryDefinition> filterList = null;
	    QueryDefinitionListOptions options = new QueryDefinitionListOptions();
	    options.setType(4);
	    ProfileViewId profileViewId = profileView.getViewId();
	    options.setProfileViewId(profileViewId);
	    try
	    {
	        filterList = getSearchService().getQueryDefinitions(options);
	    }
	    catch (Exception e)
	    {
	        exceptionError(getMessage("com.om.error.general.exception", e.getMessage()), e);
	    }
	    return filterList;
    }
	/**
	 * Gets the current profile object type.
	 * 
	 * @return the current profile object type
	 */
	private ProfileObjectType getProfileObjectType()
	{
		// Returns null for any other parent type.
		if(getParentHandler() instanceof ObjectProfileViewHandler)
			return getObjectProfileViewObjectTypeHandler().getObjectType();
		else if(getParentHandler() instanceof ObjectProfileSubActivityViewHandler)
			return ((ObjectProfileSubActivityViewHandler) getParentHandler()).getChildObjectType();
		return null;
	}
	/**
	 * get the object profile object type handler
	 * 
	 * @return the profile view object type handler
	 */
	private ObjectProfileViewObjectTypeHandler getObjectProfileViewObjectTypeHandler()
	{
		// Assumes the view handler's own parent is an object type handler; otherwise the cast
		// throws.
		return (ObjectProfileViewObjectTypeHandler)getObjectProfileViewHandler().getParentHandler();
	}

	/**
	 * get the profile view handler
	 * 
	 * @return the profile view handler
	 */
	private ObjectProfileViewHandler getObjectProfileViewHandler()
	{
		return (ObjectProfileViewHandler)getParentHandler();
	}
	/**
	 * get the profile sub view handler
	 * 
	 * @return the profile subview handler
	 */
	private ObjectProfileSubActivityViewHandler getSubActivityViewHandler()
	{
		return (ObjectProfileSubActivityViewHandler)getParentHandler();
	}
	/**
	 * read and validate the XML data
	 * 
	 * @param attrList
	 *            the xml attribute list
	 */
	private void readAndValidateXMLData(Attributes attrList)
	{
		// The name is fetched as a required attribute. Any error recorded while reading it turns
		// isValid false.
		attrAssociatedQueryDefinitionName = getStringAttr(attrList, "name", attrAssociatedQueryDefinitionName, 241, true);
		isValid = !isInError();
	}
	/**
	 * Reset local flags when an error is encountered.
	 */
	private void resetOnError()
	{
		// clearAll sets isValid back to true, so it has to be set false after the call.
		if (isInError() || queryDefn == null)
		{
			clearAll();
			isValid = false;
		}
	}

}
