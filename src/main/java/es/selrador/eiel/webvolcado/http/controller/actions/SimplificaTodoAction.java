/*
 * Struts action that simplifies the geometries of every entry the facade lists. It gets the
 * delegate, fetches the full simplification info list and passes it whole to simplificaGeometrias.
 * All three calls share one try block, so the first failure skips the remaining steps. The message
 * and exception text are stored in the session, and the request forwards to "Simplificado" on
 * success or "Error" otherwise.
 */
package es.selrador.eiel.webvolcado.http.controller.actions;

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

public class SimplificaTodoAction extends DefaultAction {

    public SimplificaTodoAction() {
    }

    protected ActionForward doExecute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws
            IOException, ServletException {

        boolean simplificado = false;
        String mensaje = "";
        // With a single try block this buffer holds at most one exception's text.
        StringBuffer respuesta = new StringBuffer();

        // obtenemos una instancia a la fabrica
        SimplificationFacade facade = null;

        Collection infoVOS = null;
        try {
            facade = SimplificationFacadeDelegateFactory.getDelegate();
            infoVOS = facade.getInfoSimplificacionList();
            facade.simplificaGeometrias(infoVOS);
            mensaje = "Simplificación correcta";
            simplificado = true;
        } catch (Exception e) {
            respuesta.append(e.toString() + "\n");
            mensaje = "Imposible realizar la simplificación";
        }
        // Both attributes are set on either path, overwriting earlier values; unlike
        // ConectaYCargaInfoAction, the list itself is not stored in the session.
        HttpSession session = request.getSession();
        session.setAttribute("mensaje", mensaje);
        session.setAttribute("respuesta", respuesta);

        if (simplificado) {
            return mapping.findForward("Simplificado");
        } else {
            return mapping.findForward("Error");
        }

    }
}
