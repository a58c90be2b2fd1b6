package com.prilaro.apps.common.classifier;

import com.prilaro.sdk.admin.configuration.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Configuration of one classifier, read from and saved to its JSON config file by the
 * ClassifierConfigService. An enumeration classifier suggests values of its target fields; an
 * association classifier suggests objects of an object type to associate.
 */
public class ClassifierConfig extends Config
{
    /** The classifier's name; it also names the config file. */
    private String name;

    /** "Enumeration" or "Association"; empty until set, so a new config fails validation as missing. */
    private String classifierType = "";

    private String userName;

    private String password;

    /** URL the classification requests are sent to. */
    private String urlForRequest;

    /** Id of the classifier at the classification service. */
    private String id;

    /** Minimum confidence, as a percentage (0-100) in text; blank for the classifier's default. */
    private String confidenceThreshold;

    /**
     * Enumeration classifiers: the target fields, each a map whose "value" is a bundle.field name.
     */
    private List<Map<String, String>> fields = new ArrayList<Map<String, String>>();

    /** Association classifiers: name of the object type suggested objects are of. */
    private String objectType;

    /** Association classifiers: folder path of those objects, below the object type's root folder. */
    private String objectPath;

    /** Association classifiers: "Parent" or "Child". */
    private String associationType;

    /** Association classifiers: bundle.field holding an object's name. */
    private String nameField;

    /** Association classifiers: bundle.field holding an object's description. */
    private String descriptionField;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getClassifierType()
    {
        return classifierType;
    }

    public void setClassifierType(String classifierType)
    {
        this.classifierType = classifierType;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getUrlForRequest()
    {
        return urlForRequest;
    }

    public void setUrlForRequest(String urlForRequest)
    {
        this.urlForRequest = urlForRequest;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getConfidenceThreshold()
    {
        return confidenceThreshold;
    }

    public void setConfidenceThreshold(String confidenceThreshold)
    {
        this.confidenceThreshold = confidenceThreshold;
    }

    public List<Map<String, String>> getFields()
    {
        return fields;
    }

    public void setFields(List<Map<String, String>> fields)
    {
        this.fields = fields;
    }

    public String getObjectType()
    {
        return objectType;
    }

    public void setObjectType(String objectType)
    {
        this.objectType = objectType;
    }

    public String getObjectPath()
    {
        return objectPath;
    }

    public void setObjectPath(String objectPath)
    {
        this.objectPath = objectPath;
    }

    public String getAssociationType()
    {
        return associationType;
    }

    public void setAssociationType(String associationType)
    {
        this.associationType = associationType;
    }

    public String getNameField()
    {
        return nameField;
    }

    public void setNameField(String nameField)
    {
        this.nameField = nameField;
    }

    public String getDescriptionField()
    {
        return descriptionField;
    }

    public void setDescriptionField(String descriptionField)
    {
        this.descriptionField = descriptionField;
    }
}
