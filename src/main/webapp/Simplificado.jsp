<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<html>
<head><title>webvolcado - Simplificado</title></head>
<body>
<h1><bean:write name="mensaje" scope="session"/></h1>
<p><a href="ConectaYCargaInfo.do?action=RELOAD">Volver a la lista</a></p>
</body>
</html>
