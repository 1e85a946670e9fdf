package es.selrador.eiel.webvolcado.model.vo;

import java.io.Serializable;

/**
 * Describes how one geometry attribute of a table in a schema is simplified. All flags are Boolean
 * objects and may be null.
 */
public class InfoSimplificacionVO implements Serializable {

 private Integer id;
 private String esquema;
 private String tabla;
 private String atributo;
 private String algoritmo;
 private Boolean filtrable;
 private Boolean divisible;
 private String campoDivisible;
 private Boolean filtroInterseccion;
 private Integer idContenedor;
 private String atrContenedor;
 private Boolean simpl_comun;

 /**
  * Short form with these defaults: filtrable true, divisible false, campoDivisible "municipio", no
  * intersection filter, no container, and not common.
  */
 public InfoSimplificacionVO(Integer id, String tabla, String esquema, String atributo, String algoritmo) {
	this(id, tabla, esquema, atributo, algoritmo, Boolean.TRUE, Boolean.FALSE, "municipio", Boolean.FALSE, null, null, Boolean.FALSE);
 }

 /**
  * In both constructors tabla comes before esquema, the reverse of the field order. Both are
  * String, so swapping them still compiles but stores each name in the other field.
  */
 public InfoSimplificacionVO(Integer id, String tabla, String esquema, String atributo, String algoritmo, Boolean filtrable, Boolean divisible, String campoDivisible, Boolean filtro_interseccion, Integer id_contenedor, String atr_contenedor, Boolean simpl_comun) {
	 this.id = id;
	 this.tabla = tabla;
	 this.esquema = esquema;
	 this.atributo = atributo;
	 this.algoritmo = algoritmo;
	 this.filtrable = filtrable;
	 this.divisible = divisible;
	 this.campoDivisible = campoDivisible;
	 this.filtroInterseccion = filtro_interseccion;
	 this.idContenedor =  id_contenedor;   
	 this.atrContenedor = atr_contenedor;
	 this.simpl_comun = simpl_comun;
 }

/**
 * @return Devuelve o algoritmo.
 */
public String getAlgoritmo() {
	return algoritmo;
}
/**
 * @param algoritmo O novo algoritmo a asignar.
 */
public void setAlgoritmo(String algoritmo) {
	this.algoritmo = algoritmo;
}
/**
 * @return Devuelve o atrContenedor.
 */
public String getAtrContenedor() {
	return atrContenedor;
}
/**
 * @param atr_contenedor O novo atr_contenedor a asignar.
 */
public void setAtrContenedor(String atr_contenedor) {
	this.atrContenedor = atr_contenedor;
}
/**
 * @return Devuelve o atributo.
 */
public String getAtributo() {
	return atributo;
}
/**
 * @param atributo O novo atributo a asignar.
 */
public void setAtributo(String atributo) {
	this.atributo = atributo;
}
/**
 * @return Devuelve o campoDivisible.
 */
public String getCampoDivisible() {
	return campoDivisible;
}
/**
 * @param campoDivisible O novo campoDivisible a asignar.
 */
public void setCampoDivisible(String campoDivisible) {
	this.campoDivisible = campoDivisible;
}
/**
 * @return Devuelve o divisible.
 */
public Boolean getDivisible() {
	return divisible;
}
/**
 * @param divisible O novo divisible a asignar.
 */
public void setDivisible(Boolean divisible) {
	this.divisible = divisible;
}
/**
 * @return Devuelve o filtrable.
 */
public Boolean getFiltrable() {
	return filtrable;
}
/**
 * @param filtrable O novo filtrable a asignar.
 */
public void setFiltrable(Boolean filtrable) {
	this.filtrable = filtrable;
}
/**
 * @return Devuelve o filtroInterseccion.
 */
public Boolean getFiltroInterseccion() {
	return filtroInterseccion;
}
/**
 * @param filtro_interseccion O novo filtro_interseccion a asignar.
 */
public void setFiltroInterseccion(Boolean filtro_interseccion) {
	this.filtroInterseccion = filtro_interseccion;
}
/**
 * @return Devuelve o id.
 */
public Integer getId() {
	return id;
}
/**
 * @param id O novo id a asignar.
 */
public void setId(Integer id) {
	this.id = id;
}
/**
 * @return Devuelve o idContenedor.
 */
public Integer getIdContenedor() {
	return idContenedor;
}
/**
 * @param id_contenedor O novo id_contenedor a asignar.
 */
public void setIdContenedor(Integer id_contenedor) {
	this.idContenedor = id_contenedor;
}
/**
 * @return Devuelve o tabla.
 */
public String getTabla() {
	return tabla;
}
/**
 * @param tabla O novo tabla a asignar.
 */
public void setTabla(String tabla) {
	this.tabla = tabla;
}
/**
 * @return Devuelve el esquema.
 */
public String getEsquema() {
	return esquema;
}
/**
 * @param esquema O novo esquema a asignar.
 */
public void setEsquema(String esquema) {
	this.esquema = esquema;
}

/**
 * The accessors keep the underscore name simpl_comun, so JavaBeans introspection sees a property
 * called simpl_comun.
 */
public Boolean getSimpl_comun() {
	return simpl_comun;
}

public void setSimpl_comun(Boolean simpl_comun) {
	this.simpl_comun = simpl_comun;
}

		// ToString method
     public String toString() {
    	 
    	 // Only tabla, atributo, algoritmo and the two flags are shown. Null values print as
    	 // "null".
    	 StringBuilder sb = new StringBuilder();
    	 
    	 sb
    	   .append(tabla)
    	   .append("  -  ")
    	   .append(atributo)
    	   .append(" -> ")
    	   .append(algoritmo)
    	   .append(" filtrable = ")
    	   .append(filtrable)
    	   .append(" divisible = ")
    	   .append(divisible);
    	 
    	 return sb.toString();
    	 
     }
}
