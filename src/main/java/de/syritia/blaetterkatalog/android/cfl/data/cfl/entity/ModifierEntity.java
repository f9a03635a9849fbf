/*
 * Gson target for one modifier: a class name that ModifierMapper loads by reflection and a type
 * name that it resolves to ModifierType.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity;

public class ModifierEntity {

    private String classname = "";
    private String type = "";

    public String getClassname() {
        return classname;
    }

    public String getType() {
        return type;
    }
}
