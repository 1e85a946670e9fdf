/*
 * Holds the fields of a database connection form as plain strings: action, database name, user,
 * password, host and port. Struts fills the fields through the setters, and the action that
 * handles the request reads them back through the getters. No field is validated or converted
 * here, so a port that is not a number is still stored as it was sent.
 */
package es.selrador.eiel.webvolcado.http.controller.actionforms;

import es.selrador.eiel.webvolcado.http.util.struts.action.DefaultActionForm;

public class ConnectionForm extends DefaultActionForm
{
   /**
    * Chooses what the request does; the web tests send CONNECT with the connection fields and
    * RECARGA on its own.
    */
   protected String action;
   protected String bd;
   protected String usuario;
   protected String password;
   protected String host;
   protected String puerto;

   public ConnectionForm()
   {
   }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getBd() {
    return bd;
  }

  public void setBd(String bd) {
    this.bd = bd;
  }

  public String getUsuario() {
    return usuario;
  }

  public void setUsuario(String usuario) {
    this.usuario = usuario;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getPuerto() {
    return puerto;
  }

  public void setPuerto(String puerto) {
    this.puerto = puerto;
  }

}
