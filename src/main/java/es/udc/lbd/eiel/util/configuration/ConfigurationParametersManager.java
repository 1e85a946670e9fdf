/*
 * Loads ConfigurationParameters.properties from the classpath on the first getParameter call and
 * answers every later lookup from the cached Properties. A missing file or an unreadable file
 * becomes an InternalErrorException. In that case nothing is cached, so the next call tries the
 * whole load again.
 */
package es.udc.lbd.eiel.util.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import es.udc.lbd.eiel.util.exceptions.InternalErrorException;

/**
 * Lee los parámetros de configuración del fichero ConfigurationParameters.properties del classpath.
 */
public final class ConfigurationParametersManager {

	private static final String CONFIGURATION_FILE = "ConfigurationParameters.properties";

	private static Properties parameters;

	private ConfigurationParametersManager() {}

	public static synchronized String getParameter(String name) throws InternalErrorException {
		if (parameters == null) {
			Properties leidos = new Properties();
			try (InputStream in = ConfigurationParametersManager.class.getClassLoader().getResourceAsStream(CONFIGURATION_FILE)) {
				if (in == null) {
					throw new IOException("No se encuentra " + CONFIGURATION_FILE);
				}
				leidos.load(in);
			} catch (IOException e) {
				throw new InternalErrorException(e);
			}
			// Assigned only after a complete load, so a failed read leaves the cache null instead
			// of half filled.
			parameters = leidos;
		}
		// Returns null for a name that is not in the file.
		return parameters.getProperty(name);
	}
}
