package es.selrador.eiel.webvolcado.http.util.struts.action;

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

/**
 * {@link Action}'s <code>execute(...)</code> method throws {@link InternalErrorException}s that are caught and redirected to an <em>InternalError</em> {@link ActionForward}.
 * This approach avoids the reiterative code:<pre>
 * <code>&nbsp;
 * &nbsp;public ActionForward execute(ActionMapping mapping, ActionForm form,
 * &nbsp;&nbsp;HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
 * &nbsp;&nbsp;try {
 * &nbsp;&nbsp;<b>...</b>
 * &nbsp;&nbsp;} catch (InternalErrorException internalErrorException) {
 * &nbsp;&nbsp;&nbsp;  ServletContext servletContext = servlet.getServletConfig().getServletContext();
 * &nbsp;&nbsp;&nbsp;  servletContext.log(internalErrorException.getMessage(), internalErrorException);
 * &nbsp;&nbsp;&nbsp;  return mapping.findForward("InternalError");
 * &nbsp;&nbsp;}
 * &nbsp;}
 * &nbsp;<b>...</b></code>
 * </pre>
 * 
 * @see #execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
 */
public abstract class DefaultAction extends Action {

	/**
	 * Template method: <code>execute(...)</code> invocation is delegated to <code>doExecute(...)</code> and
	 * {@link InternalErrorException}s are redirected to <code>doOnInternalErrorException(...)</code>.
	 * 
	 * @see #doExecute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
	 * @see #doOnInternalErrorException(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse, InternalErrorException)
	 */
	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, 
			HttpServletResponse response) throws IOException, ServletException {
		// Only InternalErrorException is caught here. IOException, ServletException and runtime
		// exceptions from doExecute reach Struts unchanged.
		try {
			return doExecute(actionMapping, actionForm, request, response);
		} catch (InternalErrorException internalErrorException) {
			// Subclasses may override doOnInternalErrorException to pick another forward or add
			// request attributes. The default logs the exception and returns the "InternalError"
			// forward.
			return doOnInternalErrorException(actionMapping, actionForm, request, response, internalErrorException);
		}
	}

	/**
	 * Default implementation of <em>InternalError</em> {@link ActionForward} calculation when an {@link
     * InternalErrorException} is thrown: logs the {@link InternalErrorException} and returns the
	 * <em>InternalError</em> {@link ActionForward} of the mapping
	 *
	 * @param actionMapping
	 * @param actionForm
	 * @param request
	 * @param response
	 * @param internalErrorException
	 *        the original {@link InternalErrorException} thrown in request execution
	 * @return <em>InternalError</em> {@link ActionForward}
	 * @throws IOException
	 * @throws ServletException
	 * 
	 * @see #execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
	 */
	protected ActionForward doOnInternalErrorException(ActionMapping actionMapping, ActionForm actionForm, 
			HttpServletRequest request, HttpServletResponse response, 
			InternalErrorException internalErrorException) throws IOException, ServletException {
		// servlet is the ActionServlet that Struts assigns to this action, so the error goes to
		// that web application's container log along with its stack trace.
		ServletContext servletContext = servlet.getServletConfig().getServletContext();
		servletContext.log(internalErrorException.getMessage(), internalErrorException);
		// The mapping, or the global forwards, must define "InternalError". findForward gives null
		// otherwise, and Struts then performs no forward.
		return actionMapping.findForward("InternalError");
	}

	/**
	 * Template method: subclasses implement the request handling here; it may throw
	 * {@link InternalErrorException}s, which are handled by <code>execute(...)</code>.
	 * 
	 * @see #execute(ActionMapping, ActionForm, HttpServletRequest, HttpServletResponse)
	 */
	protected abstract ActionForward doExecute(ActionMapping actionMapping, ActionForm actionForm, 
			HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, InternalErrorException;

}
