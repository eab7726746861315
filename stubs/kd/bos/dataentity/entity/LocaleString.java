/* Host platform stand-in: a multilingual text, language -> text. */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;

public class LocaleString extends LinkedHashMap<String, String> {

    private static final long serialVersionUID = 1L;
}
