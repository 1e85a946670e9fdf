<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>webvolcado - Conexión</title></head>
<body>
<h1>Conexión a la base de datos</h1>
<form action="ConectaYCargaInfo.do" method="post">
  <input type="hidden" name="action" value="CONNECT">
  <p>Servidor: <input type="text" name="host" value="localhost"></p>
  <p>Puerto: <input type="text" name="puerto" value="5432"></p>
  <p>Base de datos: <input type="text" name="bd"></p>
  <p>Usuario: <input type="text" name="usuario"></p>
  <p>Contraseña: <input type="password" name="password"></p>
  <p><input type="submit" value="Conectar"></p>
</form>
</body>
</html>
