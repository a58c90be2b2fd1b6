/*
 * Holds one FLS rule as public fields and stores its field list as a ready-made JSON array string.
 * setFields parses a colon-separated list of field entries into that string. clone copies the rule
 * into a separate object.
 */
package com.prilaro.apps.sosa.objecttype;

import com.ibm.json.java.JSONObject;
import com.prilaro.apps.common.util.StringUtil;

import java.io.IOException;
import java.util.List;

public class JsonSecurityRuleForFLS implements Cloneable {

    public String key;

    public String tempKey;

    public String objectTypeName;

    public String name;

    public String description;

    public Boolean isNew;

    public Boolean enabled;

    public String fields;

    public String formula;

    public Integer errorCode;

    public String errorMsg;

    private Boolean toBoolean(String v) {
        return (("ON".equalsIgnoreCase(v) || "TRUE".equalsIgnoreCase(v)) ? true : false);
    }

    public JsonSecurityRuleForFLS(String key) {
        this.key = key;
    }

    public JsonSecurityRuleForFLS() {

    }

    public void setIsNew(String v) {
        isNew = this.toBoolean(v);
    }

    public void setEnabled(String v) {
        enabled = this.toBoolean(v);
    }

    /**
     * Each colon-separated entry has the form label__fieldId__editable and needs all three parts,
     * or the index access throws. For example, "Name__12__true:Owner__15__off" becomes a JSON
     * array of two objects whose editable values are true and false. Input that fails
     * StringUtil.isGood yields "[]".
     */
    public void setFields(String v) throws IOException {
        String temp = "[";
        if (StringUtil.isGood(v)) {
            List<String> fields = StringUtil.split(v, ":");
            for (String field : fields) {
                if (StringUtil.isGood(field)) {
                    String[] fieldPropertys = field.split("__");
                    JSONObject jsonField = new JSONObject();
                    jsonField.put("label", fieldPropertys[0]);
                    jsonField.put("fieldId", fieldPropertys[1]);
                    jsonField.put("editable", toBoolean(fieldPropertys[2]));
                    temp += jsonField.serialize();
                    temp += ",";
                }
            }
        }
        // Drops the comma left after the last entry. When no entry was written the string is still
        // "[" and nothing is removed.
        if (temp.substring(temp.length() - 1).equals(",")) {
            temp = temp.substring(0, temp.length() - 1);
        }
        temp += "]";
        fields = temp;
    }

    public Object clone() {
        // Copies every field except errorCode and errorMsg, which stay null in the copy.
        JsonSecurityRuleForFLS newOne = new JsonSecurityRuleForFLS();
        newOne.key = this.key;
        newOne.name = this.name;
        newOne.description = this.description;
        newOne.formula = this.formula;
        newOne.enabled = this.enabled;
        newOne.fields = this.fields;
        newOne.objectTypeName = this.objectTypeName;
        newOne.tempKey = this.tempKey;
        newOne.isNew = this.isNew;
        return newOne;
    }
}
