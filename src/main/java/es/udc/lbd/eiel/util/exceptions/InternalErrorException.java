package es.udc.lbd.eiel.util.exceptions;

/**
 * Error interno (base de datos, configuración...) que envuelve la excepción que lo causó.
 */
public class InternalErrorException extends Exception {

	public InternalErrorException(Exception exception) {
		super(exception);
	}
}
