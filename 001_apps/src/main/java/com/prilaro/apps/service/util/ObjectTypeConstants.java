/*
 * Holds content type names as public string constants, plus two lists that group related names so
 * a caller can test one name against a whole group with contains.
 */
package com.prilaro.apps.service.util;

import java.util.Arrays;
import java.util.List;

/**
 * Defines string constants that represent content type names.
 *
 */
public class ObjectTypeConstants
{
    /**
     * A field name can differ from the string it holds: ISSUE_ACTION_ITEM holds SOXTask, so stored
     * type names must be compared with the constant's value, not its field name.
     */
    public static final String BUSINESS_ENTITY = "SOXBusEntity";
    public static final String ISSUE_ACTION_ITEM = "SOXTask";
    public static final String PROJECT_MILESTONE = "SOXMilestone";
    public static final String PROJECT_ACTION_ITEM = "ProjectActionItem";
    public static final String SIGNATURE = "SOXSignature";
    public static final String DOCUMENT = "SOXDocument";
    /**
     * The same string is also in OPX_FILE_TYPES, so a report's type name matches both this
     * constant and that list.
     */
    public static final String REPORT = "Report";
    /**
     * Arrays.asList returns a fixed-size list backed by the array, so add or remove throws
     * UnsupportedOperationException. The trailing comma adds no element, so the list has six
     * entries.
     */
    public static final List<String> OPX_FILE_TYPES = Arrays.asList(new String []  { 
                                                                "SysXMLDocument",
                                                                "ExporterXML",
                                                                "MigrationJAR",
                                                                "ModelConnectionConfig",
                                                                "Report",
                                                                "VizConfig",                                      
                                               });
    public static final String EXTERNAL_DOCUMENT = "SOXExternalDocument";
    public static final String PROJECT = "SOXProject";
    public static final String PROCESS_DIAGRAM = "ProcessDiagram";
    /**
     * Built the same way as OPX_FILE_TYPES, with six names; contains uses String.equals, so
     * matching is case-sensitive.
     */
    public static final List<String> QUESTIONNAIRE_OBJECTS = Arrays.asList(new String []  { 
                                                                "QuestionnaireTemplate",
                                                                "SectionTemplate",
                                                                "SubSectionTemplate",
                                                                "QuestionTemplate",
                                                                "QuestionnaireAssessment",
                                                                "Program",
                                               });
    public static final String PROCESS = "SOXProcess";
    public static final String SUBPROCESS = "SOXSubprocess";
    public static final String ACCOUNT = "SOXAccount";
    public static final String SUBACCOUNT = "SOXSubaccount";
    public static final String CONTROL = "SOXControl";
    public static final String CONTROL_OBJECTIVE = "SOXControlObjective";      
    public static final String ISSUE="SOXIssue";
    public static final String RISK="SOXRisk";
    public static final String TEST="SOXTest";
    public static final String TEST_RESULT="SOXTestResult";
    public static final String DATAINPUT = "DataInput";
    public static final String DATAOUTPUT = "DataOutput";

}
