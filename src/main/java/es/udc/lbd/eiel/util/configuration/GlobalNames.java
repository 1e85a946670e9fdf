package es.udc.lbd.eiel.util.configuration;

/**
 * Nombres comunes de la aplicación: esquemas de la base de datos y filtros de fase y provincia.
 */
public final class GlobalNames {

	// esquema de las capas municipales (municipios, carreteras...)
	public static final String NOMBRE_ESQUEMA_MUNICIPAL = "municipal";

	// esquema de las tablas de la aplicación (usuario_grupo, simplificacion_algoritmos)
	public static final String NOMBRE_ESQUEMA_APLICACIONES = "aplicaciones";

	public static final String FASE = "2000";

	public static final String PROVINCIA = "15";

	private GlobalNames() {}
}
