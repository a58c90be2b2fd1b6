/*
 * Handles the content types a hierarchy view references, each written as an empty element
 * identified by content type name. On export, toXML writes one element for each content type of
 * the view that also matches one of the profile's object types. On import, readXML resolves the
 * name to a content type id and registers it with the parent ObjectProfileViewHandler, which only
 * warns on a duplicate. verifyContent then checks that the parent's view, cast to HierarchyView,
 * lists that id. The contentTypeId field carries the resolved id from readXML to verifyContent and
 * is cleared afterwards.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ObjectProfileViewReferenceObjectTypeHandler 
	extends AbstractObjectManagerHandler
{
    public final static String XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE="objectProfileViewReferenceObjectType";
    
    private String attrReferenceObjectTypeName=null;
    /**
     * Set by readXML and left null in validate mode or when the lookup fails, which makes the
     * later verification return without checking.
     */
    private ContentTypeId contentTypeId=null;
    
    public ObjectProfileViewReferenceObjectTypeHandler(
            ObjectManagerSession session,Locator documentLocator) 
    {
        super(session,documentLocator,TYPE_OBJECT);
    }
    
    @Override
    public String getDTD() 
    {
        StringBuffer sbDTDElements=new StringBuffer();
        sbDTDElements.append("<!ELEMENT "+XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE+" EMPTY>\r\n");
        sbDTDElements.append("<!ATTLIST "+XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE+" name CDATA #REQUIRED>\r\n");
        sbDTDElements.append("\r\n");
        return sbDTDElements.toString();
    }

    @Override
    public String getDTDElement() 
    {
        return XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE;
    }

    @Override
    public String getId() 
    {
        return XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE;
    }
    
    @Override
    protected void clearAll() 
    {
        this.attrReferenceObjectTypeName=null;
        this.contentTypeId=null;
    }

    protected void toXML(
            HierarchyView overview, 
            ObjectProfile profile, 
            Writer xmlOutput,
            int padIndex) 
    	throws Throwable 
    {
        List<ContentTypeId> referenceObjectTypeIds=overview.getContentTypes();
        // The labelled continue moves to the next referenced id after the first match, so each id
        // is written once; for example, a view referencing X and Y in a profile that only has X
        // yields one element, for X.
        nextContentType:
        for (ContentTypeId contentTypeId:referenceObjectTypeIds)
        {
            List<ProfileObjectType>associatedObjectTypes=profile.getObjectTypes();
            for (ProfileObjectType profileObjectType:associatedObjectTypes)
            {
                if (profileObjectType.getContentTypeId().equals(contentTypeId))
                {
                    String contentTypeName=getMetaDataService().getContentTypeNameForId(contentTypeId);
                    writeElementStart(xmlOutput,XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE, padIndex, false);
                    writeAttribute(xmlOutput,"name",contentTypeName,padIndex);
                    writeElementEnd(xmlOutput,XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE, padIndex, false, false);
                    continue nextContentType;
                }
            } //for (ProfileObjectType profileObjectType:associatedObjectTypes)
        } //for (ContentTypeId contentTypeId:referenceObjectTypeIds)
    }
    
    @Override
    protected void readXML(
            String namespaceURI, 
            String localName,
            String qName, 
            Attributes attrList) 
    {
        // Read before the validate-mode check so that validation still reports a missing name.
        readAndValidateXMLData(attrList);
        if (isValidateMode())
        {
            return;
        }

        try 
        {
            contentTypeId=
                getMetaDataService().getContentTypeSummary(this.attrReferenceObjectTypeName).getContentTypeId();
            
            // A false return means the id was already registered; this is only a warning, and the
            // element is skipped.
            if (!getObjectProfileViewHandler().addReferenceObjectTypeId(contentTypeId))
            {
                validationWarning("Profile view reference object type (" 
                    + this.attrReferenceObjectTypeName 
                    + ") already exist; it is being skipped");
            }
        } 
        catch (ContentTypeNotFoundException e) 
        {
            String[] args={XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE,this.attrReferenceObjectTypeName};
            exceptionError(getMessage("com.om.validation.object.retrieval.error",args),e);
        } 
        catch (Exception e) 
        {
            exceptionError(
                getMessage("com.om.error.general.exception",e.getMessage()),e);
        }
    }
    
    @Override
    protected void verifyContent()
    {
        try
        {
            ObjectProfileViewHandler parentHandler=getObjectProfileViewHandler();
            // The parent's view is cast to HierarchyView; if it is another view type, the failure
            // is caught below and reported as a general exception.
            HierarchyView overview=(HierarchyView)parentHandler.getView();
            verifyObjectTypeReference(overview, contentTypeId);
        }
        catch (Exception e)
        {
            exceptionError(
                getMessage("com.om.error.general.exception",e.getMessage()),e);
        }
        
        // Cleared so that the next element cannot be verified against this element's id.
        this.contentTypeId=null;
    }
    
    @Override
    protected boolean requiresValidParent()
    {
        return true;
    }
    
    public ObjectProfileViewHandler getObjectProfileViewHandler()
    {
        return (ObjectProfileViewHandler)getParentHandler();
    }
    
    private void verifyObjectTypeReference(HierarchyView includedObjectTypeOverview,
            						  ContentTypeId verfiyRefId) 
    {
        // Returns without any error when there is no view, no id was resolved, or no id was passed
        // in.
        if (includedObjectTypeOverview == null || 
            this.contentTypeId == null ||
            verfiyRefId == null)
            return;

        ArrayList actualRefIds = 
            (ArrayList) includedObjectTypeOverview.getContentTypes();

        // A null list of referenced types skips the check; a listed id that is missing raises a
        // verification error and sets the verification error status.
        if (actualRefIds != null && !actualRefIds.contains(verfiyRefId)) 
        {
            String[] args = 
                new String[] { XML_CONFIG_VIEW_REFERENCE_OBJECT_TYPE, 
                               attrReferenceObjectTypeName};
            verificationError(
                    getMessage("com.om.invalid.attribute", args));
            setStatus(STATUS_VERIFICATION_ERROR);
        }
    }
    
    private void readAndValidateXMLData(Attributes attrList) 
    {
        this.attrReferenceObjectTypeName =
            getStringAttr(attrList, "name", this.attrReferenceObjectTypeName, 252, true);
    }
}
