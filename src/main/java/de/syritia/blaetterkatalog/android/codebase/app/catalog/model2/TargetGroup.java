/*
 * Named, selectable target group whose string form prefixes the inherited fields with TargetGroup.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

public class TargetGroup extends SelectableItem {


    @Override
    public String toString() {
        return "TargetGroup{" + super.toString();
    }
}
