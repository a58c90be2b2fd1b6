package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Controller that loads the content for showing all
 * locale-specific variants of the singular-plural labels for a given object type.
 * 
 */
public class ObjectLabelLocaleListLoaderAction extends AbstractBodyLoaderAction {

    static final Log logger = LoggerFactory.getLogger();

    /**
     * Loads the content for the page
     *
     * @param abstractForm The action form
     * @param errors Any errors that occurred.
     * @param componentContext The Tiles component context
     * @param request The HTTP servlet request
     * @param response The HTTP servlet response
     * @param servletContext The servlet context
     *
     * @throws Exception
     *             If an error occurs during the execution of the method.
     *
     */
    protected void doLoad(AbstractActionForm abstractForm, ActionErrors errors,
            ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) throws Exception
    {
        /*
         * Cast the form to the specific action form class
         */
    	ObjectLabelLocaleListActionForm form = (ObjectLabelLocaleListActionForm) abstractForm;
    	
    	/* 
    	 * Get the tree context and create a list of the locale-specific labels.
    	 */        
        TreeContext treeContext = HttpContext.getTreeContext(request);
        
        /* 
         * Set the object type on the form
         */
        String objectType = treeContext.getCurrentNodeType();
        
        // The list is built from the current tree node. It holds one form per enabled locale, in
        // the order the locales are returned. It is empty when no locale is enabled.
        List localeList = createLocaleActionForms(treeContext, componentContext, servletContext, request);
        form.setObjectLabelLocales(localeList);
        form.setObjectType(objectType);
        
        // determine if the object type has a 'pluralLabel' 
        boolean hasPluralLabel = ObjectLabelUtil.determinePluralLabel(objectType);   
        // set 'hasPluralLabel' on form
        form.setHasPluralLabel(String.valueOf(hasPluralLabel));
    }

    /**
     * Builds one ObjectLabelActionForm per enabled locale for the object under the current tree
     * node. The current node must be an ObjectTreeNode, otherwise the cast throws
     * ClassCastException.
     */
    protected List createLocaleActionForms(TreeContext treeContext, ComponentContext context, 
            ServletContext servletContext, HttpServletRequest request) throws Exception
    {        
        List actionForms = new ArrayList();

        ObjectTreeNode treeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();
        String nodeTypeName = treeNode.getNodeName();
        
        ObjectId objectId = treeNode.getObjectId();
        
        /* 
         * Get the supported locales from OP
         */
        List locales = I18NClient.getEnabledLocales(request);

        /* 
         * Iterate over the locales and create a simple action form for each one
         */
        int localeSize = locales.size();
        for (int i=0; i < localeSize; i++)
        {
            OpenpagesLocale locale = (OpenpagesLocale)locales.get(i);
            
            // Create a default action form
            ObjectLabelActionForm actionForm = new ObjectLabelActionForm();
            // Pre-populate the form
            ObjectLabelUtil.populateObjectLabelActionForm(actionForm, objectId, locale, nodeTypeName, request);

            /* 
             * Set the locale icon on both the 'icon' & 'icons' fields
             */
            actionForm.setIcon("/images/icon-locale.gif");
            // A new list is made for each form, so the rows never share one mutable icon list.
            List icons = new ArrayList();
            icons.add("/images/icon-locale.gif");
            actionForm.setIcons(icons);

            /* 
             * Fetch the locale localized label for the object name
             */
            try {
                // The key and request are the same on every pass and the loop's locale is not
                // passed in, so every row gets the same label text. If the lookup throws or
                // returns null, the label stays as populateObjectLabelActionForm left it.
                I18NApplicationString applicationString = I18NClient.getApplicationString("com.label.locale", request);
                if (applicationString != null)
                    actionForm.setObjectTypeLabel(applicationString.getTranslatedString());
            }
            catch(Exception e) {
                // The label is optional; ignore a missing resource bundle key
            }

            /*
            * Create the link parameters for the row
            */
            Map<String, String> linkParams = TreeContextUtil.getLinkParameters(locale, "detailLocaleObjectText", request);
            // Keys supplied by the action form replace same-named keys from the tree context,
            // because putAll overwrites existing entries.
            linkParams.putAll(ObjectLabelUtil.getLinkParameters(actionForm));
            actionForm.setLinkParameters(linkParams);

            actionForms.add(actionForm);
        }

        return actionForms;
    }   

    /**
     * <p>Returns an instance of the action form the controller should store.
     * Subclasses should override if they need a specific class.</p>
     *
     * @return The specific action form instance
     */
    public AbstractActionForm createActionFormInstance()
    {
        // This type must match the cast at the top of doLoad, or every load fails with
        // ClassCastException.
        return new ObjectLabelLocaleListActionForm();
    }
}
