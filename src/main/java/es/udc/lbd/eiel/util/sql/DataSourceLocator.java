package es.udc.lbd.eiel.util.sql;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * Registro de los DataSource de la aplicación por nombre.
 */
public final class DataSourceLocator {

	private static final Map<String, DataSource> DATA_SOURCES = new HashMap<String, DataSource>();

	private DataSourceLocator() {}

	public static synchronized void addDataSource(String name, DataSource dataSource) {
		DATA_SOURCES.put(name, dataSource);
	}

	/**
	 * Devuelve null si no hay ningún DataSource registrado con ese nombre.
	 */
	public static synchronized DataSource getDataSource(String name) {
		return DATA_SOURCES.get(name);
	}
}
