package es.selrador.eiel.webvolcado.http.controller.frontcontroller;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class PreProcessingFilter
{
  private PreProcessingFilter nextFilter;

  public PreProcessingFilter(PreProcessingFilter nextFilter)
  {
    super();
    this.nextFilter = nextFilter;
  }

  /**
   * Procesa la peticion web si asi lo requiere.
   * Si no hay que procesar la peticion, pasa al siguiente filtro en la cadena de filtros, o en otro caso, devuelve
   * null.
   *
   * @param request The servlet request we are processing
   * @param response The servlet response we are producing
   * @param action The instance of the Action bean
   * @param form The actionform bean (si existe)
   * @param actionMapping The  actionMappings instance
   *
   * @return El ActionForward resultante, o null si ningun filtro lo ha generado
   *
   * @throws IOException Peticion de Excepcion (if error occurs)
   * @throws ServletException Peticion de Excepcion (if error occurs)
   */
  public ActionForward process(HttpServletRequest request, HttpServletResponse response,
                      Action action, ActionForm form, ActionMapping actionMapping)
                      throws IOException, ServletException
  {
    ActionForward actionForward = null;
    try
    {
      actionForward = doProcess(request, response, action, form, actionMapping);
    }
    catch (InternalErrorException internalErrorException)
    {
      return doOnInternalErrorException(request, response, action, form, actionMapping, internalErrorException);
    }
    if(actionForward == null && nextFilter != null)
    {
      return nextFilter.process(request, response, action, form, actionMapping);
    }
    else
    {
      return actionForward;
    }
  }

  protected abstract ActionForward doProcess(HttpServletRequest request, HttpServletResponse response,
                      Action action, ActionForm form, ActionMapping actionMapping)
                      throws IOException, ServletException, InternalErrorException;

  protected ActionForward doOnInternalErrorException(HttpServletRequest request,
                                    HttpServletResponse response,
                                    Action action,
                                    ActionForm form,
                                    ActionMapping actionMapping,
                                    InternalErrorException internalErrorException)
                                    throws IOException, ServletException
  {
    ServletContext context = action.getServlet().getServletConfig().getServletContext();
    context.log(internalErrorException.getMessage(), internalErrorException);
    return actionMapping.findForward("Error");
  }
}
