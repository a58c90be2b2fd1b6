<?xml version="1.0" encoding="UTF-8"?>
<!-- The data model of the exporter tags (getBusinessEntities' dataModelPath): the transform of a
     business entity's XML, as the exporter's parser writes it, into the XML stored under /_exporter;
     the plainest model keeps it as written. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
