package es.udc.lbd.eiel.util.configuration;

/**
 * Nombres comunes de la aplicación: esquemas de la base de datos.
 */
public final class GlobalNames {

	// esquema de las capas municipales (municipios, carreteras...)
	public static final String NOMBRE_ESQUEMA_MUNICIPAL = "municipal";

	// esquema de las tablas de la aplicación (usuario_grupo, simplificacion_algoritmos)
	public static final String NOMBRE_ESQUEMA_APLICACIONES = "aplicaciones";

	private GlobalNames() {}
}
