package es.selrador.eiel.webvolcado.http.controller.frontcontroller;

import org.apache.struts.action.ActionMapping;

public class EielActionMapping extends ActionMapping {

  private boolean authenticationRequired;

  public EielActionMapping()
  {
    this.authenticationRequired = false;
  }

  /**
   * Devuelve True si la acción requiere autenticación.
   * @return The Authetication Requered
   */
  public boolean getAuthenticationRequired() {
      return this.authenticationRequired;
  }

  /**
   * Establece la accion para que requiera autenticación ("true") o no
   */
  public void setAuthenticationRequired(boolean authenticationRequired) {
      this.authenticationRequired = authenticationRequired;
  }
}
