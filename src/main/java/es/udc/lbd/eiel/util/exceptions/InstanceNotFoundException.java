package es.udc.lbd.eiel.util.exceptions;

/**
 * No existe ninguna instancia de la clase className con la clave key.
 */
public class InstanceNotFoundException extends Exception {

	public InstanceNotFoundException(Object key, String className) {
		super("Instance not found (key = '" + key + "' - className = '" + className + "')");
	}
}
