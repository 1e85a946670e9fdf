package es.selrador.eiel.webvolcado.http.controller.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Este servlet se va a encargar de generar un xml con los datos iniciales de configuracion
 * del cliente de Mapbuilder que se requiere. La llamada tendra los parametros:
 * alto, ancho, minx, miny, maxx, maxy y capas, o bien todos ellos juntos en "parametros"
 * separados por ';'.
 */
public class MapBuilderConfigurationServlet extends HttpServlet {


    public MapBuilderConfigurationServlet() {
    }


    public void init() throws ServletException {
    }

    protected void doGet(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException,
            IOException {
        System.out.println("Recibiendo una llamada en el Servlet de la configuracion del MB");
        System.out.println("Peticion al servlet");
        System.out.println(request.getQueryString());
        String alto, ancho, minx, miny, maxx, maxy, capas;

        //obtenemos los parametros
        String parametros = request.getParameter("parametros");
        if (parametros != null){
            String[] parametro = parametros.split(";", -1);
            alto = parametro[0];
            ancho = parametro[1];
            minx = parametro[2];
            miny = parametro[3];
            maxx = parametro[4];
            maxy = parametro[5];
            capas = parametro[6];
        }
        else{
           alto = request.getParameter("alto");
           ancho = request.getParameter("ancho");
            minx = request.getParameter("minx");
            miny = request.getParameter("miny");
            maxx = request.getParameter("maxx");
            maxy = request.getParameter("maxy");
            capas = request.getParameter("capas");
        }
         //Escalamos el BBOX
         System.out.println("BBOX antes de escalarlo");
         System.out.println(minx + "," + miny + "," + maxx + "," +  maxy);
         double[] coordenadasNuevas = escalaMapa(alto, ancho, minx, miny, maxx, maxy );
         minx = Double.toString( coordenadasNuevas[0]);
         miny = Double.toString( coordenadasNuevas[1]);
         maxx = Double.toString( coordenadasNuevas[2]);
         maxy = Double.toString( coordenadasNuevas[3]);
         System.out.println("BBOX despues de escalarlo");
         System.out.println(minx + "," + miny + "," + maxx + "," +  maxy);
         String[] capasSeparadas = capas.split(",");
         //Ahora añadimos las capas
         String inicio = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"" +
                                   " standalone=\"no\"?><ViewContext version=\"1.0.0\"" +
                                   " id=\"atlas_world\" xmlns=\"http://www.opengis.net/context\"" +
                                   " xmlns:xlink=\"http://www.w3.org/1999/xlink\"" +
                                   " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""+
                                   " xsi:schemaLocation=\"http://www.opengis.net/context" +
                                   " http://schemas.opengis.net/context/1.0.0/context.xsd\"" +
                                   "><General><Title>Demis World Map (WMS)</Title><Window width=\"" + ancho + "\" height=\""+
                                   alto + "\"/>"+
                                   "<BoundingBox SRS=\"EPSG:23029\" minx=\"" + minx + "\" miny=\"" + miny
                                   + "\" maxx=\"" + maxx + "\" maxy=\"" + maxy + "\"/>"+
                                   "<KeywordList>"+
                                   "<Keyword>OGC WMS</Keyword>"+
                                   "<Keyword>Web Map Service</Keyword>"+
                                   "<Keyword>VMap0</Keyword>"+
                                   "<Keyword>DCW</Keyword>"+
                                   "<Keyword>SRTM</Keyword>"+
                                   "<Keyword>ETOPO2</Keyword>"+
                                   "</KeywordList>"+
                                   "<Abstract>Digital chart of the World, 1:1000,000 scale basemap"+
                                   " from various public domain data sources</Abstract>"+
                                   "</General>"+
                                   "<LayerList>";
         String linea = inicio;
         //podemos tener varias capas
         for ( int i=0; i<capasSeparadas.length; i++ ){
           String trozo = "<Layer queryable=\"1\" hidden=\"0\">"+
                                   "<Server service=\"OGC:WMS\" version=\"1.0.0\" title=\"OGC:WMS\">"+
                                   "<OnlineResource xlink:type=\"simple\" xlink:href=\"http://maps.example/eiel/wms?\"/>"+
                                   "</Server>"+
                                   "<Name>" + escapaXml(capasSeparadas[i]) + "</Name>"+
                                   "<Title>Municipios</Title>"+
                                   "<SRS>EPSG:23029</SRS>"+
                                   "<FormatList>"+
                                   "<Format current=\"1\">image/gif</Format>" +
                                   "</FormatList>"+
                                   "</Layer>";
            if (capasSeparadas[i].length()>0)
               linea += trozo;
         }
         String fin = "</LayerList></ViewContext>";
         linea += fin;

         //Dibujamos la respuesta
         response.setContentType("text/xml");
         response.getWriter().write(linea);
         System.out.println("Peticion con las capas:");
         System.out.println(capas);
         System.out.println("Pantalla " + ancho + "," + alto);
         System.out.println("BBox " + minx + "," + miny + "," + maxx + "," + maxy);
    }

    /**
     * Escapa los caracteres especiales de XML del texto recibido.
     */
    private static String escapaXml(String texto) {
        StringBuilder resultado = new StringBuilder(texto.length());
        for (int i = 0; i < texto.length(); i++) {
            char c = texto.charAt(i);
            switch (c) {
                case '&': resultado.append("&amp;"); break;
                case '<': resultado.append("&lt;"); break;
                case '>': resultado.append("&gt;"); break;
                case '"': resultado.append("&quot;"); break;
                case '\'': resultado.append("&apos;"); break;
                default: resultado.append(c);
            }
        }
        return resultado.toString();
    }

    /**
     * Este metodo se va a encargar de arreglarle al mapa los problemas que tenga de aspect ratio
     * respecto a la pantalla.
     * Por tanto, se va a calcular otro bbox partiendo del que nos viene.
     * @alto String con el valor de la altura
     * @ancho  String con el valor de la anchura
     * @minx  String con el valor de minx
     * @miny  String con el valor de miny
     * @maxx  String con el valor de maxx
     * @maxy  String con el valor de maxy
     */
    private double[] escalaMapa(String alto, String ancho, String minx, String miny, String maxx, String maxy){
        System.out.println("escalando mapa");
        double altura = Double.parseDouble(alto);
        double anchura = Double.parseDouble(ancho);
        double minX = Double.parseDouble(minx);
        double minY = Double.parseDouble(miny);
        double maxX = Double.parseDouble(maxx);
        double maxY = Double.parseDouble(maxy);
        double[] retorno = new double[4];

        double pantallaWidth = 0;
        double pantallaHeight = 0;
        double mapaWidth = 0;
        double mapaHeight = 0;
        double pantallaProporcion = 0;
        double mapaProporcion = 0;
        pantallaWidth = anchura;
        pantallaHeight = altura;
        //calculamos la anchura y altura del mapaa
        mapaWidth = Math.abs(maxX - minX);
        mapaHeight = Math.abs(maxY - minY);
        //calculamos la proporcion de la pantalla y del mapa
        pantallaProporcion = pantallaHeight/pantallaWidth;
        mapaProporcion = mapaHeight/mapaWidth;

        //cambiamos las dimensiones para ajustarnos al tamaño de la peticion
        if (pantallaProporcion < mapaProporcion){ //si la pantalla esta mas ancha que el mapa
                                                  // hay que hacer el mapa mas ancho
            mapaWidth = mapaWidth * mapaProporcion/pantallaProporcion;
        } else{// la pantalla esta mas alta que el mapa
            mapaHeight = mapaHeight * pantallaProporcion/mapaProporcion;
        }

        double xmedio = (minX + maxX)/2;
        double ymedio = (minY + maxY)/2;
        //calculamos el nuevo bbox centrado en el mismo punto
        retorno[0] = xmedio - mapaWidth/2;
        retorno[1] = ymedio - mapaHeight/2;
        retorno[2] = xmedio + mapaWidth/2;
        retorno[3] = ymedio + mapaHeight/2;

        return retorno;
    }
}
