/*
 * Handles file-type page submissions. dispatchAction sends the two indexing actions to
 * handleIndexForSearch with true or false, uses the default mapping when no action was given, and
 * passes everything else to the parent dispatcher. The handlers read selected ids from
 * FileTypeListActionForm, or the new type from FileTypeDetailForm. Before editing, they clone the
 * content type found in the request context and hand it to ObjectTypeUtil or the MetaDataService.
 * Each handler clears the form except handleCreate.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.FileType;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * FileTypeDetailAction extends ObjectTypeDetailAction, to implement actions that add, delete, or
 * associate Filetypes.
 * 
 */
public class FileTypeDetailAction extends ObjectTypeDetailAction {
	
    protected ActionForward dispatchAction( AbstractActionForm actionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request, HttpServletResponse response ) throws Exception {

        ActionForward af = null;
        String submitAction = actionForm.getSubmitAction();
        // A blank or missing submit action is checked first, so the equalsIgnoreCase calls below
        // never run on null.
        if( !StringUtil.isGood( submitAction ) ) {
            af = findDefaultMapping( mapping, request );
        } else if (submitAction.equalsIgnoreCase( FileTypeListActionForm.INDEX_FOR_SEARCH )) {
            af = handleIndexForSearch(actionForm, mapping, errors, request, true);
        } else if (submitAction.equalsIgnoreCase( FileTypeListActionForm.REMOVE_INDEX_FOR_SEARCH )) {
            af = handleIndexForSearch(actionForm, mapping, errors, request, false);
        } else {
            af = super.dispatchAction( actionForm, mapping, errors, request, response );
        }
        return af;
    }
	/**
	 * A new FileType object is created with the properties of the FileType that the user
	 * has entered in the Add Filetype form and saved. To create the name of the new FileType,
	 * the mimeType and the extension entered by the user are used.
	 * @see com.prilaro.apps.common.objecttype.ObjectTypeDetailAction#handleCreate(com.prilaro.apps.common.AbstractActionForm, org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors, javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleCreate( AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request ) throws Exception {
		FileTypeDetailForm actionForm = ( FileTypeDetailForm ) abstractActionForm;
		FileType fileType = actionForm.getGenericObject();
		// New file types always start with search indexing off; handleIndexForSearch turns it on
		// later.
		fileType.setIsSearchEnabled(false);
		String mimeType = fileType.getMimeType();
		String fileExtension = fileType.getFileExtension();
		// The name is derived from the mime type and extension rather than typed in;
		// FileTypeDetailForm.validate requires both to be non-blank.
		ObjectTypeUtil.assembleFileTypeName(fileType, mimeType, fileExtension);
		MetaDataService metaDataService = HttpContext.getMetadataService( request );
		fileType = metaDataService.addFileType( fileType );
		return mapping.findForward( "success" );
	}
	
	/**
	 * The selected Filetype is deleted
	 * 
	 * @see com.prilaro.apps.common.objecttype.ObjectTypeDetailAction#handleDelete(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleDelete( AbstractActionForm abstractActionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request ) throws Exception {
		FileTypeListActionForm form = ( FileTypeListActionForm ) abstractActionForm;
		MetaDataService metaDataService = HttpContext.getMetadataService( request );
		String[] selectedfileTypesIds = form.getSelectedItems(); // get the values of the keys
		// assumed, the content type is preset in the request object
		ContentType contentType = ( ContentType ) PageParameterUtil.getContextObjectType( request )
			.clone();
		ArrayList fileTypesIds = new ArrayList();
		int selectedfileTypesIdsSize = selectedfileTypesIds.length;
		for( int i = 0; i < selectedfileTypesIdsSize; i++ ) {
			FileTypeId fileTypeId = StringUtil.stringToFileTypeId( selectedfileTypesIds[i] );
			// Only ids not in use are queued for deletion. An in-use type adds error -1202, naming
			// its extension, and the loop carries on. For example, if three types are selected and
			// one is in use, two are deleted, one error is reported, and the result still forwards
			// to success.
			if( !metaDataService.isInUse( fileTypeId ) ) {
				fileTypesIds.add( fileTypeId );
			} else {
				ErrorHandler.handleError( -1202, errors, false,
							 	metaDataService.getFileTypeSummary(fileTypeId).getFileExtension(), request );
			}
		}

		// If every selected type was in use, this receives an empty list.
		ObjectTypeUtil.deleteFileTypes( contentType, fileTypesIds, request );
		form.clear();
		return mapping.findForward( "success" );
	}
	
	/**
	 * The Add Filetype form is created
	 * 
	 * @see com.prilaro.apps.common.objecttype.ObjectTypeDetailAction#handleAdd(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleAdd( AbstractActionForm actionForm, ActionMapping mapping,
			ActionErrors errors, HttpServletRequest request ) throws Exception {
		// Clears the form so the Add page opens with an empty FileType.
		actionForm.clear();
		return mapping.findForward( "add" );
	}
	
	/**
	 * Add the selected FileTypes to the selected ObjectType
	 * 
	 * @see com.prilaro.apps.common.objecttype.ObjectTypeDetailAction#handleAssociate(com.prilaro.apps.common.AbstractActionForm,
	 *      org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionErrors,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleAssociate( AbstractActionForm abstractActionForm,
			ActionMapping mapping, ActionErrors errors, HttpServletRequest request ) throws Exception {
		FileTypeListActionForm form = ( FileTypeListActionForm ) abstractActionForm;
		getDefaultMapping( mapping, request );
		// assumed, the content type is preset in the request object
		ContentType contentType = ( ContentType ) PageParameterUtil.getContextObjectType( request )
			.clone();
		String[] selectedContentTypeIds = form.getSelectedItems(); // check for the selected item
		List fileTypeIds = new ArrayList();
		int selectedContentTypeIdsSize = selectedContentTypeIds.length;
		for( int i = 0; i < selectedContentTypeIdsSize; i++ ) {
			FileTypeId fileTypeId = StringUtil.stringToFileTypeId( selectedContentTypeIds[i] );
			fileTypeIds.add( fileTypeId );
		}
		// File types are fetched and attached only when at least one id was selected; with none
		// selected, the form is just cleared.
		if( selectedContentTypeIdsSize > 0 ) {
			List selectedFileTypes = ObjectTypeUtil.getFileTypes( request, fileTypeIds );
			ObjectTypeUtil.updateFileTypes( contentType, selectedFileTypes, request );
		}
		form.clear();
		return mapping.findForward( "success" );
	}

	/**
	 * Supplies the arguments used in error messages. For the list form it is the context content
	 * type's name; for the detail form it is the file type's name; any other form gets an empty
	 * array.
	 */
	protected Object[] determineErrorArguments( Throwable exception,
			AbstractActionForm abstractActionForm, HttpServletRequest request ) {
		Object[] objectTypeArgs = new Object[0];
		if( abstractActionForm instanceof FileTypeListActionForm ) {
			// A failure to read the context content type is swallowed, so message building itself
			// never throws and falls back to no arguments.
			try {
				ContentType contentType = PageParameterUtil.getContextObjectType( request );
				objectTypeArgs = new Object[] { contentType.getName() }; // pass name of object type
			} catch( Exception e ) {
			}
		}else if( abstractActionForm instanceof FileTypeDetailForm ) {
			FileType fileType = (( FileTypeDetailForm )abstractActionForm).getGenericObject();
			objectTypeArgs = new Object[]{ fileType.getName()};
		}
		return objectTypeArgs;
	}
	
    /**
     * Enables or disables search indexing for the selected file types.
     */
    protected ActionForward handleIndexForSearch(AbstractActionForm abstractActionForm, ActionMapping mapping,
            ActionErrors errors, HttpServletRequest request, boolean isIndexForSearch) throws Exception {
        FileTypeListActionForm form = (FileTypeListActionForm) abstractActionForm;
        String[] selectedContentTypeIds = form.getSelectedItems(); // check for the selected item
        int selectedContentTypeIdsSize = selectedContentTypeIds.length;
        List<FileTypeId> fileTypeIds = new ArrayList<FileTypeId>();
        for (int i = 0; i < selectedContentTypeIdsSize; i++) {
            FileTypeId fileTypeId = StringUtil.stringToFileTypeId(selectedContentTypeIds[i]);
            fileTypeIds.add(fileTypeId);
        }
        // The content type is looked up and cloned only when something is selected.
        // isIndexForSearch comes from dispatchAction: true for indexForSearch and false for
        // removeIndexForSearch.
        if (selectedContentTypeIdsSize > 0) {
            List<FileType> selectedFileTypes = ObjectTypeUtil.getFileTypes(request, fileTypeIds);
            ContentType contentType = (ContentType) PageParameterUtil.getContextObjectType(request).clone();
            ObjectTypeUtil.updateFileTypesForSearch(contentType, selectedFileTypes, request, isIndexForSearch);
        }
        form.clear();
        return mapping.findForward("success");
    }
}
