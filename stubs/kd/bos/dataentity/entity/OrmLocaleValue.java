/* Host platform stand-in: a multilingual text as the data layer hands it out. */
package kd.bos.dataentity.entity;

public class OrmLocaleValue extends LocaleString {

    private static final long serialVersionUID = 1L;
}
