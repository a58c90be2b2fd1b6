/*
 * Loads the display-type detail page for the object field selected in the request's profile tree
 * node. doLoad resolves the field node and clones its field into the form.
 * setDisplayTypeProperties copies the display type's settings into the form as strings: rows and
 * columns, columns and max length, height, or tree picker and content type ids. doLoad then sets
 * the context and the edit mode, and marks system-field properties editable only for the system
 * field named Description. createActionFormInstance supplies the ObjectFieldForm that doLoad casts
 * to.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.tree.node.ProfileObjectFieldNode;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.sdk.admin.displaytype.BusinessEntitySelector;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.displaytype.InLineType;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetadataCache;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Provides the detail about the configured display type for a selected object field.  This includes
 * the field's properties and the display type specific settings (rows, columns, maximum length, height
 * or tree picker type).
 */
public class ObjectDisplayTypeDetailLoaderAction extends AbstractObjectProfileLoaderAction {

    /**
     * {@inheritDoc}
     */ 
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext,
        HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        ObjectFieldForm objectFieldForm = (ObjectFieldForm) abstractActionForm;
        // reset before the system field check below
        objectFieldForm.setIsSystemFieldPropertiesEditable(false);
        ProfileObjectFieldNode profileFieldNode = ObjectProfileUtil.getProfileObjectFieldNode(request);
        PropertyTypeField objectField = profileFieldNode.getPropertyTypeField(true, request);
        ProfileObjectTypeId objectTypeId = profileFieldNode.getProfileObjectTypeId();
        objectFieldForm.setParentObjectTypeId(objectTypeId);
        // Works on a clone, so the form's object summary is a separate object from the one the
        // node returned.
        objectField = (PropertyTypeField) objectField.clone();
        setDisplayTypeProperties(objectFieldForm, objectField,profileFieldNode, request);
        objectFieldForm.setObjectSummary(objectField); 
        ObjectProfileUtil.setAppropriateContext(componentContext,objectFieldForm,request);
    	// Only this exact mode string switches the form. Any other result, including null, leaves
    	// the form's mode as it was.
    	if ("edit.displaytype".equals( getMode(objectFieldForm,componentContext,request) ) )
		{
    		// switch the form into display type edit mode
	        objectFieldForm.setMode("edit.displaytype");
		}
    	// check if specific system field to make properties editable
    	String bundleName = objectField.getBundleName();
    	String fieldName = objectField.getName();
    	// Both checks must pass: the name must be exactly Description, and ObjectPropertyUtil must
    	// also report it as a system field of its bundle. Otherwise the flag keeps the false value
    	// set at the start of doLoad.
    	if ("Description".equals(fieldName) && ObjectPropertyUtil.isSystemField(fieldName, bundleName))
    	{
    		objectFieldForm.setIsSystemFieldPropertiesEditable(true);
    	}
    }

    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new ObjectFieldForm();
    }
    
    /**
     * The instanceof chain is tried in this order and the first match wins, so a class matching
     * several branches only gets the earliest one's settings. Display types outside these five
     * classes leave the form's display settings untouched. Numbers go into the form as strings,
     * for example 5 rows becomes "5".
     */
    private void setDisplayTypeProperties(ObjectFieldForm objectFieldForm, PropertyTypeField objectField, ProfileObjectFieldNode profileFieldNode, HttpServletRequest request) throws Exception
    {
        IDisplayType displayType = objectField.getDisplayType();
        if (displayType instanceof RichText)
        {
            RichText richText = (RichText) displayType;
            objectFieldForm.setRows(String.valueOf(richText.getRows()));
            objectFieldForm.setColumns(String.valueOf(richText.getColumns()));
        }
        else if (displayType instanceof TextArea)
        {
            TextArea textArea = (TextArea) displayType;
            objectFieldForm.setRows(String.valueOf(textArea.getRows()));
            objectFieldForm.setColumns(String.valueOf(textArea.getColumns()));
        }
        else if (displayType instanceof Text)
        {
            Text text = (Text) displayType;
            objectFieldForm.setColumns(String.valueOf(text.getColumns()));
            objectFieldForm.setMaxLength(String.valueOf(text.getMaxLength()));
        }
        else if (displayType instanceof InLineType)
        {
            InLineType inType = (InLineType) displayType;
            objectFieldForm.setHeight(String.valueOf(inType.getHeight()));
        }
        else if (displayType instanceof BusinessEntitySelector)
        {
        	// The tree picker id comes from the content type registered under this fixed name in
        	// MetadataCache. The form's content type id comes from the field node for this
        	// request.
        	ContentTypeId contentTypeId = MetadataCache.getContentType("SOXBusEntity").getContentTypeId();
           objectFieldForm.setTreePickerTypeId(contentTypeId.getId());
           objectFieldForm.setContentTypeId(profileFieldNode.getContentTypeId( request ).getId());
        }
    }    
}
