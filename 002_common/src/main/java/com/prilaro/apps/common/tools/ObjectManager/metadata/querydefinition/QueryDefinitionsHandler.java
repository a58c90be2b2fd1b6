package com.prilaro.apps.common.tools.ObjectManager.metadata.querydefinition;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * This class is responsible for exporting and importing all existing query definitions to and from an XML file.
 *
 */
public class QueryDefinitionsHandler extends AbstractObjectManagerHandler {
   
   /**
    * Set from the root element's explicitListing attribute. Only when it is true does save delete
    * anything.
    */
   private boolean explicitListing = false;
   /**
    * Holds the public query definitions that existed before import, keyed by id. Whatever remains
    * here when save runs is deleted.
    */
   private Map<QueryDefinitionId, String> ids = new HashMap<QueryDefinitionId, String>();
   
   /**
    * Initializes a QueryDefinitionsHandler.
    * 
    * @param session a {@link com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession ObjectManagerSession}
    * @param documentLocator a {@link org.xml.sax.Locator Locator}
    */
   public QueryDefinitionsHandler(ObjectManagerSession session,
      Locator documentLocator) {
      // Call the base class constructor.
      super(session, documentLocator,
         1);
   }

   
   /**
    * Gets the unique XML Id 
    * 
    * @return the unique XML Id
    */
   @Override
   public String getId() {
      // Also the key under which toXML reads the processed counts.
      return "queryDefinitions";
   }
   
   /**
    * The name of DTD element 
    * 
    * @return the DTD Element
    */
   @Override
   public String getDTDElement() {
       return  QueryDefinitionUtil.XML_QUERYDEFINITIONS;
   }
   
   /**
    * Gets the String representation of the DTD for this BOM Handler.
    * 
    * @return a {@link java.lang.String String}
    */
   @Override
   public String getDTD() {
      StringBuffer sbDTDContents = new StringBuffer();
      sbDTDContents.append( "<!ELEMENT queryDefinitions (queryDefinition)*>\r\n");
      sbDTDContents.append("<!ATTLIST queryDefinitions explicitListing CDATA #IMPLIED>\r\n");
      sbDTDContents.append( "\r\n");
      // The nested queryDefinition declarations come from the child handler and are appended after
      // this element's own.
      QueryDefinitionHandler handler = new QueryDefinitionHandler(session, documentLocator);
      sbDTDContents.append(handler.getDTD());
      return sbDTDContents.toString();
   }


   /**
    * Called When the parser reads an element from an XML document.
    * 
    * @param namespaceURI the namespace Uri
    * @param localName the local name of the current element
    * @param qName the fully-qualified name of the current element (includes namespace if specified)
    * @param attrList
    */
   @Override
   protected void readXML(String namespaceURI, String localName, String qName,
      Attributes attrList) {
      // In validate mode nothing is listed and explicitListing stays false, so save deletes
      // nothing.
      if (isValidateMode())
         queryDefinitionsValidation(qName,  attrList );
      else {
         // Only "true", ignoring case, turns on explicit listing. A missing or different value
         // leaves it off.
         explicitListing = Boolean.valueOf(getValue(attrList, QueryDefinitionUtil.EXPLICIT)).booleanValue();
         if(explicitListing) {
            // Collect the public query definitions; those not imported are deleted on save.
            QueryDefinitionListOptions options = new QueryDefinitionListOptions();
            options.setVisibility(8);
            try {
               List<QueryDefinition> qDefs = getSearchService().getQueryDefinitions(options);
               for(QueryDefinition qDef : qDefs)
                  ids.put(qDef.getQueryDefinitionId(), qDef.getName());
            } catch (Exception e) {
               // A failed listing is only printed, and the import goes on. ids then holds only
               // what was added before the failure, so fewer definitions are deleted.
               printException("", e);
            }
         }
      }
   }


   /**
    * Called when the parser needs to write the XML document. Writes the XML for this Handler.
    * 
    * @param xmlOutput the {@link java.io.Writer Writer} used to write the XML
    * @throws Throwable Throwable
    */
   @Override
   protected void toXML(Writer xmlOutput) throws Throwable {
      System.out.println("\nDumping Query Definitions ...");
      QueryDefinitionListOptions options = new QueryDefinitionListOptions();
      options.setVisibility(8);
      List<QueryDefinition> qDefs = getSearchService().getQueryDefinitions(options);
      writeElementStart(xmlOutput, QueryDefinitionUtil.XML_QUERYDEFINITIONS, 1, false);
      // Exports always write false, so importing an unedited export never deletes existing
      // definitions.
      writeAttribute(xmlOutput, QueryDefinitionUtil.EXPLICIT, "false", 2);
      writeElementEnd(xmlOutput, QueryDefinitionUtil.XML_QUERYDEFINITIONS, 1, false, true);
      
      for (QueryDefinition qDef : qDefs) {
    	  ContentType cType = this.getMetaDataService().getContentType(qDef.getContentTypeId());
          // Definitions excluded by name and content type are skipped and not counted.
          if (!this.session.getBOMUtil().isIncluded(QueryDefinitionUtil.XML_QUERYDEFINITIONS,
        		  QueryDefinitionUtil.XML_QUERYDEFINITION, 
                  new String[] { "name", qDef.getName(), QueryDefinitionUtil.CONTENT_TYPE, cType.getName() }))
             continue;

         QueryDefinitionHandler handler = new QueryDefinitionHandler(session, 
               documentLocator);
         handler.toXML(xmlOutput, qDef);
         incrementCount(); // show processing.
         int processingCount = getCounts().getProcessedCount( getId() );
         showProcessing( processingCount, 10 );
      }

      writeElementEnd(xmlOutput, QueryDefinitionUtil.XML_QUERYDEFINITIONS, 1, true, true);
      int completeCount = getCounts().getProcessedCount( getId() );
      showComplete( completeCount );
   }
   
   /**
    * With explicit listing, deletes all public query definitions that were not imported from the XML file.
    * 
    * @throws Throwable Throwable
    */
   @Override
   protected void save() throws Throwable {
      // A failed delete propagates, and the remaining ids are left undeleted.
      if(explicitListing) {
         for(QueryDefinitionId id : ids.keySet()){
        	 this.getSearchService().deleteQueryDefinition(id);
         }
      }
   }

   public void queryDefinitionsValidation(String qName, Attributes attrList) {
      // Only the root element is validated here. Other element names are ignored.
      if (qName.equals(QueryDefinitionUtil.XML_QUERYDEFINITIONS)) { 
         List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);        
        
         for(ValidationResult result : results)
        	 sendToValidationReport(result);
      }    
   }
   
   /**
    * Removes the given query definition from those to be deleted on save.
    * @param id QueryDefinitionId
    */
   protected void removeId(QueryDefinitionId id) {
      // Removing an id keeps that definition from being deleted in save.
      ids.remove(id);
   }
}
