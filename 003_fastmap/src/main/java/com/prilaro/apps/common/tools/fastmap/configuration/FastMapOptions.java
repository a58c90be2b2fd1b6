package com.prilaro.apps.common.tools.fastmap.configuration;

import com.prilaro.apps.common.tools.fastmap.logging.Dictionary;

/**
 * Holds parameters pertaining to the run-time configuration of the Template
 * and State Engines across <I>both</I> marshalling and unmarshalling transactions
 */
public class FastMapOptions {
    /**
     * Settings for InputStates
     */
    private InputSettings inputSettings;
    /**
     * Settings for configuration of Content Types
     */
    private ContentTypeSettings ctSettings;
    private Dictionary dictionary;

    /**
     * Keeps the given objects by reference, so later changes made through them are seen here. Null
     * arguments are stored as given.
     */
    public FastMapOptions(InputSettings inputSettings,ContentTypeSettings ctSettings,Dictionary dictionary){
        this.inputSettings = inputSettings;
        this.ctSettings = ctSettings;
        this.dictionary = dictionary;
    }

    public void setInputSettings(InputSettings inputSettings){
        this.inputSettings = inputSettings;
    }

    public InputSettings getInputSettings(){
        return inputSettings;
    }

    public void setContentTypeSettings(ContentTypeSettings ctSettings){
        this.ctSettings = ctSettings;
    }

    public ContentTypeSettings getContentTypeSettings(){
        return ctSettings;
    }

    public void setDictionary(Dictionary dictionary){
        this.dictionary = dictionary;
    }

    public Dictionary getDictionary(){
        return dictionary;
    }
}
