/*
 * Static helpers that the Struts web layer uses for repository resources. They wrap resources as
 * ResourceFull and build unsaved file resources. They read lock and check-out state and turn
 * repository exceptions into message arguments. They also render export values and HTML tables,
 * and build view links and link templates. Most methods take the HttpServletRequest to reach the
 * session, metadata and user context through HttpContext. getHTMLHeadings and getHTMLRows skip the
 * same fields, so their columns line up when both get the same headings list.
 * getAssociationStructureValues keeps its one piece of shared state as a request attribute.
 */
package com.prilaro.apps.common.util;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.IObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.aurora.service.framework.ServiceException;
import com.prilaro.aurora.service.repository.profile.InvalidPropertyValueException;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.displaytype.ActorSelector;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.IOpenpagesException;
import com.prilaro.sdk.common.NotUpToDateException;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.FileLocation;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LevelOptions;
import com.prilaro.sdk.repository.MoveException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLock;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceTypeId;
import com.prilaro.sdk.repository.ResourceView;
import com.prilaro.sdk.repository.SubResourceTypeId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.repository.VisibilityTypeId;
import com.prilaro.sdk.security.User;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.ResponseUtils;

/**
 * Holds no instance state; every member is static, and the only state any method keeps between
 * calls is the request attribute written by getAssociationStructureValues.
 */
public class ResourceUtil 
{
	/**
	 * Evaluates to 252.
	 */
	public final static int FILENAME_MAX_LENGTH = 255 - 3;
	
	public final static int DESCRIPTION_MAX_LENGTH = 2048;
	
	/**
	 * Evaluates to 2048, the same as DESCRIPTION_MAX_LENGTH.
	 */
	public final static int COMMENT_MAX_LENGTH = 1024 * 2;
	
	/**
	 * Registry path read by getDefaultLevelOptions, with false passed as the fallback value.
	 */
	public static final String SORT_LIST_VIEW_BY_MOD_DATE_SETTING = "/OpenPages/Applications/GRCM/List View/Sort By Modification Date";
	
	/**
	 * Appended to the resource id's string form to build a per-resource request attribute key, so
	 * each resource gets its own cached association list.
	 */
	private static final String PRIMARY_ASSOCIATION_LIST_KEY = "__primaryAssociationList__";
	
	public static boolean isValid(final ObjectId id)
	{
		// Null and negative ids are invalid; zero counts as valid, which matches
		// getResourceId(long).
		return id != null && id.getId() >= 0;
	}
	
	public static ResourceId getResourceId(final long objectId)
	{
		// Negative ids map to null instead of a ResourceId, so callers must check for null.
		if( objectId < 0 ) return null;
		return new ResourceId(objectId);
	}
	/**
	 * Any parse failure, such as null, "abc" or a number past the long range, gives null rather
	 * than an exception; "-5" parses but then becomes null through the long overload.
	 */
	public static ResourceId getResourceId(final String objectId)
	{
		try
		{
			final long resId = Long.parseLong(objectId);
			return getResourceId(resId);
		}
		catch(final Exception e)
		{
			return null;
		}
	}
	
	
	/**
	 * Passes the latest version's bundle list to ResourceFull as the same list object cast to
	 * ArrayList, or passes null when the resource has no latest version.
	 */
	public static ResourceFull getResourceFull(Resource resource)
	{
		Version version = resource.getLatestVersion();
		List<Bundle>bundles = null;
		if( version != null )
		{
			bundles = version.getBundles();
		}
		return new ResourceFull( resource, (ArrayList)bundles);
		
	}
	
	/**
	 * Unlike the Resource overload, this one copies the bundles into a new ArrayList and needs a
	 * latest version to exist.
	 */
	public static ResourceFull getResourceFull(ResourceView resource)
	{
		
		Version version = resource.getLatestVersion();
		List<Bundle>bundles = version.getBundles();
		return new ResourceFull( resource, new ArrayList<Bundle>(bundles));
		
	}
	
	
	public static ResourceFull getResourceFull(ResourceSummary resourceSummary)
	{
		ResourceFull resource = null;
		// A summary that is already a ResourceFull is returned as the same instance; any other
		// summary is wrapped with an empty bundle list, so it carries no bundle data.
		if( resourceSummary instanceof ResourceFull )
		{
			resource = (ResourceFull) resourceSummary;
		}
		else
		{
			
			resource = new ResourceFull(resourceSummary, new ArrayList<Bundle>()); 
		}
		return resource;
		
	}
	
	/**
	 * Unwraps the node and defers to the Resource overload, so a node whose resource lacks a
	 * latest version gets null bundles.
	 */
	public static ResourceFull getResourceFull(ResourceNode resourceNode)
	{
		Resource resource = resourceNode.getResource();
		return getResourceFull(resource);
	}

	/**
	 * Only builds the object in memory with exactly one version holding the description, length
	 * and bundles; nothing here contacts the repository. The type, subtype and visibility ids are
	 * fixed at 1.
	 */
	public static Resource createFileResource(final String filename,
											  final String description,
									final ResourceId parentFolderId,
									final ContentTypeId contentTypeId,
									final FileTypeId fileTypeId,
									final boolean versioned,
									final List<Bundle> bundles,
									final long contentLength) 
	{
		List<Version> versions = new ArrayList<Version>();
		
		Version version = new Version(description,
									  contentLength,
									  new ArrayList(bundles) );
		versions.add(version);
		
		
		Resource resource = new Resource( filename,
										  description,
										  new ResourceTypeId(1),
										  new SubResourceTypeId(1),
										  parentFolderId,
										  versioned,
										  null,
										  fileTypeId,
										  contentTypeId,
										  null,
										  new VisibilityTypeId(1),
										  true,
										  (ArrayList)versions);
		
		return resource;
	}
	
	
	
	/**
	 * Throws IllegalStateException on a null summary. Returns null when the summary is not locked
	 * or when every lock is inherited; otherwise the order of getLocks decides which non-inherited
	 * lock wins.
	 */
	public static ResourceLock findTopLevelLock(ResourceSummary summary)
	{
		if (summary == null) 
		{
			throw new IllegalStateException("ResourceSummary is null");			
		}
		
		// Returns the first lock that is not inherited
		ResourceLock topLock = null;
		if (summary.getIsLocked() == true) 
		{
						
			for (ResourceLock lock : summary.getLocks()) 
			{
				if ( lock.getIsInherited() == false )
				{
					topLock = lock;
					break;
				}
			}
		}
		
		return topLock;
	}
	
	
	
	
	
	/**
	 * A null resource or one that is not checked out gives false. Otherwise the checked-out-by
	 * actor id must equal the current user's actor id. getCheckedOutBy must be non-null whenever
	 * getCheckedOut is true.
	 */
	public static boolean isCheckedOutByCurrentUser( final ResourceSummary resource,
													 final HttpServletRequest request )
	{   
		if ( resource == null )
		{
			return false;
		}
		
		if( resource.getCheckedOut() )
		{
			return resource.getCheckedOutBy().equals(HttpContext.getUserContext(request).getUser().getActorId());
		}
		else
		{
			return false;
		}
	}
	
	
	public static AbstractObject getObjectFromCurrentTreeNode(final HttpServletRequest request)
	{
		final TreeContext treeContext = HttpContext.getTreeContext(request);
		final TreeNode treeNode = treeContext.getCurrentTreeNode();
		// A null current node also fails instanceof, so it gives null too.
		if( !(treeNode instanceof IObjectTreeNode))
		{
			return null;
		}
		
		final IObjectTreeNode objectTreeNode = (IObjectTreeNode)treeNode;
		
		return objectTreeNode.getObject();
	}

	/**
	 * Picks the message arguments for an exception by testing its type in a fixed order: named
	 * repository exceptions, invalid property, not-up-to-date, then any other IOpenpagesException.
	 * Non-Openpages exceptions fall through every branch and get an empty array.
	 */
	public static Object[] determineErrorArguments(final Throwable exception,
												   final AbstractActionForm abstractActionForm,
												   final HttpServletRequest request) 
	{
		Object[] args = new Object[0];
		
		Throwable origCause = null;
		// Unwraps at most two levels: the original cause, then the ServiceException's own original
		// cause when that is non-null. Only the invalid-property branch reads origCause; the
		// others test the exception itself.
		if(exception instanceof IOpenpagesException)
		{
			IOpenpagesException opex = (IOpenpagesException)exception;
			origCause = opex.getOriginalCause();
			if(origCause instanceof ServiceException)
			{
				final ServiceException servEx = (ServiceException)origCause;
				final Throwable subCause = servEx.getOriginalCause();
				if(subCause != null)
				{
					origCause = subCause;
				}
			}
		}
		

		
		// These specific types must be tested before the generic IOpenpagesException branch, which
		// would otherwise take them. An AccessDeniedException with code -3028, or -3003 (which names
		// the folder refusing the new object), skips this branch and ends up in the generic one.
		if ( (exception instanceof AccessDeniedException && ((AccessDeniedException)exception).getCode() != -3028
				&& ((AccessDeniedException)exception).getCode() != -3003) ||
			 exception instanceof ResourceExistsException ||
			 exception instanceof ResourceLockedException ||
			 exception instanceof ResourceNotFoundException ||
			 exception instanceof CheckOutException ||
			 exception instanceof MoveException ) 
		{
			final IOpenpagesException opex = (IOpenpagesException)exception;
			
			// Builds a single argument from the resource name found by getResourceName, with its
			// extension removed.
			String resourceName = getResourceName(opex, abstractActionForm, request);
			
			args = new Object[1];
			args[0] = StringUtil.removeExtension(resourceName);
		}
		else if(exception instanceof InvalidPropertyException ||
				origCause instanceof InvalidPropertyValueException)
		{
			final List params;
			
			// The direct InvalidPropertyException wins when both tests match; otherwise the
			// parameters come from the unwrapped InvalidPropertyValueException.
			if(exception instanceof InvalidPropertyException)
			{
				params = ((InvalidPropertyException)exception).getParameters();
			}
			else
			{
				params = ((InvalidPropertyValueException)origCause).getParameters();
			}
		
			
			args = fixUpInvalidPropertyExceptionParams(params, request);
		}
		else if (exception instanceof NotUpToDateException)
		{
			final IOpenpagesException opex = (IOpenpagesException)exception;
			args = new Object[2];
			// Expects at least two String parameters, the resource name first; fewer parameters
			// end in an IndexOutOfBoundsException.
			String resourceName = (String)opex.getParameters().get(0);
			args[0] = StringUtil.removeExtension(resourceName);
			args[1] = (String)opex.getParameters().get(1);
		}

		
		else if (exception instanceof IOpenpagesException)
		{
			final IOpenpagesException openpagesException = (IOpenpagesException)exception;
			// For code -5066 the current user's name is the only argument, and the exception
			// parameters are ignored.
			if (openpagesException.getCode() == -5066)
			{
    	        final User currentUser = HttpContext.getUserContext(request).getUser();
    	        args = new Object[] {currentUser.getName()};
			}
			else
			{
				final List params = openpagesException.getParameters();
				// A null parameter list leaves the empty array from the start of the method.
				if (params != null)
				{
					args = params.toArray();
				}
			}
		}

		return args;
		
	}
	

	/**
	 * Copies the parameters, then tries to replace the first one with the localized singular label
	 * of the property type whose numeric id it holds. For ["1234", "x"] the result is [label of
	 * type 1234, "x"]. Any failure leaves the copy unchanged: an empty list, a non-numeric first
	 * value or a failed lookup.
	 */
	private static Object[] fixUpInvalidPropertyExceptionParams(final List params,
																 final HttpServletRequest request)
	{
		Object[] args = new Object[params.size()];
		params.toArray(args);
		
		try 
		{
			// Non-String first parameters are turned into text with toString before parsing as a
			// long.
			final String propertyTypeIdStr = (params.get(0) instanceof String ?
											  (String)params.get(0) :
										      params.get(0).toString());
			
			final PropertyTypeId propertyTypeId = new PropertyTypeId(Long.parseLong(propertyTypeIdStr));
			final PropertyType propertyType = HttpContext.getMetadataService(request).getPropertyType(propertyTypeId);
			final String localizedLabel = I18NClient.getPropertyTypeSingularLabel(propertyType, request);
			args[0] = localizedLabel;
		}
		catch (Exception e)
		{
			//Just ignore any problems...
		}
		
		return args;
	}
	
	/**
	 * Tries three sources in order and returns "" when all fail. First, for exists and locked
	 * exceptions, it loads the resource named by the first parameter. Next, for access-denied with
	 * a ResourceSummaryActionForm, it uses the page's primary object or else the form's name.
	 * Last, it falls back to the third exception parameter.
	 */
	protected static String getResourceName(final IOpenpagesException exception,
									        final AbstractActionForm actionForm,
									        final HttpServletRequest request)
	{
		String name = "";

		if (exception instanceof ResourceExistsException ||
			exception instanceof ResourceLockedException) 
		{
			try 
			{
				// Expects the first parameter to be the resource id as a String; a wrong type or
				// an unknown id is swallowed and leaves the name empty.
				String resourceIdStr = (String)exception.getParameters().get(0);
		    	ResourceId resourceId = StringUtil.stringToResourceId(resourceIdStr);		    	
				Resource resource = ResourceClient.getResource(resourceId, request);
				name = StringUtil.removeExtension(resource.getName());
			}
			catch (Exception e)
			{
				//Just ignore any problems...
			}
		}
		
		else if (actionForm != null &&
				 actionForm instanceof ResourceSummaryActionForm &&
				 exception instanceof AccessDeniedException)
		{
		    try
		    {
				PageParameters parameters = PageParameterUtil.get(request);
				// The primary object id comes from the page parameters of the current request, not
				// from the exception.
				ResourceId primaryResourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
				if (isValid(primaryResourceId)) 
				{
					Resource resource = ResourceClient.getResource(primaryResourceId, request);
					name = StringUtil.removeExtension(resource.getName());
				}
		    }
		    catch (Exception e)
		    {
				//Just ignore any problems...
		    }
			
			if (!StringUtil.isGood(name))
			{
				// The form name is used as typed, without removing an extension;
				// determineErrorArguments strips it afterwards.
				name = ((ResourceSummaryActionForm)actionForm).getName();
			}
		}

		if (!StringUtil.isGood(name)) 
		{  
			List parameters = exception.getParameters();
			// Applies to every exception type once the earlier steps found no usable name, and
			// needs a String in the third position.
			if (parameters.size() >= 3)
			{
				name = (String)parameters.get(2); //hope to find resource name in 3rd param of stack
			}
		}
		
		return name;
	}

	
	/**
	 * Converts each Resource through getResourceFull, so a resource without a latest version
	 * yields a ResourceFull with null bundles.
	 */
	@Deprecated
	public static List<ResourceFull> createFullResources(final List<Resource> resources)
	{
		List<ResourceFull> fullResources = new ArrayList<ResourceFull>();
		
		for (Resource resource : resources)
		{
			fullResources.add(getResourceFull(resource));
		}
		
		return fullResources;
	}

	/**
	 * Takes a raw list whose elements must all be ResourceSummary instances; any other element
	 * throws ClassCastException. Order is kept.
	 */
	public static List<ResourceId> getResourceIds(List resources)
	{
		List<ResourceId> resourceIds = new java.util.ArrayList<ResourceId>();
		
		for (int i = 0; i < resources.size(); ++i)
		{
			ResourceId resourceId = ((ResourceSummary)resources.get(i)).getResourceId();
			resourceIds.add(resourceId);
		}
		
		return resourceIds;
	}

    /**
     * Reads the whole file of the summary's own version into memory and decodes it with the
     * platform default charset.
     */
    public static String loadResourceContents(ResourceSummary summary, HttpServletRequest request) throws Exception
    {
		FileLocation fl = HttpContext.getRepositoryService(request).getFileLocation(summary.getResourceId(), summary.getVersionId());
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
		fl.read(bas);
		return bas.toString();
    }
    
    /**
     * Maps a fixed set of attribute names to display text. An unknown name throws
     * IllegalStateException with a localized message, so callers must pass only the names handled
     * here.
     */
    public static final String getResourceDisplayValueForExport( final String attributeName,
			   													 final ResourceSummary resource,
			   													 final ComponentContext context,
			   													 final HttpServletRequest request) throws Exception
	{
		String value = "";
		
		if ("Name".equals(attributeName))
		{
			value = BundlePropertyUtil.determineResourceDisplayName(resource, context, request);
			
			final String objectType = ObjectTypeUtil.getContentType(request, resource.getContentTypeId()).getName();
			// Names of every content type except SOXDocument have their extension removed.
			if (!objectType.equals("SOXDocument")) //removeExtension(s) of non documents
			{
				value = StringUtil.removeExtension(value);
			}
		}
		else if ("Description".equals(attributeName))
		{
			value = resource.getDescription() == null ? "" : resource.getDescription();
		}
		
		else if ("Creation Date".equals(attributeName))
		{
			value = getFormattedDate(resource.getCreationDate(), request);
		}
		else if ("Created By".equals(attributeName))
		{
			value = ActorUtil.getActorDisplayName(resource.getCreator(), request);
		}
		else if ("Last Modification Date".equals(attributeName))
		{
			value = getFormattedDate(resource.getModifiedDate(), request);
			
		}
		else if ("Last Modified By".equals(attributeName))
		{
			value = ActorUtil.getActorDisplayName(resource.getModifiedById(), request);
		}
		
		else if ("Location".equals(attributeName))
		{
			value = getLocation(resource, context, request);
		}
		
		else if ("Comment".equals(attributeName))
		{
			// A comment is read only when the summary is a full Resource with a latest version;
			// summaries of other kinds export an empty comment.
			if (resource.getResourceId() != null)
			{
				Version version = (resource instanceof Resource) ? ((Resource)resource).getLatestVersion() : null;
				if (version != null)
				{
					String comment = version.getComment();
					if (comment != null)
					{
						value = comment;
					}
				}
			}
		}
		else if ("Business Entity Structure".equals(attributeName) || "Primary Association Path".equals(attributeName) ) 
		{
			// Both structure attributes export as empty text here.
			return "";
		}
		else
		{
			final Object[] args = {attributeName};
			final String msg = RequestUtil.getMessage(request, 
					                                  "com.exception.field.definition.not.found", 
					                                  args);
			throw new IllegalStateException(msg);
		}
		
		return value;
	}
        
        /**
         * Emits one header cell for each heading that is a PropertyTypeField whose bundle and
         * property type name are not derived; other fields get no cell. Names pass through
         * ResponseUtils.filter so HTML characters are escaped.
         */
        public static String getHTMLHeadings(ProfileObjectType objectType,
					     MetaDataService metaDataService, 
					     List<ProfileFieldOrder> headings)							
        throws Exception
        {
            StringBuilder sb = new StringBuilder("<tr>");
            
            int headingsLength = headings.size();
            
            for (int k = 0; k < headingsLength; k++) 
            {				
                ProfileFieldOrder fieldOrder = headings.get(k);
                ProfileFieldId fieldId = fieldOrder.getFieldId(); 
                
                IProfileObjectField objectField = objectType.getField(fieldId);
                
                if (objectField instanceof PropertyTypeField) 
                {
                    PropertyTypeField field = (PropertyTypeField)objectField; 
                    PropertyType prop = metaDataService.getPropertyType(field.getPropertyTypeId());

                    String bundleName = field.getBundleName();
                    String propertyTypeName = prop.getName();
                    if(!BundlePropertyUtil.isDerivedField(bundleName,propertyTypeName)){
                        sb.append("<th>").append(ResponseUtils.filter(prop.getName())).append("</th>");
                    }
                }
            }

            sb.append("</tr>");
            
            return sb.toString();
	}
        
        /**
         * Emits one row per resource and one cell per heading, skipping the same fields as
         * getHTMLHeadings so cells line up under their headers. Each resource must have a latest
         * version, because its bundles are read directly.
         */
        public static String getHTMLRows(List<Resource> resources,
                                     ProfileObjectType objectType,
                                     MetaDataService metaDataService, 
                                     List<ProfileFieldOrder> headings,
                                     HttpServletRequest request)
        throws Exception
        {
            int headingsLength = headings.size();
            StringBuilder sb = new StringBuilder();
            
            for (Resource fullResource : resources)
            {
		        List<Bundle>bundles = fullResource.getLatestVersion().getBundles();
                sb.append("<tr>");
                for (int k = 0; k < headingsLength; k++) 
                {			

                    String value = "";

                    ProfileFieldOrder fieldOrder = headings.get(k);
                    ProfileFieldId fieldId = fieldOrder.getFieldId(); 
                    IProfileObjectField objectField = objectType.getField(fieldId);
                    if (!(objectField instanceof PropertyTypeField)) continue;

                    String bundleName = ((PropertyTypeField)objectField).getBundleName();
                    String fieldName = objectField.getName();
                    // The derived test uses the property type's name, as getHTMLHeadings does;
                    // testing the field name instead would shift columns.
                    if (BundlePropertyUtil.isDerivedField(bundleName, metaDataService.getPropertyType(((PropertyTypeField)objectField).getPropertyTypeId()).getName())) continue;


                    // System fields are resolved by field name through
                    // getResourceDisplayValueForExport with a null context, which throws for any
                    // name it does not handle.
                    if(BundlePropertyUtil.isSystemField(metaDataService,
                                                        bundleName,
                                                        fieldName))
                    {            
                        value = getResourceDisplayValueForExport(objectField.getName(), fullResource, null, request);
                    }
                    else if ( objectField instanceof PropertyTypeField ) 
                    {
                        PropertyTypeField field = (PropertyTypeField)objectField;
                        PropertyType prop = metaDataService.getPropertyType(field.getPropertyTypeId());
                        Property property = BundlePropertyUtil.getProperty(field.getBundleName(), 
                                                                           prop.getName(), 
                                                                           bundles, prop, false, request);

                        // A missing property leaves the value empty, but the cell is still written
                        // so the column count holds.
                        if (property != null)
                        {
                            // The formatter is chosen in order: multi-valued, data type 5 through
                            // CurrencyFormat, actor selector, then plain formatting. A
                            // multi-valued property never reaches the later tests.
                            if (property.getPropertyType().getIsMultiValued()) 
                            {				                
                                value = BundlePropertyUtil.formatPropertyValues(property.getPropertyType(), property.getValue(), field, BundlePropertyUtil.EnumValueStyles.I18N_NAME, request);
                            }
                            else if (property.getPropertyType().getDataType() == 5)
                            {
                                value = CurrencyFormat.format( (CurrencyProperty)property, 1, request);
                            }
                            else if (field.getDisplayType() instanceof ActorSelector)
                            {
                                Object propertyValue = property.getValue();
                                if (propertyValue != null)
                                {
                                    // Actor selector values are cast to String and shown as the
                                    // actor's display name; a null value leaves the cell empty.
                                    value = ActorUtil.getActorDisplayName((String)propertyValue, request);
                                }
                            }
                            else
                            {
                                value = BundlePropertyUtil.formatPropertyValue(property.getPropertyType(), property.getValue(), field, BundlePropertyUtil.EnumValueStyles.I18N_NAME, request);
                            }
                        }
                    }
                    sb.append("<td>").append(ResponseUtils.filter(value)).append("</td>");				
                }
                sb.append("</tr>");
            }
            return sb.toString();
        }
    
        /**
         * Obtain default LevelOption settings used when loading ResourceSummary objects,
         * ordered by modification date or by name depending on the registry setting.
         * @param request
         * @return LevelOptions representing default 
         */
       public static LevelOptions getDefaultLevelOptions(HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException
        {
            LevelOptions levelOptions = new LevelOptions();
            MetaDataService metaDataService = HttpContext.getMetadataService(request);
            // Both orderings use the System Fields bundle type, which must exist or
            // BundleTypeNotFoundException is thrown.
            BundleTypeId bundleTypeId = metaDataService.getBundleTypeId("System Fields");
            
            // Determine if we should sort by modification date
            boolean sortByModDate = Registry.getBooleanValue( ResourceUtil.SORT_LIST_VIEW_BY_MOD_DATE_SETTING, false );
            if ( sortByModDate ) 
            {
                // The modification-date ordering passes -1 as the third argument; the name
                // ordering uses the two-argument form.
                levelOptions.addOrderBy( bundleTypeId, "_System_.modifiedDate", -1 );
            }
            else
            {
                levelOptions.addOrderBy( bundleTypeId, "_System_.name" );
            }
            
            return levelOptions;
        }

	public static final String getLocation(ResourceSummary resource, 
								   ComponentContext context, 
								   final HttpServletRequest request) throws Exception
	{
		// Returns the path up to the last occurrence of the name: "/Root/Folder/Doc.txt" with name
		// "Doc.txt" gives "/Root/Folder/". A name absent from the path gives index -1, and
		// substring throws StringIndexOutOfBoundsException.
		String fullPath = resource.getFullPath();
		String folderPath = fullPath.substring(0, fullPath.lastIndexOf(resource.getName()));
		return folderPath;
	}

	private static final String getFormattedDate(final Date date, final HttpServletRequest request)
	throws Exception
	{
		// A null date exports as empty text instead of failing inside I18NClient.
		if (date == null) return "";
    	String formattedDate = I18NClient.format(date,
    											 I18NClient.STYLE_MEDIUM,
    										 	 I18NClient.STYLE_FULL,
    										 	 request);
		
		return formattedDate;
	}	
	
	/**
	 * Uses one page parameter for both slots of PageParameters. The tree link parameters are added
	 * last, so they override any page parameters with the same key.
	 */
	public static String getViewObjectUrl(final ResourceSummary resource, final HttpServletRequest request) throws OpenpagesException
	{
		final PageParameter pageParameter = PageParameterUtil.assembleParameter(resource, request);
		final PageParameters pageParameters = new PageParameters(pageParameter, pageParameter);
		final Map<String, String> linkParameters = PageParameterUtil.createMap(pageParameters);
		
		final String contentTypeName = ObjectTypeUtil.getContentType(request, resource.getContentTypeId()).getName();
		
		linkParameters.putAll(TreeContextUtil.getLinkParameters(resource, contentTypeName, request));
		return mapToViewObjectUrl(linkParameters);
	}

	/**
	 * Builds a real link for the root folder and then swaps known values for placeholders. The
	 * root folder's content type id is overwritten with 9999 before the tree parameters are built.
	 * Here the page parameters are added after the tree parameters, so on shared keys they win,
	 * the reverse of getViewObjectUrl.
	 */
	public static String getViewObjectUrlTemplate(final HttpServletRequest request) throws OpenpagesException {
		ResourceSummary resource = ResourceClient.getRootFolder(request);
		final String contentTypeName = "{typeName}";
		final long contentTypeId = 9999L;
		final long objectId = resource.getObjectId().getId();
		resource.setContentTypeId(new ContentTypeId(contentTypeId));
		
		final Map<String, String> linkParameters = TreeContextUtil.getLinkParameters(resource, contentTypeName, request);
		final PageParameter pageParameter = new PageParameter(objectId, contentTypeId, contentTypeName);
		final PageParameters pageParameters = new PageParameters(pageParameter, pageParameter);
		linkParameters.putAll(PageParameterUtil.createMap(pageParameters));		
		
		String url = mapToViewObjectUrl(linkParameters);

		
		// The lookahead keeps longer numbers intact: "=9999&" becomes "={typeId}&", but "=99991"
		// is left alone. The root's id is replaced the same way, so any other value equal to it
		// becomes {id} as well.
		url = url.replaceAll("=" + contentTypeId + "(?!\\d)","={typeId}");
		url = url.replaceAll("=" + objectId + "(?!\\d)","={id}");
		
		// The dots match any character, so a substring such as "node.3.{typeName}.2" becomes
		// "node.3.{typeName}.{level}".
		url = url.replaceAll("(node.[0-9]+.[{]typeName}.)[0-9]+", "$1{level}");
		
		return url;
	}

	/**
	 * Joins entries as given in map iteration order, so {a=1, b=2} gives "view.object.do?a=1&b=2".
	 * Dropping the last character removes the trailing "&"; with an empty map it removes the "?",
	 * giving "view.object.do".
	 */
	private static String mapToViewObjectUrl(final Map<String, String> linkParameters) 
	{
		String url = "view.object.do?";
		for (Map.Entry<String, String> entry : linkParameters.entrySet()) 
		{
			url += entry.getKey() + "=" +
					  entry.getValue() + "&";
		}
		url = url.substring(0, url.length()-1);
		return url;
	}

        /**
         * @return Orphan status for the specified resource
         */
	public static String getOrphanStatus(final ResourceSummary resource, 
    		                             final boolean checkIndirect, 
    		                             final HttpServletRequest request) throws Exception
	{
            String retValue = null;
            
            final int value;
            if ( !resource.getIsFolder() )
            {
                RepositoryService repSvc = HttpContext.getOpenpagesSession( request ).getRepositoryService();
                LabelId reportingPeriod = ResourceClient.getReportingPeriodSelection( request );
     	        value = repSvc.getIsOrphan (resource.getResourceId(), checkIndirect, reportingPeriod);
            }
            else 
            {
                // Folders are never reported as orphans
                value = 0;
            }
           
            switch (value) 
            {
                case 1:
                    I18NApplicationString directStr = I18NClient.getApplicationString("com.label.orphan.direct",request);
                    retValue = (directStr == null) ? "com.label.orphan.direct" : directStr.getTranslatedString();

                    break;
                case 2:
                    I18NApplicationString indirectStr = I18NClient.getApplicationString("com.label.orphan.indirect",request);
                    retValue = (indirectStr == null) ? "com.label.orphan.indirect" : indirectStr.getTranslatedString();
                    break;
                default:
                    retValue = "";  
                    break;
            }
            
            return retValue;
	}
    
    /**
	 * Return the primary association structure of the specified object, filtered to either
	 * business entities or non business entities.
	 */
	public static List<Resource> getAssociationStructureValues(ResourceSummary resource, boolean isBusinessEntity, LabelId labelId,  
			                                                HttpServletRequest request) throws Exception
	{
            List<Resource> rtnList = new ArrayList<Resource>();
            if ( resource != null && resource.getResourceId() != null )
            {
                String key = resource.getResourceId().toString() + PRIMARY_ASSOCIATION_LIST_KEY;
                List<Resource> primaryAssociationList = (List<Resource>)request.getAttribute(key);
                if ( primaryAssociationList == null )
                {
                    // Load the primary parent hierarchy once and cache it on the request
                    primaryAssociationList = ObjectSW.getPrimaryParentHierarchy(resource.getResourceId(), labelId, false, 
                                                                                HttpContext.getOpenpagesSession( request ));
                    // A null hierarchy stored here does not count as cached, since the servlet API
                    // treats setAttribute with null as a removal, so the next call loads it again.
                    request.setAttribute(key, primaryAssociationList);
                }
                
                // If no list is found return empty 
                if ( primaryAssociationList == null )
                {
                    return rtnList;
                }
                // Filter the results to be displayed
                for ( Resource assocResource : primaryAssociationList )
                {
                    // Filter based on having the proper content type 
                    String objectTypeName = MetadataCache.getContentType( assocResource.getContentTypeId() ).getName();
                    
                    if ( isBusinessEntity && "SOXBusEntity".equalsIgnoreCase(objectTypeName) )
                    {
                        rtnList.add( assocResource );
                    }
                    else if (!isBusinessEntity && !"SOXBusEntity".equalsIgnoreCase(objectTypeName)) 
                    {
                        rtnList.add( assocResource );
                    }
                }
            }
            
            return rtnList;
    }
    
    /**
     * Builds a link template for file attachments with "&amp;" separators, for use inside HTML.
     * Fixed ids 9999 and 8888 are written into the parameters and then replaced with the {typeId}
     * and {id} placeholders.
     */
    public static String getViewFileAttachmentUrlTemplate(final HttpServletRequest request) 
    {
		final String contentTypeName = "{typeName}";
		final long contentTypeId = 9999L;
		final long objectId = 8888L;
		
		
		final PageParameter pageParameter = new PageParameter(objectId, contentTypeId, contentTypeName);
		final PageParameters pageParameters = new PageParameters(pageParameter, pageParameter);
		final Map<String, String> linkParameters = PageParameterUtil.createMap(pageParameters);
		
		String url = "view.file.post.do?submitAction=link&amp;";
		for (Map.Entry<String, String> entry : linkParameters.entrySet()) 
		{
			url += entry.getKey() + "=" +
					  entry.getValue() + "&amp;";
		}
		
		// Drops the trailing "&amp;", which is 5 characters. With an empty map this cuts the
		// "&amp;" from the prefix, giving "view.file.post.do?submitAction=link".
		url = url.substring(0, url.length()-5);
		
		// The lookahead leaves longer numbers alone: "=8888&amp;" becomes "={id}&amp;", while
		// "=88881" is untouched.
		url = url.replaceAll("=" + contentTypeId + "(?!\\d)","={typeId}");
		url = url.replaceAll("=" + objectId + "(?!\\d)","={id}");
		
		return url;
    }
}
