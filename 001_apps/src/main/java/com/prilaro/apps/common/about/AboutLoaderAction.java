package com.prilaro.apps.common.about;

import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.ClassLoaderUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesEnv;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.module.Module;
import com.prilaro.sdk.admin.module.ModuleOptions;
import com.prilaro.sdk.repository.DatabaseInfo;
import com.prilaro.sdk.repository.RepositoryService;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * <p>
 * The AboutLoaderAction class is referenced by the OpenPages Action Framework.
 * It is invoked prior to rendering the tile that is associated with it. Its
 * purpose is to load all of the state and data for the About Tile.
 * 
 * @see AbstractLoaderAction
 */
public class AboutLoaderAction extends AbstractLoaderAction {

    private static Log        logger                                  = LoggerFactory
                                                                              .getLogger( AboutLoaderAction.class
                                                                                      .getName());

    private final String      actionFormName                          = "AboutActionForm";

    /** Package name of the OpenPages SOX application package. */
    private static String     OPENPAGES_SOX_PACKAGE_NAME              = "com.prilaro.apps.sosa";

    /** VersionUpdate class name of the OpenPages SOX application package. */
    private static String     OPENPAGES_SOX_VERSION_UPDATE_CLASS_NAME = "com.prilaro.apps.sosa.versionupdate.VersionUpdate";

    /** Package name of OpenPages common package. */
    private static String     OPENPAGES_APP_FRAMEWORK_PACKAGE_NAME    = "com.prilaro.apps.common";

    // The openpages sox package
    private static Package    openpagesSoxPackage;

    // The openpages application framework package
    private static Package    openpagesAppFrameworkPackage;

    /**
     * <p>
     * Do the required processing for loading the current page. Errors during
     * the load are added to the request and mark the load as failed.
     * </p>
     * 
     * @param componentContext
     *            the component context.
     * @param request
     *            the HTTP servlet request.
     * @param response
     *            the HTTP servlet response.
     * @param servletContext
     *            the servlet context.
     */
    @Override
    public void doLoad( ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response,
            ServletContext servletContext) throws Exception {
        if (logger.isDebugEnabled()) {
            logger.debug( "Entered doLoad() ..." );
        }

        // When this attribute is "true", the page was opened from the About link and starts with
        // no fetched errors.
        String isAboutLink = (String) componentContext.getAttribute( "isAboutLink");

        ActionErrors errors = new ActionErrors();

        // If we are not clicking on the About link from the Help menu then
        // fetch the errors.
        if (!"true".equals( isAboutLink)) {
            errors = fetchErrors( request);
        }

        // Get the action context for this page
        AboutActionForm actionForm = null;

        try {
            HttpSession session = request.getSession();

            // A form already held in the session ends the load at once. Because that return sits
            // inside the try, addErrors below is not reached on this path.
            actionForm = (AboutActionForm) session.getAttribute( actionFormName);

            // If the action form already exists, then we don't need to do
            // anything
            if (actionForm != null) {
                return;
            }

            // Create a new action form to hold all of this page's dynamic page
            // data
            actionForm = new AboutActionForm();

            // The new form is stored on the request only, not in the session.
            request.setAttribute( actionFormName, actionForm);

            // Set the status to incomplete
            actionForm.setLoadStatusIncomplete();

            // Set the title for the About Page, using the "com.about"
            // resource
            String title = I18NClient.getApplicationText( "com.about", request );
            // The title is set before any step that can fail, so a failed load still carries it.
            actionForm.setTitleText( title );

            // Get the OpenPages version number
            String versionName = getSoxVersion();

            // Only the first space-separated token is kept. For example, " 7.4.0 build 12 "
            // becomes "7.4.0". A null version becomes "unknown".
            if (versionName != null) {
                if (versionName.trim().contains( " " )) {
                    versionName = versionName.trim().split( " " )[0];
                }
            } else {
                versionName = "unknown";
            }

            actionForm.setVersionName( versionName );

            // Module descriptions are shortened only on the About page itself.
            String loadModuleInfo = (String) componentContext.getAttribute( "title.key");
            // A missing "title.key" attribute throws here, and the catch below marks the load
            // failed.
            boolean isAbout = loadModuleInfo.equals( "com.about" );

            AdminService adminService = HttpContext.getAdminService( request );
            ModuleOptions moduleOptions = new ModuleOptions();
            // Only installed modules are listed.
            moduleOptions.setRetrieveInstalledOnly( true );

            List<Module> modules = adminService.getModules( moduleOptions );

            for (Module module : modules) {
                // Add a module description string to the repeating tile
                String description = module.getDescription();

                if (isAbout) {
                    // If there is (build number) case, remove it from the
                    // version.
                    int buildLoc = description.indexOf( "(" );
                    if (buildLoc != -1) {
                        description = description.substring( 0, buildLoc );
                    }

                    // Replace the registered mark with span tag
                    description = description.replace( "\u00AE", "<span class='reg'>\u00AE</span>" );
                }

                // The description is both key and value, so two modules that shorten to the same
                // text show as one entry.
                actionForm.addModule( description, description );
            }

            // A missing "load.version.info" attribute throws here, and the whole load is marked
            // failed.
            boolean isLoadVersionInfo = componentContext.getAttribute( "load.version.info").equals( "true");

            if (isLoadVersionInfo) {
                String labelFormat = I18NClient.getApplicationText( "com.field.label.format", request );

                // Fetch the database details.
                RepositoryService repositoryService = HttpContext.getRepositoryService( request );
                DatabaseInfo databaseInfo = repositoryService.getDatabaseInfo();

                // Add the version details.
                actionForm
                        .addVersion(
                                formatLabel( I18NClient.getApplicationText( "product.name", request ), labelFormat ),
                                getSoxVersion() );
                // This version is fetched again and stored unshortened, unlike the version name
                // set above.
                actionForm.addVersion(
                        formatLabel(
                                I18NClient.getApplicationText( "com.about.openpages.server", request ),
                                labelFormat ), OpenpagesEnv.getServerVersion() );
                actionForm.addVersion(
                        formatLabel(
                                I18NClient.getApplicationText( "com.about.openpages.database.schema", request ),
                                labelFormat ), databaseInfo.getSchemaVersion() );
                actionForm.addVersion(
                        formatLabel(
                                I18NClient.getApplicationText( "com.about.application.framework", request ),
                                labelFormat ), getAppFrameworkVersion() );
                actionForm.addVersion(
                        formatLabel(
                                I18NClient.getApplicationText( "com.about.openpages.platform.sdk", request ),
                                labelFormat ), OpenpagesEnv.getPlatformSdkVersion() );

                // Set the Web Browser to be the User-Agent
                actionForm.setWebBrowser( request.getHeader( "User-Agent" ) );
            }

            // If we reached this point, then the load status has been successful.
            actionForm.setLoadStatusSuccess();
        } catch (Exception e) {
            // Every failure is reported with one generic message, and the details go only to the
            // log.
            ErrorHandler.addError( errors, "exception.forms.unexpected" );
            logger.error( "Unexpected error", e );

            // The form is still null if the failure came before it was created, for example a
            // session attribute of another type.
            if (actionForm != null) {
                actionForm.setLoadStatusFailed();
            }
        }

        // Add any errors to the request
        addErrors( request, errors );

        if (logger.isDebugEnabled()) {
            logger.debug( "Exiting doLoad(context,request,response,servletContext) ..." );
        }
    }

    /**
     * <p>
     * Gets the application framework version.
     * </p>
     * 
     * @return the application framework version.
     */
    private static String getAppFrameworkVersion() {
        String implementationVersion = null;
        // Package.getPackage can return null, and a package without a manifest version gives a
        // null implementation version. Either case yields "unknown". The static field is
        // overwritten on every call.
        openpagesAppFrameworkPackage = Package.getPackage( OPENPAGES_APP_FRAMEWORK_PACKAGE_NAME );
        if (openpagesAppFrameworkPackage != null) {
            implementationVersion = openpagesAppFrameworkPackage.getImplementationVersion();
        }
        if (implementationVersion == null) {
            implementationVersion = "unknown";
        }
        return implementationVersion;
    }

    /**
     * <p>
     * Gets the OpenPages version.
     * </p>
     * 
     * @return the OpenPages version.
     */
    private static String getSoxVersion() {
        String implementationVersion = null;
        try {
            // The VersionUpdate class is looked up by reflection since it may
            // not be present.
            Class c = ClassLoaderUtil.loadClass( AboutLoaderAction.class.getClass(),
                    OPENPAGES_SOX_VERSION_UPDATE_CLASS_NAME );
            // The method must take no arguments and, since it is invoked with a null target, must
            // be static.
            Method m = c.getDeclaredMethod( "getVersionUpdateString" );
            // A missing class or method, or any failure while invoking it, leaves the version null
            // and falls through to the package lookup.
            implementationVersion = (String) m.invoke( null );
        } catch (Exception e) {
            // Any failure is handled by the fallback below.
            implementationVersion = null;
        }

        // Fall back to the package implementation version.
        if (implementationVersion == null) {
            // This package lookup is used only when the reflective call gave no version.
            openpagesSoxPackage = Package.getPackage( OPENPAGES_SOX_PACKAGE_NAME );
            if (openpagesSoxPackage != null) {
                implementationVersion = openpagesSoxPackage.getImplementationVersion();
            }
            if (implementationVersion == null) {
                implementationVersion = "unknown";
            }
        }
        return implementationVersion;
    }

    /**
     * <p>
     * Formats the label.
     * </p>
     * 
     * @param label
     *            the label to be formatted.
     * @param format
     *            the format to be used.
     * 
     * @return the formatted label.
     */
    private String formatLabel( final String label, final String format) {
        // The label fills {0} and an empty string fills {1}. For example, the format "{0}:" with
        // the label "Server" gives "Server:". MessageFormat treats single quotes in the format as
        // escapes.
        return MessageFormat.format( format, new Object[] { label, "" } );
    }

    public AboutLoaderAction() {
    }
}
