/*
 * Turns modifier entries into Modifier instances. It loads the named class by reflection and calls
 * its constructor that takes a ModifierType, and mapList collects the results that succeed.
 */
package de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.ModifierEntity;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Modifier;
import de.syritia.blaetterkatalog.android.cfl.domain.model.exception.DomainException;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ModifierMapper {
    /**
     * Returns null when the entity is null or its class name is null or empty. A bad type string
     * throws DomainException. A failure to load, construct or cast the class is only logged
     * through Timber and yields null, which mapList then drops silently.
     */
    public Modifier map(ModifierEntity modifierEntity) {
        Modifier modifier = null;
        if (modifierEntity != null && modifierEntity.getClassname() != null && !modifierEntity.getClassname().isEmpty()) {
            final Modifier.ModifierType modifierType;
            try {
                modifierType = Modifier.ModifierType.valueOf(modifierEntity.getType());
            } catch (RuntimeException e) {
                throw new DomainException("Invalid text-modifier type: '" + modifierEntity.getType() + "'.", e);
            }
            try {
                // The class needs a public constructor taking exactly one Modifier.ModifierType
                // and must be a Modifier subtype. Otherwise the lookup or the cast fails into the
                // catch below.
                modifier = (Modifier) Class.forName(qualifyClassName(modifierEntity.getClassname())).getConstructor(Modifier.ModifierType.class).newInstance(modifierType);
            } catch (Exception e) {
                Timber.e(e, "Couldn't create Textmodifier from clazz '%s'.", qualifyClassName(modifierEntity.getClassname()));
            }
        }
        return modifier;
    }

    /**
     * The input list must not be null; null results are left out, so the output may be shorter
     * than the input.
     */
    public List<Modifier> mapList(List<ModifierEntity> modifierEntities) {
        List<Modifier> modifiers = new ArrayList<Modifier>();
        for (ModifierEntity modifierEntity : modifierEntities) {
            Modifier modifier = map(modifierEntity);
            if (modifier != null) {
                modifiers.add(modifier);
            }
        }
        return modifiers;
    }

    /**
     * Names that already start with the app's package root pass through unchanged. Bare names get
     * the interactor package prefixed, so "Foo" becomes
     * de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.Foo.
     */
    private static String qualifyClassName(String clazz) {
        return clazz.startsWith("de.syritia.blaetterkatalog.android") ? clazz : "de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor." + clazz;
    }
}
