package es.selrador.eiel.webvolcado.http.util.struts.action;

import org.apache.struts.action.ActionForm;

/**
 * Base de los formularios de la aplicación.
 */
public abstract class DefaultActionForm extends ActionForm {
}
