package com.prilaro.apps.common.tools.ObjectManager;

/**
 * What a ConfigurationManager run hands back: its exit status code and the text it produced. The
 * result stays null until something is set, which load() checks before appending to it.
 */
public class ConfigurationManagerResult
{
    private int statusCode = 0;
    private String result = null;

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }
}
