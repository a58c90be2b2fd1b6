package com.prilaro.apps.common.about;

import com.prilaro.apps.common.PageActionForm;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>
 * The AboutActionForm class is a subclass of PageActionForm. It extends the
 * basic functionality provided by PageActionForm to add functionality needed by
 * the About page of product.
 * 
 * @see PageActionForm
 */
public final class AboutActionForm extends PageActionForm {
    static final String   componentName     = "About Action Form";

    /**
     * A TreeMap keeps modules sorted by description. Adding a description that is already present
     * replaces its value instead of adding a row.
     */
    private Map<String, String> _modules        = new TreeMap<String, String>();

    /**
     * A HashMap does not keep insertion order, so versions may list in any order. A repeated name
     * overwrites the earlier value.
     */
    private Map<String, String> _versions       = new HashMap<String, String>();

    /**
     * clear() does not reset this, so a cleared form keeps its version name.
     */
    private String        versionName       = "";

    /** Web browser data */
    private String        _webBrowser       = "";

    /**
     * <p>
     * The addModule method adds a module description and its value to the
     * set of Modules.
     * 
     * @param description
     *            String that is the module's description.
     * @param value
     *            String that is the module's value.
     */
    public void addModule( String description, String value) {
        _modules.put( description, value);
    }

    /**
     * <p>
     * The getModules method returns a collection of modules that are included
     * in the application.
     * 
     * @return TreeMap of modules.
     */
    public Map<String, String> getModules() {
        // This is the live map, so changes made by the caller change the form.
        return _modules;
    }

    /**
     * <p>
     * The getModuleCount method returns the number of modules that have
     * attributes contained in the form.
     * 
     * @return The number of modules.
     */
    public int getModuleCount() {
        return _modules.size();
    }

    /**
     * <p>
     * The addVersion method adds a name/value pair to the collection of
     * version, file and API attributes.
     * 
     * @param name
     *            String that is the attribute's description.
     * @param value
     *            String that is the attribute's value.
     */
    public void addVersion( String name, String value) {
        _versions.put( name, value);
    }

    /**
     * <p>
     * The getVersions method returns a collection of all file and API
     * attributes included in the application.
     * 
     * @return HashMap of version objects.
     */
    public Map<String, String> getVersions() {
        return _versions;
    }

    /**
     * <p>
     * The setWebBrowser method sets the web browser used to access
     * OpenPages.
     * 
     * @param webBrowser
     *            String that is the web browser.
     */
    public void setWebBrowser( String webBrowser) {
        _webBrowser = webBrowser;
    }

    /**
     * <p>
     * The getWebBrowser method returns the web browser used to access
     * OpenPages.
     * 
     * @return String that is the web browser.
     */
    public String getWebBrowser() {
        return _webBrowser;
    }

    /**
     * <p>
     * clears everything in the form.
     */
    public void clear() {
        super.clear();

        // New maps are assigned instead of emptying the old ones, so maps handed out earlier keep
        // their previous contents.
        _modules = new TreeMap<String, String>();
        _versions = new HashMap<String, String>();
        _webBrowser = "";
    }

    /**
     * <p>
     * Get the product version name.
     * </p>
     * 
     * @return the product version name.
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * <p>
     * Set the product version name.
     * </p>
     * 
     * @param versionName
     *            the product version name.
     */
    public void setVersionName( String versionName) {
        this.versionName = versionName;
    }
}
