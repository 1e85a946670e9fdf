/*
 * Form bean holding four tolerance values as raw strings, each behind its own getter and setter
 * pair. Nothing here parses, validates or defaults them, so each stays null until set, and any
 * conversion to numbers is left to the code that reads the form.
 */
package es.selrador.eiel.webvolcado.http.controller.actionforms;

import es.selrador.eiel.webvolcado.http.util.struts.action.DefaultActionForm;

public class TolerancesForm extends DefaultActionForm
{
   /**
    * Protected rather than private, so subclasses can read or set the four values directly,
    * without going through the accessors.
    */
   protected String tolerancia1;
   protected String tolerancia2;
   protected String tolerancia3;
   protected String tolerancia4;

   public TolerancesForm()
   {
   }

  public String getTolerancia1() {
    return tolerancia1;
  }

  public void setTolerancia1(String tolerancia1) {
    this.tolerancia1 = tolerancia1;
  }



  public String getTolerancia2() {
    return tolerancia2;
  }

  public void setTolerancia2(String tolerancia2) {
    this.tolerancia2 = tolerancia2;
  }

  public String getTolerancia3() {
    return tolerancia3;
  }

  public void setTolerancia3(String tolerancia3) {
    this.tolerancia3 = tolerancia3;
  }

  public String getTolerancia4() {
    return tolerancia4;
  }

  public void setTolerancia4(String tolerancia4) {
    this.tolerancia4 = tolerancia4;
  }

}
