package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.exceptions.InstanceNotFoundException;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import java.sql.Connection;

/**
 * Acción del modelo que se ejecuta sobre la conexión que le da quien la llama.
 */
public interface TransactionalPlainAction {

	public Object execute(Connection connection) throws InstanceNotFoundException, InternalErrorException;
}
