package com.prilaro.apps.common.ui;

import com.prilaro.apps.common.ui.edit.CurrencyEditRenderer;
import com.prilaro.apps.common.ui.edit.DateEditRenderer;
import com.prilaro.apps.common.ui.edit.EnumerationEditRenderer;
import com.prilaro.apps.common.ui.edit.FileUploadRenderer;
import com.prilaro.apps.common.ui.edit.FolderEditRenderer;
import com.prilaro.apps.common.ui.edit.LongStringEditRenderer;
import com.prilaro.apps.common.ui.edit.RichTextEditRenderer;
import com.prilaro.apps.common.ui.edit.TextEditRenderer;
import com.prilaro.apps.common.ui.edit.UserEditRenderer;
import com.prilaro.apps.common.ui.edit.WidgetFieldRenderer;
import com.prilaro.apps.common.ui.view.AssociationPathRenderer;
import com.prilaro.apps.common.ui.view.BasicContextViewRenderer;
import com.prilaro.apps.common.ui.view.BasicViewRenderer;
import com.prilaro.apps.common.ui.view.ComputedFieldViewRenderer;
import com.prilaro.apps.common.ui.view.InlineHtmlFragmentRenderer;
import com.prilaro.apps.common.ui.view.LinkHtmlFragmentRenderer;
import com.prilaro.apps.common.ui.view.LongStringViewRenderer;
import com.prilaro.apps.common.ui.view.NameViewRenderer;
import com.prilaro.apps.common.ui.view.UrlViewRenderer;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.sdk.common.OperationNotSupportedException;
import com.prilaro.sdk.repository.Property;

import java.util.Map;

/**
 * Returns instances of IRenderer that will render a particular field.
 * Helper methods exist which take into account different criteria.  For
 * example, the mode of the page, whether the field is required, etc. in
 * order to determine which renderer instance to return.
 */
public class UIRendererFactory
{
    /**
     * Create an IRenderer instance which corresponds to the appropriate
     * rendering of the given IDisplayDataContainer object.
     *
     * @param dataContainer the IDisplayDataContainer instance to render
     * @param componentMode The mode of the component of the field.  Either "edit" or "display"
     * @param pageMode The mode of the page.  For example, "context"
     * @param pageStateContext Map of request parameters associated with the use case
     * @param sectionId section ID which this component belongs to
     * @param isCollapsed true if section is collapsed
     */
    public static IRenderer getUIRendererInstance(IDisplayDataContainer dataContainer,
            String formName,
            String fieldName,
            String componentMode,
            String pageMode,
            Map pageStateContext,
            String sectionId,
            boolean isCollapsed)
    {
        // -1 marks a field that is not rendered inside a table. The other overload then skips
        // setIndexNumber, so the renderer keeps its own default index.
        return getUIRendererInstance(dataContainer, formName, fieldName, -1, componentMode, pageMode, pageStateContext, sectionId, isCollapsed);
    }

    /**
     * Create an IRenderer instance which corresponds to the appropriate
     * rendering of the given IDisplayDataContainer object.
     *
     * @param dataContainer the IDisplayDataContainer instance to render
     * @param indexNumber The index number within a table context (or -1 if not being rendered in a table)
     * @param componentMode The mode of the component of the field.  Either "edit" or "display"
     * @param pageMode The mode of the page.  For example, "context"
     * @param pageStateContext Map of request parameters associated with the use case
     * @param sectionId section ID which this component belongs to
     * @param isCollapsed true if section is collapsed
     */
    public static IRenderer getUIRendererInstance(IDisplayDataContainer dataContainer,
            String formName,
            String fieldName,
            int indexNumber,
            String componentMode,
            String pageMode,
            Map pageStateContext,
            String sectionId,
            boolean isCollapsed)
    {
        IRenderer renderer = null;

        // The container and its Property must be non-null. Both are dereferenced here before any
        // mode check.
        Property prop = dataContainer.getProperty();
        boolean isWriteable = prop.getCanWrite();       
        // Any one of three conditions demotes an edit request to view mode: the container's
        // read-only flag, a read-only computed property type, or missing write permission.
        // componentMode must be non-null because equals is called on it below.
        boolean isReadOnly = BundlePropertyUtil.isReadOnlyComputedField(prop.getPropertyType());
        
        // Fields in edit mode that cannot be edited are rendered in view mode
        if ( componentMode.equals( "display" ) ||
          ( componentMode.equals( "edit" ) &&
            ( dataContainer.getIsReadOnly() ||  
            isReadOnly ||
            !isWriteable) ) )
        {
            // Reached for "display", and for "edit" when the field cannot be written. An edit page
            // can therefore get a view renderer without any error.
            renderer = getViewModeRenderer(dataContainer, formName, fieldName, pageMode);
        }
        else if ( componentMode.equals( "edit" ) )
        {
            renderer = getEditModeRenderer(dataContainer, formName, fieldName, pageMode);
        }
        else if ( pageMode.equals( "context" ))
        {
            // Reached only when componentMode is neither "display" nor "edit". Only then is
            // pageMode dereferenced, so it must be non-null in that case.
            renderer = getContextModeRenderer(dataContainer, pageMode);
        }
        else
        {
            // Any other mode pair throws code 199. For example, componentMode "view" with pageMode
            // "" lands here.
            throw new OperationNotSupportedException( 199 );
        }
        
        // Other values, including other negatives, are passed to the renderer unchanged.
        if ( indexNumber != -1 )
        {
            // Tell the renderer the component is part of a table.
            renderer.setIndexNumber( indexNumber );
        }
        
        // Set the page state context onto the renderer.  This may be used
        // by a renderer as information on the current runtime context.
        renderer.setPageStateContext( pageStateContext );
        
        // the section ID this component belongs to
        renderer.setSectionId( sectionId );
        
        // section is collapsed
        renderer.setCollapsed( isCollapsed );

        // Never null here, because every branch above either assigns a renderer or throws.
        return renderer;
    }

    /**
     * Returns IRendere instances and is directly concerned with
     * which renderer is associated with a property which needs to be rendered in
     * a an appropriate 'view mode'.
     */
    private static IRenderer getViewModeRenderer(IDisplayDataContainer dataContainer,
            String formName,
            String fieldName,
            String pageMode)
    {
        IRenderer renderer = null;
        // The first two branches do not read displayType. A null display type throws at the "URL"
        // check only when neither of those branches matches.
        String displayType = dataContainer.getDisplayType();
        
        // Data type 12 is tested first, so it wins even over a computed flag or a URL display
        // type.
        if(dataContainer.getDataType() == 12)
        {
            renderer = new BasicViewRenderer(dataContainer, formName, fieldName, pageMode);
        }
        else if (dataContainer.getIsComputed() && dataContainer.getDataType()!= 10)
        {
            renderer = new ComputedFieldViewRenderer(dataContainer, formName, fieldName, pageMode);
        }
        else if ( displayType.equals("URL") )
        {
            renderer = new UrlViewRenderer(dataContainer, formName, fieldName, pageMode);
        }
        else if ( displayType.equals( "Automatic" ) )
        {
            renderer = new InlineHtmlFragmentRenderer( dataContainer, formName, fieldName, pageMode );
        }
        else if ( displayType.equals( "On Demand" ) ||
                  displayType.equals( "On Demand Rich Text" ) )
        {
            // Data type 12 never reaches this branch in view mode, because the first branch
            // already took it.
            if(dataContainer.getDataType() == 11)
            {
                renderer = new LongStringViewRenderer(dataContainer, formName, fieldName, pageMode);
            }
            else
            {
                renderer = new LinkHtmlFragmentRenderer( dataContainer, formName, fieldName, pageMode );
            }
        }
        else if (BundlePropertyUtil.isDerivedField(dataContainer.getBundleName(), dataContainer.getPropertyName()))
        {
            renderer = new AssociationPathRenderer(dataContainer, formName, fieldName, pageMode);
        }
        else if (dataContainer.getPropertyName().equals("Name"))
        {
            renderer = new NameViewRenderer(dataContainer, formName, fieldName, pageMode);
        }
        else
        {
            // Unknown display types fall back here, so view mode never throws, unlike edit mode.
            renderer = new BasicViewRenderer(dataContainer, formName, fieldName, pageMode);
        }

        return renderer;
    }

    /**
     * Returns IRendere instances and is directly concerned with
     * which renderer is associated with a property which needs to be rendered in
     * a an appropriate 'editable mode'.
     */
    private static IRenderer getEditModeRenderer(IDisplayDataContainer dataContainer,
            String formName,
            String fieldName,
            String pageMode)
    {
        IRenderer renderer = null;
        // Most checks below put the constant first, so a null display type passes them. It then
        // throws at the "On Demand" check if no earlier branch matched.
        String displayType = dataContainer.getDisplayType();

        // Special case for locaiton field on resources
        if( "System Fields".equals(dataContainer.getBundleName()) && 
            "Location".equals(dataContainer.getPropertyName()) )
        {
            renderer = new FolderEditRenderer(dataContainer, formName, fieldName, pageMode);
        }
        
        // Special case for file upload field
        else if( "Core Attributes".equals(dataContainer.getBundleName()) && 
            "Resource Full Path".equals(dataContainer.getPropertyName()) )
        {
            renderer = new FileUploadRenderer(dataContainer, formName, fieldName, pageMode);
        }
        
        else if (BundlePropertyUtil.isDerivedField(dataContainer.getBundleName(), dataContainer.getPropertyName()))
        {
            renderer = new AssociationPathRenderer(dataContainer, formName, fieldName, pageMode);
        }
        
        else if ( "Text".equals( displayType ) ||
                  "Text Area".equals( displayType ) ||
                  "Integer".equals( displayType ) ||
                  "Decimal".equals( displayType ) ||
                  "URL".equals( displayType ) )
        {
            renderer = new TextEditRenderer( dataContainer, formName, fieldName, pageMode );
        }
        else if ( "Boolean".equals( displayType ) ||
            "List".equals( displayType ) ||
            "Radio Button/Checkbox".equals( displayType ) ||
            "Dropdown Sibling Object Selector".equals( displayType ) ||
            "Dropdown Value Selector".equals( displayType ) ||
            "User Dropdown".equals( displayType ) )
        {
            renderer = new EnumerationEditRenderer( dataContainer, formName, fieldName, pageMode);
        }
        else if("User Selector".equals( displayType )|| 
                "User/Group Selector".equals( displayType )||
                "Group Selector".equals( displayType ) ||
                "Multi Valued User Selector".equals( displayType )||
                "Multi Valued User/Group Selector".equals( displayType ) ||
                "Multi Valued Group Selector".equals( displayType )                
                )
        {
            renderer = new UserEditRenderer( dataContainer, formName, fieldName, pageMode);
        }
        else if ( "Date".equals( displayType ) )
        {
            renderer = new DateEditRenderer( dataContainer, formName, fieldName, pageMode );
        }
        else if ( "Rich Text".equals( displayType ) )
        {
            renderer = new RichTextEditRenderer( dataContainer, formName, fieldName, pageMode );
        }
        else if ( "Currency".equals( displayType ) )
        {
            renderer = new CurrencyEditRenderer( dataContainer, formName, fieldName, pageMode );
        }
        else if ( "Automatic".equals( dataContainer.getDisplayType() ) )
        {
            renderer = new InlineHtmlFragmentRenderer( dataContainer, formName, fieldName, pageMode );
        }
        else if ( displayType.equals( "On Demand" ) ||
                  displayType.equals( "On Demand Rich Text" ) )
        {
            // Within On Demand, data type 12 gets the widget renderer and data type 11 gets the
            // long-string editor. All other data types get a link fragment.
            if(dataContainer.getDataType() == 12)
            {
                renderer = new WidgetFieldRenderer(dataContainer, formName, fieldName, pageMode);
            }
            else if(dataContainer.getDataType() == 11)
            {
                renderer = new LongStringEditRenderer(dataContainer, formName, fieldName, pageMode);
            }
            else
            {
                renderer = new LinkHtmlFragmentRenderer( dataContainer, formName, fieldName, pageMode );
            }
        }
        else if ( "Business Entity Selector".equals( displayType ) )
        {
            renderer = new WidgetFieldRenderer( dataContainer, formName, fieldName, pageMode );
        }
        else
        {
            // An unmatched display type is an error in edit mode. Read-only fields never reach
            // this point, because they were routed to view mode earlier.
            throw new OperationNotSupportedException( 199 );
        }

        return renderer;
    }
    
    /**
     * Form and field names are not passed into this method. Every renderer here is built with
     * empty strings for both.
     */
    private static IRenderer getContextModeRenderer(IDisplayDataContainer dataContainer, String pageMode)
    {
        IRenderer renderer = null;
        String propTypeName = dataContainer.getPropertyName();

        // The derived-field check runs before the URL check, so a derived field with a URL display
        // type gets AssociationPathRenderer.
        if (BundlePropertyUtil.isDerivedField(dataContainer.getBundleName(), propTypeName))
        {
            renderer = new AssociationPathRenderer(dataContainer, "", "", pageMode);
        }
        else if ("URL".equals(dataContainer.getDisplayType()))
        {
            renderer = new UrlViewRenderer(dataContainer, "", "", pageMode);
        }
        else
        {
            renderer = new BasicContextViewRenderer(dataContainer, "", "", pageMode);
        }

        return renderer;
    }
}
