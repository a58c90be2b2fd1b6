package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.util.DumpConfig;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Properties;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Extends SAX's DefaultHandler, so an instance can be handed to a SAX parser as its callback.
 * writeDTD produces the internal DTD that heads each written configuration file.
 */
public class ConfigurationManager extends DefaultHandler 
{
	/**
	 * Only passed along to printException when writing the DTD fails. It starts as an empty
	 * string, not null.
	 */
	private String mode 											= ""; 
	/**
	 * Static, so it is shared by all instances and must be filled before writeDTD runs. Only
	 * containsKey is used here, with object names taken from dumpConfig.
	 */
	private static Properties handlerMappings	= null;																							// object manager handlers for each object
	/**
	 * Static and shared. Its getAllObjects list decides which handler elements enter the DTD, and
	 * in what order.
	 */
	private static DumpConfig dumpConfig 			= null;																							// config file containing dump handlers for each object
	
	/**
	 * Reassigned by loadHandlerInstance for each mapped key. After writeDTD it refers to the
	 * handler of the last mapped object in the dump list.
	 */
	private IObjectManagerHandler currentHandler 	= null;																							// handler for the currently processed object 	
	
	
	/******************************************************************************************************************
	* Function Name:	writeDTD
	* Description:		Builds the internal DTD of the configuration file and writes it to the given output.
	******************************************************************************************************************/
	private void writeDTD(OutputStreamWriter xmlOutput)
	{
		// Builds the whole internal subset in memory and writes it with one call, so a failure
		// while building leaves xmlOutput untouched. dumpConfig and handlerMappings must be set
		// before this runs. If either is null, the resulting NullPointerException is caught below
		// and nothing is written.
		String dtdContents 			= null;
		
		try
		{
			// Three buffers are used because the root content model is only complete after the
			// handler loop, while the header must precede it. They are joined in header, root,
			// contents order at the end.
			StringBuffer sbDTDHeader	= new StringBuffer();
			StringBuffer sbDTDRoot		= new StringBuffer();
			StringBuffer sbDTDContents	= new StringBuffer();
			
			// 1. Root declaration
			sbDTDHeader.append("<!DOCTYPE openpagesConfiguration [\r\n");
			
			// The DOCTYPE above opens the internal subset with "[", which stays open until the
			// "]>" appended at the end. The name after DOCTYPE must match the root element of
			// every file this DTD heads.
			sbDTDHeader.append("\r\n");
							
			// 2. Internal Subset DTD Definitions
			sbDTDRoot.append("<!ELEMENT openpagesConfiguration (systemInformation | ");

			// Attributes
			sbDTDContents.append("<!ATTLIST openpagesConfiguration xmlFormatVersion CDATA #REQUIRED>\r\n");
			// Only xmlFormatVersion is declared on the root. It is #REQUIRED, so a validating
			// parser rejects a file whose root element lacks it.
			sbDTDContents.append("\r\n");
			
			// Contains String based collection of all possible objects
			List dumpObjectList 	= dumpConfig.getAllObjects();
			// Each key should appear only once in the dump list and must not name an element
			// declared in the fixed part below, because XML allows one element type declaration
			// per name. A repeated key appends its declarations twice. With an empty list, the
			// root group goes straight from systemInformation to modules.
			for(int i=0; i<dumpObjectList.size(); i++)
			{
				// The list is raw. A non-String entry throws ClassCastException, which the catch
				// below reports.
				String objectKey 	= (String) dumpObjectList.get(i);
				
				// Objects in the dump config that have no handler mapping are skipped silently.
				// They get neither a root entry nor declarations, so such elements stay undeclared
				// in this DTD.
				if(handlerMappings.containsKey(objectKey) == true)
				{
					// The two calls below read currentHandler right after this, so
					// loadHandlerInstance has to leave it set to the handler for objectKey.
					// Otherwise they would use the previous object's handler, or the field's
					// initial null on the first pass.
					loadHandlerInstance(objectKey);
					
					// The root content model is built as "systemInformation | a | b | ...
					// exchangeRates)*>", so every piece appended here must end with " | ". The
					// fixed list below supplies the last name and the closing ")*>". Because the
					// group is a repeated choice, root children may appear in any order and any
					// number of times.
					sbDTDRoot.append(currentHandler.getDTDElement() + " | ");
					
					// Handler declarations land ahead of the fixed ones, in dump list order. XML
					// allows an element to be referenced before it is declared, so their position
					// in the subset does not affect validity.
					sbDTDContents.append(currentHandler.getDTD() + "\r\n");
				}
			}
			
			// Every name listed here must have an ELEMENT declaration further down. A new
			// top-level section needs its name added before "exchangeRates)*>" and its
			// declarations added to sbDTDContents.
			sbDTDRoot.append("modules | bundleTypes | fileUploadContentTypes | jspBasedContentTypes | ");
			sbDTDRoot.append("contentTypeRelationshipSets | actorGroupMemberships | actorObjectProfileAssociationSets | ");
			sbDTDRoot.append("nonFormBasedResources | formBasedContentTypes | formBasedResources | ");
			sbDTDRoot.append("channels | resourceSets | ruleSets | ruleSetExecuteSessions | registry | ");
			sbDTDRoot.append("objectProfiles | locales | applicationStringKeyCategories | applicationStringKeys | ");
			sbDTDRoot.append("applicationStrings | errorStrings | objectStrings | moveResources | deleteResources | ");
			sbDTDRoot.append("deleteAssociatedResources | renameResources | unlockAssociatedResources | ");
			sbDTDRoot.append("systemAdminMode | jobTypes | baseCurrency | currencies | exchangeRates)*>\r\n");
												
			// systemAdminMode is an optional attribute here and also a top-level element declared
			// further down. The two declarations are independent of each other.
			sbDTDContents.append("<!ELEMENT systemInformation EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation retrievalDate CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation openpages CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation operatingSystem CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation javaRuntimeEnvironment CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation database CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation databaseDriver CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST systemInformation systemAdminMode CDATA #IMPLIED>\r\n");
				
			// Modules
			sbDTDContents.append("\r\n");
			// A wrapper declared as (x)* may be empty. An EMPTY element may carry attributes but
			// no children or text.
			sbDTDContents.append("<!ELEMENT modules (module)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT module EMPTY>\r\n");
			// Adding a #REQUIRED attribute to any element makes existing files that lack it
			// invalid under a validating parser. #IMPLIED attributes may be left out.
			sbDTDContents.append("<!ATTLIST module name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST module description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST module version CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST module enabled CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST module lastModifiedOn CDATA #IMPLIED>\r\n");
			
			// BundleTypes
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT bundleTypes (bundleType)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT bundleType (propertyType)*>\r\n");
			sbDTDContents.append("<!ATTLIST bundleType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST bundleType description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST bundleType type CDATA #REQUIRED>\r\n");			
			sbDTDContents.append("<!ATTLIST bundleType suppliedByVendor CDATA #IMPLIED>\r\n");
			
			// Property Types sub-collections
			sbDTDContents.append("\r\n");
			// Both children are optional. When both are present, enumType must come before
			// computationHandler.
			sbDTDContents.append("<!ELEMENT propertyType (enumType?, computationHandler?)>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType dataType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType minValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType maxValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType defaultValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType required CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType encrypted CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType currencyCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType isDimension CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType isFact CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType multiValued CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType searchEnabled CDATA #REQUIRED>\r\n");			
			sbDTDContents.append("<!ATTLIST propertyType lookupTable CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType lookupColumn CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType includeConversion CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType suppliedByVendor CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST propertyType dataLength CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT enumType (enumValue)*>\r\n");
			sbDTDContents.append("<!ATTLIST enumType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumType description CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT enumValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue displayOrder CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue hidden CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue score CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue isCommentRequired CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue isAttachmentRequired CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValue description CDATA #IMPLIED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT computationHandler (computationHandlerAttribute)*>\r\n");
			sbDTDContents.append("<!ATTLIST computationHandler name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT computationHandlerAttribute EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST computationHandlerAttribute name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST computationHandlerAttribute value CDATA #REQUIRED>\r\n");
						
			// Content Types		
			sbDTDContents.append("\r\n");
			// contentType is declared once and shared by fileUploadContentTypes,
			// jspBasedContentTypes and formBasedContentTypes, so changing it changes all three.
			sbDTDContents.append("<!ELEMENT fileUploadContentTypes (contentType)*>\r\n");
			sbDTDContents.append("\r\n");
			// A comma list is a sequence: all bundleTypeAssignment children must come before any
			// fileTypeAssignment.
			sbDTDContents.append("<!ELEMENT contentType (bundleTypeAssignment*, fileTypeAssignment*)>\r\n");
			sbDTDContents.append("<!ATTLIST contentType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType rootFolder CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType category CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType multiVersionable CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType searchEnabled CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType jspPath CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType schema CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType emptyDoc CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentType suppliedByVendor CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT bundleTypeAssignment EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST bundleTypeAssignment name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT fileTypeAssignment EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST fileTypeAssignment name CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspBasedContentTypes (contentType)*>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT contentTypeRelationshipSets (contentTypeRelationshipSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT contentTypeRelationshipSet (contentTypeRelationship*)>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationshipSet name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationshipSet inheritsFrom CDATA #REQUIRED>\r\n");
				
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ELEMENT contentTypeRelationship EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship parent CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship child CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship type CDATA #REQUIRED>\r\n");			
			sbDTDContents.append("<!ATTLIST contentTypeRelationship enabled CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship minParents CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship maxParents CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship minChildren CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST contentTypeRelationship maxChildren CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ELEMENT actorGroupMemberships (actorGroupMembership)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT actorGroupMembership (group)*>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ATTLIST actorGroupMembership name CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST actorGroupMembership explicitGroupListing CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT group EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST group name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT actorObjectProfileAssociationSets (actorObjectProfileAssociationSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT actorObjectProfileAssociationSet (actorObjectProfileAssociation)*>\r\n");
			
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ATTLIST actorObjectProfileAssociationSet name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST actorObjectProfileAssociationSet explicitListing CDATA #IMPLIED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT actorObjectProfileAssociation EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST actorObjectProfileAssociation name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST actorObjectProfileAssociation preferred CDATA #IMPLIED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT nonFormBasedResources (resource)*>\r\n");
			sbDTDContents.append("\r\n");
			// resource is shared by nonFormBasedResources and formBasedResources. Its acl children
			// must all precede its bundle children.
			sbDTDContents.append("<!ELEMENT resource (acl*, bundle*)>\r\n");
			sbDTDContents.append("<!ATTLIST resource name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource shortName CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource parentFolder CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource referenceKey CDATA #IMPLIED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource description CDATA #IMPLIED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource resourceType CDATA #REQUIRED>\r\n");			
			sbDTDContents.append("<!ATTLIST resource subResourceType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource storageServer CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource contentLength CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource contentLocation CDATA #IMPLIED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource multiVersionable CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource contentLanguage CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource fileType CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource contentType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resource sourceResource CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource creator CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource creationDate CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource checkedOut CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource checkedOutBy CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource checkedOutDate CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource modifiedBy CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource modificationDate CDATA #REQUIRED>\r\n");				
			sbDTDContents.append("<!ATTLIST resource visibilityType CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource inheritAcls CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST resource explicitAclListing CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			// acl is also used under channelFolder, so its attributes apply in both places.
			sbDTDContents.append("<!ELEMENT acl EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST acl name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST acl canRead CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST acl canWrite CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST acl canDelete CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST acl canManage CDATA #REQUIRED>\r\n");	
			sbDTDContents.append("<!ATTLIST acl canAssociate CDATA #IMPLIED>\r\n");		
				
			sbDTDContents.append("\r\n");
			// bundle is also the child of propertyUpdateRule.
			sbDTDContents.append("<!ELEMENT bundle (property)*>\r\n");
			sbDTDContents.append("<!ATTLIST bundle name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// enumType is declared once for both propertyType and property, and propertyValue is
			// also the child of criterion. The order is fixed: values first, then nested
			// properties, then at most one enumType.
			sbDTDContents.append("<!ELEMENT property (propertyValue*,nestedProperty*,enumType?)>\r\n");
			sbDTDContents.append("<!ATTLIST property name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST property value CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST property useDefaultValue CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");						
			sbDTDContents.append("<!ELEMENT propertyValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST propertyValue name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");						
			sbDTDContents.append("<!ELEMENT nestedProperty (nestedPropertyValue*)>\r\n");
			sbDTDContents.append("<!ATTLIST nestedProperty name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT nestedPropertyValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST nestedPropertyValue name CDATA #REQUIRED>\r\n");
					
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT formBasedContentTypes (contentType)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT formBasedResources (resource)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT channels (channel)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT channel (channelDestination*, channelFolder*)>\r\n");
			sbDTDContents.append("<!ATTLIST channel name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channel description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channel type CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT channelDestination EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination ftpPath CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination userName CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination password CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelDestination url CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// Children must come in this order: acl entries, then page templates, then pages.
			sbDTDContents.append("<!ELEMENT channelFolder (acl*, pageTemplate*, page*)>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder shortName CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder parentFolder CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder storageServer CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder creator CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder creationDate CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder modifiedBy CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder modificationDate CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder inheritAcls CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST channelFolder explicitAclListing CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT pageTemplate (jspParameterType)*>\r\n");
			sbDTDContents.append("<!ATTLIST pageTemplate name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST pageTemplate description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST pageTemplate outputFileExtension CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST pageTemplate jspResource CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// Each detail element is optional, but any that appear must follow the listed order
			// and occur at most once. The DTD does not tie the detail element to the dataType
			// attribute.
			sbDTDContents.append("<!ELEMENT jspParameterType (jspBooleanParameterTypeDetail?, jspDateParameterTypeDetail?, jspDecimalParameterTypeDetail?, jspEnumeratedStringParameterTypeDetail?, jspIntegerParameterTypeDetail?, jspMultipleFilesParameterTypeDetail?, jspSimpleStringParameterTypeDetail?, jspSingleFileParameterTypeDetail?, jspTimeParameterTypeDetail?)>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType inputFieldLabel CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType inputFieldTooltip CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType dataType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType defaultValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType hidden CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType required CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType interactive CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterType overwrite CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspBooleanParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspBooleanParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspBooleanParameterTypeDetail trueString CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspBooleanParameterTypeDetail falseString CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspDateParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspDateParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDateParameterTypeDetail minYear CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDateParameterTypeDetail maxYear CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDateParameterTypeDetail formatString CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspDecimalParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspDecimalParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDecimalParameterTypeDetail unitsLabel CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDecimalParameterTypeDetail minValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspDecimalParameterTypeDetail maxValue CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspEnumeratedStringParameterTypeDetail (jspEnumeratedStringParameterTypeDetailValue)*>\r\n");
			sbDTDContents.append("<!ATTLIST jspEnumeratedStringParameterTypeDetail name CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspEnumeratedStringParameterTypeDetailValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspEnumeratedStringParameterTypeDetailValue name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ELEMENT jspIntegerParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspIntegerParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspIntegerParameterTypeDetail unitsLabel CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspIntegerParameterTypeDetail minValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspIntegerParameterTypeDetail maxValue CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspMultipleFilesParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail contentTypeList CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail fileTypeList CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail initialFolder CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspMultipleFilesParameterTypeDetail navigationAllowed CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspSimpleStringParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspSimpleStringParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSimpleStringParameterTypeDetail fieldLength CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspSingleFileParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail contentTypeList CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail fileTypeList CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail initialFolder CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspSingleFileParameterTypeDetail navigationAllowed CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspTimeParameterTypeDetail EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspTimeParameterTypeDetail name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspTimeParameterTypeDetail earliestTime CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspTimeParameterTypeDetail latestTime CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// A page names its template through the pageTemplate attribute, not by nesting inside
			// it.
			sbDTDContents.append("<!ELEMENT page (jspParameterBinding)*>\r\n");
			sbDTDContents.append("<!ATTLIST page name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST page description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST page pageTemplate CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jspParameterBinding EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterBinding name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterBinding value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jspParameterBinding overwrite CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT resourceSets (resourceSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT resourceSet (resourceNode)*>\r\n");
			sbDTDContents.append("<!ATTLIST resourceSet name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resourceSet description CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT resourceNode (resourceNodeChild)*>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNode name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNode referenceKey CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT resourceNodeChild EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNodeChild name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNodeChild primary CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST resourceNodeChild referenceKey CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT ruleSets (ruleSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT ruleSet (rule)*>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet type CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet creator CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet creationDate CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSet defunct CDATA #IMPLIED>\r\n");
						
			sbDTDContents.append("\r\n");
			// A rule may carry any subset of these children, each at most once and in this order.
			sbDTDContents.append("<!ELEMENT rule (objectDeleteRule?, objectDisassociateRule?, propertyUpdateRule?, criteria?)>\r\n");
			sbDTDContents.append("<!ATTLIST rule name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST rule description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST rule type CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT criteria (criterion)*>\r\n");
			sbDTDContents.append("<!ATTLIST criteria logicalOperator CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			// Reuses the propertyValue element declared for property.
			sbDTDContents.append("<!ELEMENT criterion (propertyValue)*>\r\n");
			sbDTDContents.append("<!ATTLIST criterion bundle CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST criterion property CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST criterion operator CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectDeleteRule EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST objectDeleteRule contentType CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectDisassociateRule EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST objectDisassociateRule parentContentType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectDisassociateRule childContentType CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT propertyUpdateRule (bundle)*>\r\n");
			sbDTDContents.append("<!ATTLIST propertyUpdateRule contentType CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT ruleSetExecuteSessions (ruleSetExecuteSession)*>\r\n");
			sbDTDContents.append("\r\n");
			// All sourceResource children come before any logEntry children.
			sbDTDContents.append("<!ELEMENT ruleSetExecuteSession (sourceResource*, logEntry*)>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession description CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession ruleSet CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession checkAcls CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession ignoreLocks CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession continueOnError CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession loggingLevel CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession creator CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession creationDate CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession startTime CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession endTime CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession elapsedTime CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST ruleSetExecuteSession status CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT logEntry EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST logEntry timestamp CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST logEntry type CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST logEntry message CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT registry (registryEntry)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT registryEntry EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry hidden CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry encrypted CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry protected CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST registryEntry value CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectProfiles (objectProfile)*>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfiles explicitListing CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectProfile (includedObjectType)*>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile defaultSelection CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile fallback CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST objectProfile enabled CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			// Children must come in this order: overview, filteredListView, homePageView, then any
			// number of field groups.
			sbDTDContents.append("<!ELEMENT includedObjectType (overview?, filteredListView?, homePageView?, includedFieldGroup*)>\r\n"); 
			sbDTDContents.append("<!ATTLIST includedObjectType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST includedObjectType displayOrder CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT overview (objectTypeReference)*>\r\n");
			sbDTDContents.append("<!ATTLIST overview showDescription CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT objectTypeReference EMPTY>\r\n"); 
			sbDTDContents.append("<!ATTLIST objectTypeReference name CDATA #REQUIRED>\r\n");
					
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT filteredListView (associatedQueryDefinition)*>\r\n");
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT homePageView (associatedQueryDefinition)*>\r\n");

			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT associatedQueryDefinition EMPTY>\r\n"); 
			sbDTDContents.append("<!ATTLIST associatedQueryDefinition name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n"); 
			sbDTDContents.append("<!ELEMENT includedFieldGroup (includedField)*>\r\n"); 
			sbDTDContents.append("<!ATTLIST includedFieldGroup name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");					
			sbDTDContents.append("<!ELEMENT includedField (displayType?, view*)>\r\n");
			sbDTDContents.append("<!ATTLIST includedField name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST includedField readOnly CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST includedField required CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT displayType (displayTypeProperty)*>\r\n");
			sbDTDContents.append("<!ATTLIST displayType name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT displayTypeProperty (displayTypePropertyValue)*>\r\n");
			sbDTDContents.append("<!ATTLIST displayTypeProperty name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT displayTypePropertyValue EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST displayTypePropertyValue name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST displayTypePropertyValue fullPath CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT view EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST view name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST view displayOrder CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT locales (locale)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT locale EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST locale name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST locale enabled CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale isoLanguageCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale isoTerritoryCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale nlsLanguage CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale nlsTerritory CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale nlsSort CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST locale lastModifiedOn CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST locale lastModifiedBy CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationStringKeyCategories (applicationStringKeyCategory)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationStringKeyCategory EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKeyCategory name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKeyCategory description CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationStringKeys (applicationStringKey)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationStringKey EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey description CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey enabled CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey category CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationStringKey overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// applicationStrings, errorStrings and objectStrings all share the single
			// localeStrings declaration below.
			sbDTDContents.append("<!ELEMENT applicationStrings (localeStrings)*>\r\n"); 
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT errorStrings (localeStrings)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectStrings (localeStrings)*>\r\n");
			
			sbDTDContents.append("\r\n");
			// A repeated choice, so string entries of all kinds may be mixed in any order inside
			// one localeStrings.
			sbDTDContents.append("<!ELEMENT localeStrings (applicationString | errorString | objectTypeString | ");
			sbDTDContents.append("fieldString | enumValueString | viewString | sectionString)*>\r\n");
			sbDTDContents.append("<!ATTLIST localeStrings name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT applicationString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString category CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST applicationString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT errorString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST errorString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST errorString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST errorString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST errorString overriddenByUser CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT objectTypeString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString singularValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString pluralValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST objectTypeString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT fieldString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString fieldGroup CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString singularValue CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString pluralValue CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString guidance CDATA #IMPLIED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST fieldString overriddenByUser CDATA #REQUIRED>\r\n");
						
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT enumValueString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString field CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString fieldGroup CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST enumValueString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT viewString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST viewString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString objectType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString profile CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST viewString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT sectionString EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString objectView CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString objectType CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString objectContext CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString profile CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString value CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString suppliedByVendor CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sectionString overriddenByUser CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT moveResources (targetFolder)*>\r\n");
			sbDTDContents.append("\r\n");			
			// sourceResource is declared once and used by targetFolder, deleteResources,
			// sourceResourceSet and ruleSetExecuteSession.
			sbDTDContents.append("<!ELEMENT targetFolder (sourceResource)*>\r\n");
			sbDTDContents.append("<!ATTLIST targetFolder name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT sourceResource EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST sourceResource name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST sourceResource recursive CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			// deleteAssociatedResources and unlockAssociatedResources both reuse
			// sourceResourceSet, declared below.
			sbDTDContents.append("<!ELEMENT deleteResources (sourceResource)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT deleteAssociatedResources (sourceResourceSet)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT renameResources (renameResource)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT renameResource EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST renameResource oldFullName CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST renameResource newShortName CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT unlockAssociatedResources (sourceResourceSet)*>\r\n");
			sbDTDContents.append("\r\n");
			// All includeContentType children must precede any sourceResource children.
			sbDTDContents.append("<!ELEMENT sourceResourceSet (includeContentType*, sourceResource*)>\r\n");
			sbDTDContents.append("<!ATTLIST sourceResourceSet name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT includeContentType EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST includeContentType name CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			// Declared EMPTY, so the mode is carried only in the required enabled attribute.
			sbDTDContents.append("<!ELEMENT systemAdminMode EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST systemAdminMode enabled CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jobTypes (jobType)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT jobType EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST jobType name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST jobType bundleTypeName CDATA #REQUIRED>\r\n");
			
			sbDTDContents.append("\r\n");			
			sbDTDContents.append("<!ELEMENT baseCurrency EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST baseCurrency isoCode CDATA #REQUIRED>\r\n");

			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT currencies (currency)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT currency EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST currency isoCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST currency enabled CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT exchangeRates (exchangeRate)*>\r\n");
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT exchangeRate EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST exchangeRate isoCode CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST exchangeRate startDate CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST exchangeRate rate CDATA #IMPLIED>\r\n");
			
			sbDTDContents.append("\r\n");
			sbDTDContents.append("<!ELEMENT uploadFile EMPTY>\r\n");
			sbDTDContents.append("<!ATTLIST uploadFile name CDATA #REQUIRED>\r\n");
			sbDTDContents.append("<!ATTLIST uploadFile dataType CDATA #REQUIRED>\r\n");
						
			// Close definition
			sbDTDContents.append("\r\n");
			// Closes the internal subset opened in the header. The trailing blank line separates
			// the DOCTYPE from whatever follows in xmlOutput.
			sbDTDContents.append("]>\r\n\r\n");			
								
			// Assemble DTD
			StringBuffer sbDTD	= new StringBuffer();
			
			// The order is fixed. The header opens the DOCTYPE and its "[" subset, the root
			// element declaration follows inside it, and the contents end with the closing "]>".
			sbDTD.append(sbDTDHeader);
			sbDTD.append(sbDTDRoot);
			sbDTD.append(sbDTDContents);
			
			dtdContents			= sbDTD.toString();
						
			if(dtdContents != null)
			{
				// This is the only write. An IOException here may leave part of the DTD already in
				// the output.
				xmlOutput.write(dtdContents);		
			}
		}
		catch(Exception e)
		{			
			// Every failure ends here: null configuration, a handler error, a non-String key or a
			// write error. It is reported through printException with an empty message and the
			// current mode. The method then returns normally, so the caller cannot tell that the
			// DTD is missing or incomplete.
			printException("", e, mode);			
		}	
	}	
}
