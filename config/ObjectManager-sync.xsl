<?xml version="1.0" encoding="UTF-8"?>
<!--
  Transformation template of the ObjectManager's sync command (SynchronizationManager; setting
  synchronization.manager.transformation.template in ObjectManager.properties). For each target site
  it copies the source configuration and replaces every occurrence of the source site (parameter
  oldValue, e.g. Global/NA) with the target site (parameter newValue, e.g. Global/EU) in attribute
  values and text; the copy is then loaded.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="xml" encoding="UTF-8"/>

    <xsl:param name="oldValue"/>
    <xsl:param name="newValue"/>

    <xsl:template match="*">
        <xsl:copy>
            <xsl:apply-templates select="@*|node()"/>
        </xsl:copy>
    </xsl:template>

    <xsl:template match="comment()|processing-instruction()">
        <xsl:copy/>
    </xsl:template>

    <xsl:template match="@*">
        <xsl:attribute name="{name()}" namespace="{namespace-uri()}">
            <xsl:call-template name="replace">
                <xsl:with-param name="text" select="."/>
            </xsl:call-template>
        </xsl:attribute>
    </xsl:template>

    <xsl:template match="text()">
        <xsl:call-template name="replace">
            <xsl:with-param name="text" select="."/>
        </xsl:call-template>
    </xsl:template>

    <xsl:template name="replace">
        <xsl:param name="text"/>
        <xsl:choose>
            <xsl:when test="string-length($oldValue) &gt; 0 and contains($text, $oldValue)">
                <xsl:value-of select="substring-before($text, $oldValue)"/>
                <xsl:value-of select="$newValue"/>
                <xsl:call-template name="replace">
                    <xsl:with-param name="text" select="substring-after($text, $oldValue)"/>
                </xsl:call-template>
            </xsl:when>
            <xsl:otherwise>
                <xsl:value-of select="$text"/>
            </xsl:otherwise>
        </xsl:choose>
    </xsl:template>
</xsl:stylesheet>
