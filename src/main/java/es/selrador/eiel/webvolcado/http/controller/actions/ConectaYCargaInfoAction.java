/*
 * Struts action that either logs into the simplification facade with the connection details from
 * ConnectionForm or, for any other action value, relies on an existing login, and then loads the
 * list of simplification info. The list, a user message and the accumulated exception text are all
 * stored in the session. The request forwards to "Simplificacion" only when both the connection
 * and the load succeed, and to "Error" otherwise.
 */
package es.selrador.eiel.webvolcado.http.controller.actions;

import es.selrador.eiel.webvolcado.http.controller.actionforms.ConnectionForm;
import es.selrador.eiel.webvolcado.http.util.struts.action.DefaultAction;
import es.selrador.eiel.webvolcado.model.facade.SimplificationFacade;
import es.selrador.eiel.webvolcado.model.facade.SimplificationFacadeDelegateFactory;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConectaYCargaInfoAction extends DefaultAction {

    public ConectaYCargaInfoAction() {
    }

    protected ActionForward doExecute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws
            IOException, ServletException {

        ConnectionForm connectionForm = (ConnectionForm) form;
        boolean conexionEstablecida = false;
        boolean informacionCargada = false;
        // Stays empty when every step succeeds, so the session's message from an earlier request
        // is overwritten with an empty string.
        String mensaje = "";
        // Collects the toString of every caught exception, one per line, so several failures in
        // one request (for example the delegate lookup and then the login) all show up.
        StringBuffer respuesta = new StringBuffer();

        // obtenemos una instancia a la fabrica
        SimplificationFacade facade = null;

        //obtenemos la accion solicitada
        String action = connectionForm.getAction();

        // A failed lookup does not return early: facade stays null, and the later calls on it fail
        // inside their own try blocks, so the request still ends at "Error".
        try {
            facade = SimplificationFacadeDelegateFactory.getDelegate();
        } catch (Exception e) {
            respuesta.append(e.toString() + "\n");
            mensaje = "Imposible establecer la conexión";
        }

        // Only the exact value "CONNECT" triggers a login; every other value skips it and assumes
        // the facade is already connected.
        if (action.equals("CONNECT")) {
            String bd = connectionForm.getBd();
            String user = connectionForm.getUsuario();
            String password = connectionForm.getPassword();
            String host = connectionForm.getHost();
            String puerto = connectionForm.getPuerto();
            try {
                facade.login(user,
                        password,
                        host,
                        puerto,
                        bd);
                conexionEstablecida = true;
            } catch (Exception e) {
                respuesta.append(e.toString() + "\n");
                mensaje = "Imposible establecer la conexión";

            }
        } else {
            conexionEstablecida = true;
        }

        Collection infoSimplificacionVOS = null;
        // The list is loaded only when a connection exists; otherwise informacionCargada stays
        // false and the list stays null.
        if (conexionEstablecida) {
            try {
                infoSimplificacionVOS = facade.getInfoSimplificacionList();
                informacionCargada = true;
            } catch (Exception e) {
                respuesta.append(e.toString() + "\n");
                mensaje = "Imposible obtener la información de simplifcacion";
            }
        }

        HttpSession session = request.getSession();

        // Stored even when null, so a failed load clears the list left by a previous request.
        session.setAttribute("infoSimplificacionVOS", infoSimplificacionVOS);
        session.setAttribute("mensaje", mensaje);
        session.setAttribute("respuesta", respuesta);


        // informacionCargada can only become true after conexionEstablecida, so in practice this
        // checks that the list was loaded.
        if (conexionEstablecida && informacionCargada) {
            return mapping.findForward("Simplificacion");
        } else {
            return mapping.findForward("Error");
        }

    }
}
