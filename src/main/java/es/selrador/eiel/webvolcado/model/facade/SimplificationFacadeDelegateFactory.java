/*
 * Creates SimplificationFacade instances. The class to use is named by the configuration parameter
 * below and is resolved once, when the class loads.
 */
package es.selrador.eiel.webvolcado.model.facade;

import es.udc.lbd.eiel.util.configuration.ConfigurationParametersManager;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

public final class SimplificationFacadeDelegateFactory {
    private final static String DELEGATE_CLASS_NAME_PARAMETER = "SimplificationFacadeDelegateFactory/delegateClassName";
    
    /**
     * If the parameter lookup or Class.forName fails, the trace is printed and this stays null, so
     * every later getDelegate call fails with InternalErrorException.
     */
    private final static Class delegateClass = getDelegateClass();
    
    private SimplificationFacadeDelegateFactory() {}
    
    private static Class getDelegateClass() {
        Class theClass = null;
        
        try {
            String delegateClassName = ConfigurationParametersManager.getParameter(DELEGATE_CLASS_NAME_PARAMETER);
            theClass = Class.forName(delegateClassName);
        } catch (Exception e) { e.printStackTrace(); }
        return theClass;
    };
    
    public static SimplificationFacade getDelegate() throws InternalErrorException {
        try {
            // Each call builds a new instance with the no-argument constructor.
            return (SimplificationFacade) delegateClass.newInstance();
        } catch (Exception e) { throw new InternalErrorException(e); }
    }
}
