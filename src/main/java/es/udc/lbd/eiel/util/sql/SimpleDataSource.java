/*
 * Sets the URL, user and password from three configuration parameters when the data source is
 * constructed. The first lookup may load the configuration file. A parameter absent from the file
 * is passed on as null.
 */
package es.udc.lbd.eiel.util.sql;

import es.udc.lbd.eiel.util.configuration.ConfigurationParametersManager;
import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * DataSource de PostgreSQL cuya conexión toman los parámetros de configuración
 * SimpleDataSource/url, SimpleDataSource/user y SimpleDataSource/password.
 */
public class SimpleDataSource extends PGSimpleDataSource {

	public SimpleDataSource() {
		try {
			setURL(ConfigurationParametersManager.getParameter("SimpleDataSource/url"));
			setUser(ConfigurationParametersManager.getParameter("SimpleDataSource/user"));
			setPassword(ConfigurationParametersManager.getParameter("SimpleDataSource/password"));
		} catch (InternalErrorException e) {
			// Rewraps the checked InternalErrorException as an unchecked exception, so a missing
			// or unreadable configuration file makes construction itself fail.
			throw new IllegalStateException(e);
		}
	}
}
