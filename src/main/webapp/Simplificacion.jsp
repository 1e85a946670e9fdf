<%@ page contentType="text/html; charset=UTF-8" import="java.net.URLEncoder" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<html>
<head><title>webvolcado - Capas</title></head>
<body>
<h1>Capas a simplificar</h1>
<table border="1">
  <tr><th>Tabla</th><th>Atributo</th><th>Algoritmo</th><th></th></tr>
  <logic:iterate id="info" name="infoSimplificacionVOS" scope="session" type="es.selrador.eiel.webvolcado.model.vo.InfoSimplificacionVO">
  <tr>
    <td><bean:write name="info" property="tabla"/></td>
    <td><bean:write name="info" property="atributo"/></td>
    <td><bean:write name="info" property="algoritmo"/></td>
    <td><a href="SimplificaAtributoGeo.do?tabla=<%= URLEncoder.encode(info.getTabla(), "UTF-8") %>&amp;atributo=<%= URLEncoder.encode(info.getAtributo(), "UTF-8") %>">Simplificar</a></td>
  </tr>
  </logic:iterate>
</table>
<p><a href="SimplificaTodo.do">Simplificar todo</a></p>
<p><a href="ConectaYCargaInfo.do?action=RELOAD">Recargar la lista</a></p>
</body>
</html>
